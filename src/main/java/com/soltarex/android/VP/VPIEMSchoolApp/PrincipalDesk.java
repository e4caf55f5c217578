/*
 * Shows the principal's circulars fetched from the server, saves each one into the local database
 * and lets the user filter the list by text. onCreate puts its layout into the frame it inherits
 * and builds the progress and error dialogs. When online, it posts the SchoolCircular request,
 * whose handler parses the JSON array, refills Util.arrListPrincipal and binds a PrincipalDeskLogs
 * adapter to it. The search box calls the adapter's filter, which rebuilds the shown list from a
 * copy taken when the adapter was built. "View more" stores the chosen id and position in Util and
 * opens the details screen, and back asks before clearing the Util session lists and closing the
 * task.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate looks up R.id.frame and R.id.toolbar before adding its own content, so the
 * NavigationActivity layout must provide both.
 */
public class PrincipalDesk extends NavigationActivity{

    /**
     * Stays null until the first reply that is not "NO RECORD FOUND", which is why the search
     * listener checks it before filtering.
     */
    private PrincipalDeskLogs adpter;
    /**
     * One error dialog serves both the offline check at start and the one in "view more"; each use
     * replaces its message, and its OK listener adds nothing to the default dismiss.
     */
    private android.app.AlertDialog alt_Dialog;
    /**
     * Not cancelable, so it blocks the screen until a response or error handler hides it.
     */
    private ProgressDialog pDialog;
    private DatabaseHandler db;
    private SwipeRefreshLayout swipeView ;

    private ListView list;
    private android.widget.SearchView searchView;
    private TextView txtClass, text;

    private String TAG = "PrincipalDesk";
    /**
     * Passed as the tag for both requests added to the AppController queue.
     */
    private String tag_json_obj = "PrincipalDesk_string";
    private LinearLayout  layClass;

    private ImageView sendActivity;
    /**
     * ChangePassword's success path dismisses this field, so it must hold a dialog before that
     * reply arrives; the dialog built in onBackPressed is a separate local variable with the same
     * name.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // Inflated with no parent, so the layout's root layout_ attributes are ignored and addView
        // gives it the frame's default parameters.
        View v = inflater.inflate(R.layout.digaital_diary_student, null, false);
        contentFrameLayout.addView(v);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);

        toolbar_title.setText("Principal's Desk");
        Typeface t = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        toolbar_title.setTypeface(t);

        pDialog = new ProgressDialog(PrincipalDesk.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        alt_Dialog = new AlertDialog.Builder(PrincipalDesk.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        // The response handler writes each circular through db, so it must exist before the
        // request is queued.
        db=new DatabaseHandler(this);
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean success = cd.isConnectingToInternet();
        // The request starts before list and text are looked up below. Volley delivers responses
        // on the main thread after onCreate returns, so both fields are set by the time the
        // handler uses them.
        if (success) {
            SchoolCircularLogs();
            askPasswordChange();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.textView1);
        Typeface tc = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold_0.ttf");
        text.setTypeface(tc);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem items = menu.findItem(R.id.search);

        // The action view is cast to android.widget.SearchView, so the menu XML must declare that
        // framework class for this item.
        searchView = (android.widget.SearchView) MenuItemCompat.getActionView(items);

        searchView.setSubmitButtonEnabled(false);
        items.setVisible(true);
        searchView.setVisibility(View.VISIBLE);

        // These lookups rely on the framework SearchView layout containing search_src_text and
        // search_button; the results are used at once without a null check.
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText1 = (TextView)searchView.findViewById(searchTextId);
        searchText1.setTextColor(Color.WHITE);

        final int searchButtonId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searchIcon = (ImageView) searchView.findViewById(searchButtonId);
        searchIcon.setImageResource(R.drawable.search_lay);

        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling; filtering
                // already happened as the text changed.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Both branches filter. An empty query calls filter(""), which restores the full
                // copy, and only a non-empty query sets textView1 as the list's empty view.
                if (TextUtils.isEmpty(newText)) {

                    if (adpter != null) {
                        adpter.filter(newText.toLowerCase());
                    }

                } else {
                    list.setEmptyView(findViewById(R.id.textView1));
                    if (adpter != null) {
                        adpter.filter(newText.toLowerCase());
                    }
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button goes through onBackPressed, so it also asks before
            // exiting.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces normal back navigation with a yes/no dialog. setCancelable(false) still applies
        // after show, so the back key cannot dismiss it.
        final Dialog dialog = new Dialog(PrincipalDesk.this);
        dialog.setContentView(R.layout.exit_app);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCancelable(false);

        TextView tit = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        tit.setText("Exit Application?");

        Button ok = (Button) dialog.findViewById(R.id.btnOK);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming empties the Util session lists and drops the cached bitmap before
                // finishAffinity closes this activity and every activity below it in the task.
                Util.uaResponcelist.clear();
                Util.uaSTUserId.clear();
                Util.uaUserID.clear();
                Util.uaUserName.clear();
                Util.uaUserTypeConst.clear();
                Util.uaClassName.clear();
                Util.uaDivisionName.clear();
                Util.uaDesignation.clear();
                Util.uaPath.clear();
                Util.uaAcademicYear.clear();
                Util.uaClassDivMappedID.clear();
                Util.uauserimages.clear();
                Util.uaPath.clear();
                Util.arrayimage.clear();
                Util.arrayimagenew.clear();
                Util.arrayimagenew1.clear();
                Util.bitmapimg=null;
                dialog.dismiss();
                finishAffinity();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * isFinishing prevents showing a window for an activity that is going away, and isShowing
     * prevents a second show when requests overlap.
     */
    private void showProgressDialog() {
        if (!this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * While the activity is finishing, the dialog is not dismissed here.
     */
    private void hideProgressDialog() {
        if (!this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }
    /**
     * Posts a JSON body that selects the circulars for the current user. The reply is handled as a
     * quoted string, and its contents are either the text NO RECORD FOUND or an escaped JSON
     * array.
     */
    private void SchoolCircularLogs() {
        showProgressDialog();
        StringRequest SchoolCircular = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL +"/Homework/SchoolCircular", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    // Drops the first and last character, the quotes around the reply. For
                    // example, "\"NO RECORD FOUND\"" becomes NO RECORD FOUND. A reply shorter than
                    // two characters makes substring throw StringIndexOutOfBoundsException, which
                    // the JSONException catch below does not handle.
                    response = response.substring(1, response.length() - 1);
                    // The match ignores case. The list is hidden and no adapter is built, so
                    // adpter keeps whatever it held before, which is null on the first load.
                    if (response.equalsIgnoreCase("NO RECORD FOUND")) {
                        text.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        text.setText("NO RECORD FOUND " );
                    } else {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);

                        // "</br>" and escaped newlines become <br>, and the escaping is undone
                        // (Util.unescapedReply), so the text parses as a JSON array.
                        response = response.replaceAll("</br>", "<br>");
                        response = Util.unescapedReply(response);
                        Log.v("Response DIgitalDialogs", response);

                        // A malformed array throws here, and the outer catch shows "please Try
                        // Again". The progress dialog is still hidden after that catch.
                        JSONArray jsonArray = new JSONArray(response);
                        int size = jsonArray.length();

                        // Entry j of each list comes from element j of the array. readOnArray is
                        // filled only for STUD and STF users, matching the constructor chosen
                        // below.
                        ArrayList<String> ids = new ArrayList<String>();
                        ArrayList<String> attachmentIds = new ArrayList<String>();
                        ArrayList<String> title = new ArrayList<String>();
                        ArrayList<String> message = new ArrayList<String>();
                        ArrayList<String> source = new ArrayList<String>();
                        ArrayList<String> createdOn = new ArrayList<String>();
                        ArrayList<String> readOnArray = new ArrayList<>();
                        ArrayList<String> attachment = new ArrayList<String>();
                        ArrayList<String> insertSubject = new ArrayList<String>();
                        ArrayList<Integer> alternetindex = new ArrayList<>();

                        // Cycles 1..3 to pick the card colour in getView
                        int number = 1;
                        // The adapter keeps this same list object as arraylit, and filter clears
                        // and refills it. So Util.arrListPrincipal always holds what is on screen,
                        // and the "view more" handler relies on that when it indexes it by row
                        // position.
                        Util.arrListPrincipal.clear();

                        for (int j = 0; j < size; j++) {
                            try {
                                JSONObject json = jsonArray.getJSONObject(j);
                                ids.add(json.optString("CommunicationUserID"));
                                Log.e("Commu n id", "Id   " + ids.size());

                                attachmentIds.add(json.optString("AttachmentID"));
                                title.add(json.optString("Title"));
                                message.add(json.optString("Message"));
                                source.add(json.optString("Source"));
                                createdOn.add(json.optString("CreatedOn"));
                                // Util.uaUserTypeConst must have a first entry, or get(0) throws
                                // IndexOutOfBoundsException.
                                if ((Util.uaUserTypeConst.get(0)).equalsIgnoreCase("STUD") || (Util.uaUserTypeConst.get(0)).equalsIgnoreCase("STF")) {
                                    readOnArray.add(json.optString("ReadOn"));
                                }

                                insertSubject.add(json.optString("ClassName"));
                                attachment.add(json.optString("Attachment"));

                                if (number == 3) {
                                    alternetindex.add(number);
                                    number = 0;
                                } else {
                                    alternetindex.add(number);
                                }

                                SearchClassForPrincipalDesk item = null;
                                if ((Util.uaUserTypeConst.get(0)).equalsIgnoreCase("STUD") || (Util.uaUserTypeConst.get(0)).equalsIgnoreCase("STF")) {
                                   item = new SearchClassForPrincipalDesk(ids.get(j), attachmentIds.get(j), title.get(j), message.get(j), source.get(j), createdOn.get(j), attachment.get(j), alternetindex.get(j), insertSubject.get(j),readOnArray.get(j));
                                } else {
                                    item = new SearchClassForPrincipalDesk(ids.get(j), attachmentIds.get(j), title.get(j), message.get(j), source.get(j), createdOn.get(j), attachment.get(j), alternetindex.get(j), insertSubject.get(j));
                                }

                                // This is an upsert keyed by Util.STID and the communication id.
                                // New ids are inserted and existing ones updated. The stored copy
                                // always has an empty attachment, and the row's read date, which
                                // only STUD and STF users have.
                                boolean available=  db.hasObjectNotification(Util.STID, String.valueOf(ids.get(j)));
                                Log.v("boolean", String.valueOf(available));

                                if (available == false){
                                    db.addGetNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk(ids.get(j), attachmentIds.get(j), title.get(j), message.get(j), source.get(j), createdOn.get(j), "", alternetindex.get(j), insertSubject.get(j), item.getReadOn()));
                                }else {
                                    //if Id Exit Upadte
                                    db.updateNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk(ids.get(j), attachmentIds.get(j), title.get(j), message.get(j), source.get(j), createdOn.get(j), "", alternetindex.get(j), insertSubject.get(j), item.getReadOn()));
                                }
                                // The list item keeps the real attachment, unlike the stored copy
                                // above.
                                Util.arrListPrincipal.add(item);

                                number = number + 1;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new adapter is built for every reply, and its constructor copies the
                        // freshly filled list as the base for later filters.
                        adpter = new PrincipalDeskLogs(PrincipalDesk.this, Util.arrListPrincipal);
                        list.setAdapter(adpter);
                        adpter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. The user sees no message, and the list keeps any earlier
                // content.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
            @Override
            public byte[] getBody() {
                Map<String, Object> params1 = new HashMap<String, Object>();
                params1.put("CommunicationID", null);
                params1.put("StaffRoleID", null);
                params1.put("ClassDivMappedID", null);
                params1.put("Title", null);
                params1.put("MobileIMEI",  Util.MobileIMEI);
                params1.put("AttachmentName", null);
                params1.put("Message", null);
                params1.put("SchoolID", Util.SchoolID);
                params1.put("UserID", Util.uaUserID.get(0));
                // Only STUD gets GETSTUDENT; every other user type, STF included, gets GETSENT.
                if ((Util.uaUserTypeConst.get(0)).equalsIgnoreCase("STUD")) {
                    params1.put("Command", "GETSTUDENT");
                } else {
                    params1.put("Command", "GETSENT");
                }
                params1.put("Source", null);

                Log.v("requestpar", String.valueOf( params1));
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return new JSONObject(params1).toString().getBytes();
            }
        };
        AppController.getInstance().addToRequestQueue(SchoolCircular, tag_json_obj);
    }

    /**
     * Sends the old and new passwords held in Util and reports the server's ACK with a toast.
     * Nothing shown here calls it, and its success path needs the dialog field to be set.
     */
    private void ChangePassword() {
        showProgressDialog();
        StringRequest changePasswordRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL +"/ValidateUser/ChangePassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    // Strips the surrounding quotes as in SchoolCircularLogs. The compared text,
                    // including its spelling, is the server's reply as it stands.
                    response = response.substring(1, response.length() - 1);
                    if (response.equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        // The regex \\\\ matches a single backslash, so every backslash is
                        // removed. For example, [{\"ACK\":\"UPDATED\"}] becomes
                        // [{"ACK":"UPDATED"}].
                        response = response.replaceAll("\\\\", "");
                        Log.v("Response", response);
                        JSONArray jsonArray = new JSONArray(response);
                        int size = jsonArray.length();
                        String ack="";
                        // Only the last element's ACK is kept. An element without ACK is skipped
                        // by the inner catch and leaves the earlier value. An empty array leaves
                        // ack as "", which ends in "Please Try Again".
                        for (int j = 0; j < size; j++) {
                            try {
                                JSONObject json = jsonArray.getJSONObject(j);
                                ack = json.getString("ACK");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Matching ignores case. UPDATED closes the dialog and sets the first
                        // entry of Util.uaChangepassword to "1"; INVALID_USER reports a wrong old
                        // password.
                        if (ack.equalsIgnoreCase("UPDATED")) {
                            dialog.dismiss();
                            Util.uaChangepassword.set(0,"1");
                            Toast.makeText(getApplicationContext(), "UPDATED", Toast.LENGTH_LONG).show();
                        }
                        else if (ack.equalsIgnoreCase("INVALID_USER")) {
                            Toast.makeText(getApplicationContext(),  "Old Password is Incorrect", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    // The dialog is hidden before anything that can throw. When the error has no
                    // networkResponse, as with no connection, reading its data throws and the last
                    // catch takes it.
                    hideProgressDialog();
                    NetworkResponse networkResponse = error.networkResponse;
                    String errorObject = new String(error.networkResponse.data, "utf-8");
                    // The body is decoded twice, once as UTF-8 and once with the charset from the
                    // response headers. Both results are only logged.
                    String errorString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(errorObject);

                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", errorString);
                } catch (JSONException jsonException) {
                    Log.v("JSONException", String.valueOf(jsonException));
                } catch (UnsupportedEncodingException ee) {
                    Log.v("UnsupportedException", String.valueOf(ee));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserID", Util.STID);
                // Parent users are sent with UserType STUD, and every other type is sent as
                // stored. UserID comes from Util.STID and VUserID from Util.UserID.
                if(Util.UserTypeConst.equalsIgnoreCase("PAR")){
                    params.put("UserType", "STUD");
                }else{
                    params.put("UserType", Util.UserTypeConst);
                }
                params.put("oldPassword",  Util.uOldPassword);
                params.put("NewPassword",  Util.uNewPassword);
                params.put("Source", "ChangePassword");
                params.put("VUserID",  Util.UserID);
                params.put("Command",  "command");

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        AppController.getInstance().addToRequestQueue(changePasswordRequest, tag_json_obj);
    }

    /**
     * Adapter over arraylit, which is the list passed in and not a copy, plus arraylist2, a copy
     * used as the base for filtering. It also keeps a position-keyed selection set.
     */
    public class PrincipalDeskLogs extends BaseAdapter {
        Context context;
        ArrayList<SearchClassForPrincipalDesk> arraylit;
        LayoutInflater minflator;
        Typeface tf, tf1, tf2, tf3;

        /**
         * Filled only in the constructor, so it keeps the full list even while arraylit shows a
         * filtered subset.
         */
        private ArrayList<SearchClassForPrincipalDesk> arraylist2;

        /**
         * Holds only selected positions, because selectView deletes a position instead of storing
         * false, so its size is the selected count.
         */
        private SparseBooleanArray mSelectedItemsIds;

        /**
         * These fields are overwritten on every getView call and only read within that call.
         */
        String month_year, year1, time;
        int day;
        public PrincipalDeskLogs(PrincipalDesk context, ArrayList<SearchClassForPrincipalDesk> arraylist) {
            this.context = context;
            this.arraylit = arraylist;
            arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();
            // Later changes to the source list made outside filter do not reach this copy.
            arraylist2.addAll(arraylit);

            mSelectedItemsIds = new SparseBooleanArray();

            tf = Typeface.createFromAsset(this.context.getAssets(),
                    "regular.ttf");

            tf1 = Typeface.createFromAsset(this.context.getAssets(),
                    "regular.ttf");

            tf2 = Typeface.createFromAsset(this.context.getAssets(),
                    "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(this.context.getAssets(),
                    "raavi.ttf");

            // The second test can never be true, so this is size < 1. An empty array, or one where
            // every element failed to parse, shows "Please try again" once when the adapter is
            // built.
            if (arraylit.size() < 1 || arraylit.size() < 0) {

                Toast.makeText(this.context, "Please try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public int getCount() {
            // Counts the current, possibly filtered, list.
            return arraylit.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each row gets its own view type (see getItemViewType), so a recycled convertView only
         * ever comes back to the same position. A filter can still put another entry at that
         * position, so the card colour below is set for unread rows as well as read ones. The
         * count must be at least 1, hence 1 for an empty list.
         */
        public int getViewTypeCount() {
            // ListView reads this count when setAdapter is called, so it is the unfiltered size.
            // filter only shrinks arraylit to a subset of the copy, so every position stays below
            // that count.
            if (arraylit.size() < 1 || arraylit.size() < 0) {
                return 1;
            } else {
                return arraylit.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Matches getViewTypeCount: the view type is the row position.
            return position;
        }

        // ViewHolder pattern to reuse views
        public class ViewHolder {
            /**
             * Each view is found once per inflated row and reused from the tag afterwards.
             */
            TextView txtSubject,txtTitle,txtDec,text_viewMore;

            TextView dayDD, monthDD, yearDD, timeDD;

            ImageView img_history;
            WebView webview_dd;
            CardView cardview;
        }

        // filter method
        public void filter(String charText) {
            // Lowercases with the default locale. Then arraylit is cleared and refilled in the
            // copy's order.
            charText = charText.toLowerCase(Locale.getDefault());
            arraylit.clear();
            if (charText.length() == 0) {

                arraylit.addAll(arraylist2);
            } else {

                // The else-if chain adds an entry at its first matching field, so it appears once
                // even if several fields match. For example, "exam" adds a circular titled "Exam
                // Schedule" at the title check, and "2" matches every row whose colour number is
                // 2.
                for (SearchClassForPrincipalDesk wp : arraylist2) {
                    //Filter mode
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault()) .contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSource().toLowerCase(Locale.getDefault()) .contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCreatedOn().toLowerCase(Locale.getDefault()) .contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault()) .contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getAttachment().toLowerCase(Locale.getDefault()) .contains(charText)) {
                        arraylit.add(wp);
                    } else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault()) .contains(charText)) {
                        arraylit.add(wp);
                    }

                }
            }
            // Redraws the list. Because arraylit is the list object held in Util.arrListPrincipal,
            // that list changes too.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled convertView comes back only to the position it was built for, because
            // each position is its own view type.
            PrincipalDeskLogs.ViewHolder holder = null;
            minflator = LayoutInflater.from(context);
            if (convertView == null) {

                holder = new PrincipalDeskLogs.ViewHolder();
                convertView = minflator.inflate(R.layout.principal_desk_layout,
                        parent, false);
                // new Labels
                holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);
                holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);
                holder.cardview = (CardView) convertView.findViewById(R.id.cardview);
                holder.img_history = (ImageView) convertView.findViewById(R.id.img_history);
                holder.text_viewMore = (TextView)convertView.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text_viewMore.setTypeface(tf);
                holder.txtSubject.setTypeface(tf1);
                holder.txtTitle.setTypeface(tf);
                holder.txtDec.setTypeface(tf1);

                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);

                convertView.setTag(holder);
            } else {
                holder = (PrincipalDeskLogs.ViewHolder) convertView.getTag();
            }

            if ((Util.uaUserTypeConst.get(0)).equalsIgnoreCase("STUD") || (Util.uaUserTypeConst.get(0)).equalsIgnoreCase("STF")) {
                holder.img_history.setVisibility(View.GONE);
            }

            // These three views are found on every call instead of being kept in the holder.
            LinearLayout layoutDigitalDiary = (LinearLayout)convertView.findViewById(R.id.layoutDigitalDiary);
            ImageView attchimg = (ImageView)convertView.findViewById(R.id.attchimg);

            ImageView starimg = (ImageView)convertView.findViewById(R.id.starimg);
            starimg.setVisibility(View.GONE);


            holder.txtSubject.setText(arraylit.get(position).getSource());

            String titleHTML = arraylit.get(position).getTitle();
            // Titles and messages are rendered as HTML, so the <br> tags made from the reply
            // become line breaks.
            Spanned spt = Html.fromHtml(titleHTML);
            holder.txtTitle.setText(spt);

            String messageHTML = arraylit.get(position).getMessage();
            Spanned spm = Html.fromHtml(messageHTML);
            holder.txtDec.setText(spm);

            // LinkMovementMethod makes links in the rendered message respond to taps.
            holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
            holder.txtDec.setLinksClickable(true);

            // Attachment icon only when the item has an attachment
            if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
                // Android's optString returns the text "null" for a JSON null, so such rows hide
                // the icon. A missing key gives "" and still shows it.
                attchimg.setVisibility(View.GONE);
            } else {
                attchimg.setVisibility(View.VISIBLE);
            }

            // Opens the details screen for this item
            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the row position to index Util.arrListPrincipal, which is the same list
                    // as arraylit. A CommunicationUserID that is not a number makes parseInt throw
                    // NumberFormatException. On success, finish() removes this screen from the
                    // back stack.
                    Util.selectedPrincipalID=(Integer.parseInt((Util.arrListPrincipal.get(position).getCommunicationUserID())));
                    Util.selectedpositionPrincipal = position;
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    Boolean internet = cd.isConnectingToInternet();
                    if (internet) {
                        Intent intent = new Intent(PrincipalDesk.this, PrincipalDesk_Details.class);
                        startActivity(intent);
                        finish();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });

            // With colour numbers 1, 2 and 3 from the response loop, 3 gives blue, 2 gives green
            // and 1 gives orange. A number that is a multiple of both 2 and 3 would be blue,
            // because the divisibility by 3 is checked first.
            if ((arraylit.get(position).getNumber()) % 3 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if ((arraylit.get(position).getNumber()) % 2 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }



            // Only STUD and STF rows change by read state. A ReadOn of "null" marks an unread
            // circular, shown with larger text and a white card, and a read one gets smaller text
            // and the cardBack colour. Other users keep the layout's defaults.
            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                if (arraylit.get(position).getReadOn().equalsIgnoreCase("null")) {
                    holder.txtTitle.setTextSize(14);
                    holder.txtSubject.setTextSize(14);
                    holder.text_viewMore.setTextSize(16);
                    holder.dayDD.setTextSize(31);
                    holder.monthDD.setTextSize(14);
                    holder.yearDD.setTextSize(14);
                    holder.timeDD.setTextSize(16);
                    holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.white));

                } else {
                    holder.txtTitle.setTextSize(12);
                    holder.txtSubject.setTextSize(12);
                    holder.text_viewMore.setTextSize(13);
                    holder.dayDD.setTextSize(22);
                    holder.monthDD.setTextSize(12);
                    holder.yearDD.setTextSize(12);
                    holder.timeDD.setTextSize(12);
                    holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.cardBack));

                }
            }


            // CreatedOn must start with the yyyy-MM-dd HH:mm form. parse reads only that leading
            // part, so trailing text such as seconds is ignored.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date newDate = null;

            try {
                newDate = spf.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If parsing failed, newDate is still null and setTime throws.
            Calendar cal = Calendar.getInstance();
            cal.setTime(newDate);

            // These formats use the default locale and time zone. The month abbreviation is
            // upper-cased, and hh:mm aa gives 12-hour time with a marker, so 14:05 shows as 02:05
            // PM.
            SimpleDateFormat sdf_date = new SimpleDateFormat("MMM");
            SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");

            day = cal.get(Calendar.DAY_OF_MONTH);

            month_year = (sdf_date.format(newDate)).toUpperCase();
            year1 = sdf_year.format(newDate);

            //time
            SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm aa");
            time = sdf_time.format(newDate);

            holder.dayDD.setText(String.valueOf(day));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);

            return convertView;
        }

        public void remove(String object) {
            // ArrayList.remove matches by equals, and the list holds SearchClassForPrincipalDesk
            // items, not strings.
            arraylit.remove(object);
            notifyDataSetChanged();
        }

        public ArrayList<SearchClassForPrincipalDesk> getMyList() {
            // Returns the live list, which is also Util.arrListPrincipal, not a copy.
            return arraylit;
        }

        public void toggleSelection(int position) {
            // An unset position reads as false, so the first toggle selects it and the second
            // removes it.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            // Clears every selection at once by replacing the array.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            // Only true values are stored, so getSelectedCount can simply return the size.
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

    }
}
