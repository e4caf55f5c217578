/*
 * Lists the selected student's applied leaves, fetched from the server each time the screen
 * resumes or the user swipes to refresh. checkInternetConnection is the common entry point: it
 * either shows an offline dialog or calls ViewApplyLeaveList. ViewApplyLeaveList posts a JSON body
 * with the selected student id, unwraps and unescapes the quoted string reply, turns each array
 * element into a LeavesModel in leavesList and attaches a ViewApplyLeaveListAdapter over that
 * list. A reply of "No details are available." swaps the list for a message view instead. A
 * connectivity receiver registered in onResume and unregistered in onPause only warns with a toast
 * when the connection drops.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.VP.VPIEMSchoolApp.NavigationActivity;
import com.soltarex.android.VP.VPIEMSchoolApp.PrincipalDesk;
import com.soltarex.android.VP.VPIEMSchoolApp.R;
import com.soltarex.android.VP.VPIEMSchoolApp.Util;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAppliedLeave extends NavigationActivity {

    /**
     * Counts onResume calls; it is saved and restored with the instance state so the count
     * survives recreation, and nothing else in this class reads it.
     */
    int counter = 0;
    RecyclerView listOfLeaves;
    SwipeRefreshLayout swipe;
    ViewApplyLeaveListAdapter viewApplyLeaveListAdapter;
    Toolbar toolbar;
    TextView toolbarTitle;
    TextView textMessageTemp;
    /**
     * Owned by this activity and handed to each new adapter, so clearing or filling it changes
     * what an attached adapter shows.
     */
    private ArrayList<LeavesModel> leavesList = new ArrayList<>();
    private ProgressDialog pDialog;
    Intent fromListOfChildren;
    int StudentId;
    Dialog dialog;
    /**
     * Tag under which each list request is added to AppController's queue.
     */
    private String tag_json_obj = "jobj_req";
    private Context context;
    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;
    private boolean connectivityState;
    private AlertDialog alt_Dialog;
    private String TAG = "ViewAppliedLeave";


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the two must stay matched, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the dialog stays up until a response or error callback hides it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_apply_for_leave_activity, null, false);
        frame.addView(v);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) frame.findViewById(R.id.swipeRefresh);
        swipe.setColorSchemeResources(R.color.swipeblue, R.color.swipebluelight, R.color.swipegreen, R.color.swipegreenlight);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resets the shared scroll position to the top before reloading; the spinner is
                // stopped after a fixed 3000 ms whether or not the request has finished.
                swipe.setRefreshing(true);
                Util.selectedscrollposition = 0;
                checkInternetConnection();
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipe.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // init must follow frame.addView, since it looks up txtMsgTemp and listOfLeaves with
        // findViewById, which finds only views already attached.
        init();
        getTitle();
        // A missing toolbar, title view or font asset only prints the exception and leaves the
        // title as the layout set it.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Applied leaves");
            Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
            toolbarTitle.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected; the last two checks query getActiveNetworkInfo again.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    @Override protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("counter", counter);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart and before onResume, so the restored count is then
        // incremented once more by onResume.
        counter = savedInstanceState.getInt("counter");
    }

    private void init() {
        // Copies Util.StudentId at creation and is not refreshed later; the request body uses
        // Util.selectedstudentid instead.
        StudentId = Util.StudentId;
        textMessageTemp = (TextView) findViewById(R.id.txtMsgTemp);
        listOfLeaves = (RecyclerView) findViewById(R.id.listOfLeaves);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listOfLeaves.setLayoutManager(mLayoutManager);
        listOfLeaves.setItemAnimator(new DefaultItemAnimator());
        connectivityManager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(context);
        // One dialog is built here and reused; checkInternetConnection replaces its message before
        // each show.
        alt_Dialog = new AlertDialog.Builder(ViewAppliedLeave.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void checkInternetConnection() {
        // Connectivity is re-read on every call, so each resume or refresh decides afresh between
        // loading and the error dialog.
        connectivityState = checkInternet.isConnected(connectivityManager);
        if (connectivityState) {
            ViewApplyLeaveList();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    @Override protected void onRestart() {
        // Android follows onRestart with onStart and onResume, and onResume also calls
        // checkInternetConnection, so returning to a stopped screen runs this check twice.
        super.onRestart();
        checkInternetConnection();
    }

    @Override protected void onResume() {
        super.onResume();
        // Loading here, not only at creation, refreshes the list whenever the screen comes back to
        // the foreground.
        counter++;
        checkInternetConnection();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the platform did not route the back key to onBackPressed, so it is
        // forwarded by hand; the event still goes to super afterwards.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back always opens PrincipalDesk and closes this screen, instead of returning to
        // whatever is below it in the stack.
        startActivity(new Intent(this, PrincipalDesk.class));
        finish();
    }

    @Override protected void onDestroy() {
        // Dismissal here goes through the same isFinishing guard as every other dismissal in this
        // class.
        hideProgressDialog();
        super.onDestroy();
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            // Reads the EXTRA_NETWORK_INFO extra; a missing extra or any state other than
            // CONNECTED counts as lost. Nothing reloads on reconnect; the next resume or refresh
            // does that.
            if (intent.getExtras() != null) {
                NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                    Toast.makeText(context, "Internet Connection Lost", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }


    private void ViewApplyLeaveList() {
        // Both the success and the error callback hide this dialog, so it is not left showing once
        // the request completes.
        showProgressDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Studentinfo/ApplyForStudentLeave", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                hideProgressDialog();
                // Cleared before parsing so a refresh never duplicates entries; the adapter still
                // attached to this list is told at once. If parsing throws partway through, only
                // the entries added before the error remain.
                leavesList.clear();
                if (viewApplyLeaveListAdapter != null) {
                    viewApplyLeaveListAdapter.notifyDataSetChanged();
                }
                // The server returns the JSON wrapped in quotes and escaped; strip and unescape it
                String stringvalue = response.substring(1, response.length() - 1);
                // stringvalue is the reply with its first and last character dropped
                // unconditionally, so a reply wrapped in quote marks loses exactly those two
                // marks; the reply must be at least two characters long.
                if (stringvalue.equalsIgnoreCase("No details are available.")) {
                    listOfLeaves.setVisibility(View.GONE);
                    textMessageTemp.setVisibility(View.VISIBLE);
                } else {
                    listOfLeaves.setVisibility(View.VISIBLE);
                    textMessageTemp.setVisibility(View.GONE);
                    // The replacements run from most specific to least: escaped \r\n pairs are
                    // removed, escaped \n becomes a real newline, an escaped quote inside a value
                    // becomes two single quotes, and only then are all remaining backslashes
                    // stripped. Stripping backslashes first would leave a bare quote inside a
                    // string value and break the JSON parse.
                    String responsee0 = stringvalue.replace("\\\\r\\\\n", "");
                    Log.d("responsee0", responsee0);
                    String responsee1 = responsee0.replace("\\\\n", "\n");
                    Log.d("responsee1", responsee1);
                    String responsee2 = responsee1.replace("\\\\\\\"", "''");
                    Log.d("responsee2", responsee2);
                    String responsee3 = responsee2.replaceAll("\\\\", "");
                    Log.d("responsee3", responsee3);
                    try {
                        JSONArray jsonArray = new JSONArray(responsee3);
                        int jsonsize = jsonArray.length();
                        Log.v("Size of Json Array", "" + jsonsize);
                        for (int i = 0; i < jsonsize; i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // Stays 0 when CreatedOn is empty; like monthYear and time, it is
                            // derived only from a non-empty CreatedOn.
                            int date = 0;
                            // getString throws if any key is missing, which ends the whole loop in
                            // the catch below; the keys are case-sensitive, note lower-case "ack"
                            // and "HTMLLetter".
                            String applyLeaveID = jsonObj.getString("ApplyLeaveID");
                            String referenceNo = jsonObj.getString("ReferenceNo");
                            String userID = jsonObj.getString("UserID");
                            String fromDate = jsonObj.getString("FromDate");
                            String toDate = jsonObj.getString("ToDate");
                            String title = jsonObj.getString("Title");
                            String reason = jsonObj.getString("Reason");
                            String status = jsonObj.getString("Status");
                            String showFlag = jsonObj.getString("ShowFlag");
                            String isAttachment = jsonObj.getString("IsAttachment");
                            String attachmentName = jsonObj.getString("AttachmentName");
                            String attachmentURL = jsonObj.getString("AttachmentURL");
                            String createdOn = jsonObj.getString("CreatedOn");
                            String ack = jsonObj.getString("ack");
                            String htmlLetter = jsonObj.getString("HTMLLetter");
                            String time = "", monthYear = "";
                            if (!createdOn.equalsIgnoreCase("")) {
                                // parse reads only the "MM-dd-yyyy hh:mm" prefix and ignores
                                // trailing text such as " AM"; for a CreatedOn that starts with
                                // 03-15- and ends with 10:30 AM, date is 15, monthYear is "MAR"
                                // followed by the year in an English default locale, and time is
                                // "10:30 AM".
                                Date parseddate = new SimpleDateFormat("MM-dd-yyyy hh:mm").parse(createdOn);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(parseddate);
                                date = cal.get(Calendar.DAY_OF_MONTH);
                                Log.v("date of week: ", "" + date);
                                String dateFormat = "MMM yyyy";
                                DateFormat dateformatter = new SimpleDateFormat(dateFormat);
                                Log.v("month year", dateformatter.format(parseddate).toUpperCase());
                                // Needs at least three space-separated tokens; a CreatedOn without
                                // the AM/PM part throws ArrayIndexOutOfBoundsException, which the
                                // catch below turns into the retry toast.
                                String[] timeStamp = createdOn.split(" ");
                                time = timeStamp[1] + " " + timeStamp[2];
                                monthYear = dateformatter.format(parseddate).toUpperCase();
                                // Anything after the first space, such as a time part, is dropped
                                // from both dates.
                                fromDate = fromDate.split(" ")[0];
                                toDate = toDate.split(" ")[0];
                            }
                            LeavesModel leavesModel = new LeavesModel(date, monthYear, time, applyLeaveID, referenceNo, userID, fromDate, title, toDate, reason, status, showFlag, isAttachment, attachmentName, attachmentURL, ack, createdOn, htmlLetter);
                            leavesList.add(leavesModel);
                        }
                        // A new adapter is attached on each load that yields entries. When the
                        // array is empty, the earlier adapter stays attached to the now-cleared
                        // list, which it was told of above.
                        if (!leavesList.isEmpty()) {
                            Log.e("Size", " " + leavesList.size());
                            viewApplyLeaveListAdapter = new ViewApplyLeaveListAdapter(ViewAppliedLeave.this, leavesList);
                            listOfLeaves.setAdapter(viewApplyLeaveListAdapter);
                            viewApplyLeaveListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Any JSON, parse or index error lands here; because the adapter is
                        // attached only after the loop completes, this load attaches none.
                        e.printStackTrace();
                        Toast.makeText(ViewAppliedLeave.this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only hide the dialog; the list keeps what it showed
                // before and no message is shown.
                hideProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is a JSON object with "code" set to Util.selectedstudentid and
                // "command" set to "ViewApplyForleave", sent with the JSON content type declared
                // below.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("code", Util.selectedstudentid);
                params.put("command", "ViewApplyForleave");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Volley delivers both callbacks on the main thread, which is why they can touch views and
        // the dialog directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Parses and formats with the same dd/MM/yyyy pattern, so a valid input comes back re-padded,
     * with a single-digit day or month gaining a leading zero; an unparsable input prints the
     * exception and returns null.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd/MM/yyyy";
        String inputPattern = "dd/MM/yyyy";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
