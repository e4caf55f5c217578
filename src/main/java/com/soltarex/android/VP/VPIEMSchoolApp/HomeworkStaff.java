/*
 * Lists the homework a staff member has posted for one class, with a class picker, a text search
 * and a read history for each entry. On creation, if a connection exists, DigitalDairy posts the
 * GetClass command and makes the first returned class current through Util.uClassDivMappedID. It
 * then calls HomeWorkLogs, whose SELECT reply fills Util.arrListHomeWork and hands that list to
 * HomeWorkAdapter. Picking another class rewrites the shared id and reloads. A row's history icon
 * opens a dialog whose request fills msgHistoryList for StudentAdapter, and the dialog's search
 * box reaches that adapter's Filter through this activity's own query listener. Each server reply
 * arrives as a quoted string that is unwrapped and unescaped before JSON parsing.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.MsgHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnQueryTextListener methods implemented here serve only the search box inside the
 * read-history dialog. The toolbar search uses its own anonymous listener, declared in
 * onCreateOptionsMenu.
 */
public class HomeworkStaff extends NavigationActivity implements SearchView.OnQueryTextListener {
    private LinearLayout layClass;
    private TextView txtClass;
    private ImageView sendActivity;
    private ImageView editprofile;
    private ListView list;
    private SearchView searchView;
    private TextView text;
    private String TAG = HomeworkStaff.class.getSimpleName();
    /**
     * Tag under which both homework requests are added to the application-wide queue of
     * AppController.
     */
    private String tag_json_obj = "HomeworkStaff_string";
    private ProgressDialog pDialog;
    /**
     * Homework list adapter. It stays null until a SELECT reply parses and is set back to null
     * when the class has no records, so the toolbar search checks it before filtering.
     */
    private HomeWorkAdapter adpter;
    /**
     * CommunicationID of each parsed homework row, in reply order. It is cleared and refilled on
     * every successful SELECT reply and read back by index while the row objects are built.
     */
    ArrayList<String> ID = new ArrayList<>();
    private AlertDialog alt_Dialog;
    private SwipeRefreshLayout swipeView;
    private Dialog studDialog;
    /**
     * Read-history rows for the most recently opened history dialog. The list is cleared before
     * each reply is parsed, and every StudentAdapter in this file is built over it.
     */
    List<MsgHistory> msgHistoryList = new ArrayList<>();
    RecyclerView history_recyclerView;
    /**
     * Read-history adapter. It is replaced whenever the dialog search is cleared or closed, so
     * that the full list shows again.
     */
    StudentAdapter adapter;
    SearchView searchStudent;
    /**
     * Set from the tapped row's ID just before the history dialog opens.
     */
    public String communication_user_id = "";
    private LinearLayout lnr_ok, no_rec_lay, stud_list_lay, btnOk_lay;
    private ListView list_stud;
    /**
     * Filter of the current StudentAdapter. It is first assigned in the history reply, before
     * setupSearchView attaches the listener that uses it, so a query can only arrive once it is
     * set.
     */
    Filter filter;


    /**
     * Builds the screen and starts the first load. The class request is sent before the list and
     * empty-text views are looked up below. This works because Volley delivers the reply on the
     * main thread after onCreate has returned, and by then those fields are set.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The homework layout is added into the R.id.frame container of the current content view
        // rather than replacing the content view.
        FrameLayout content_frame = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.digaital_diary_staff, null, false);
        content_frame.addView(child);
        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mTopToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(Util.toolbarName);
        Typeface font = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        mTitle.setTypeface(font);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // One error dialog is built here and reused for every connectivity message. Its OK button
        // finishes this activity and then ends the whole process with System.exit(0).
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                HomeworkStaff.this.finish();
                System.exit(0);

            }
        });
        layClass = (LinearLayout) findViewById(R.id.spi_arr3);
        txtClass = (TextView) findViewById(R.id.spinrsubject);


        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // Without a connection no request is made and nothing here retries; the error dialog is
        // the only feedback.
        if (cd.isConnectingToInternet()) {
            DigitalDairy();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }


        list = (ListView) findViewById(R.id.listview);
        editprofile = (ImageView) findViewById(R.id.editprofile);
        text = (TextView) findViewById(R.id.textView1);


        // The edit icon opens SendHomeWork on top of this activity without finishing it, and
        // nothing in this class reloads the list on return.
        editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkStaff.this, SendHomeWork.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Sets up the toolbar search, which filters the homework rows through HomeWorkAdapter.filter
     * as the text changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem myActionMenuItem = menu.findItem(R.id.search);
        // Get the SearchView
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);


        searchView.setSubmitButtonEnabled(false);

        myActionMenuItem.setVisible(true);
        searchView.setVisibility(View.VISIBLE);


        // Looks up the platform SearchView's internal text field by resource name so its text can
        // be drawn white on the toolbar. The search icon is swapped the same way below.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);


        int searchId = this.getResources().getIdentifier("android:id/search_button", null, null);
        ImageView img = (ImageView) searchView.findViewById(searchId);
        img.setImageResource(R.drawable.search_lay);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting only takes focus away from the field, since filtering already
                // happened on each text change. Returning false leaves the default submit handling
                // to the SearchView.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Both branches filter the adapter. Only a non-empty query also sets textView1 as
                // the list's empty view, so a search with no matches shows that text. An empty
                // query restores every row because filter copies its full snapshot back.
                if (TextUtils.isEmpty(newText))

                {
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

        // The toolbar home button goes through onBackPressed, so it also asks whether to leave the
        // app.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    /**
     * Back never returns to a previous screen here; it opens a confirmation dialog. Its OK clears
     * the session data kept in Util and closes the task's activities, and Cancel just closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(HomeworkStaff.this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleText = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        titleText.setText("Exit Application?");

        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The Util lists are static, so they outlive this activity. They are emptied here
                // so nothing loaded during this session survives into a later start within the
                // same process.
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
                Util.bitmapimg = null;

                dialog.dismiss();
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity.
                finishAffinity();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }
        });


    }

    /**
     * These lifecycle overrides only call the superclass, so coming back to this screen does not
     * reload anything. Loading happens only in onCreate and after a class pick.
     */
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
     * Both checks make repeated calls harmless: a dialog already showing is not shown again, and
     * nothing is shown once the activity is finishing. Requests in flight together share this one
     * dialog, so the first reply to arrive hides it.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Mirror of showProgressDialog. Every reply and error handler in this file calls it before
     * touching the views.
     */
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }


    /**
     * Asks the server for the staff member's classes with the GetClass command. A reply holding
     * classes makes the first one current, starts HomeWorkLogs for it and wires the class bar to a
     * picker built over this reply's lists. The literal NO RECORD FOUND reply shows the empty text
     * instead and leaves the class bar without a picker.
     */
    private void DigitalDairy() {

        showProgressDialog();


        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d(TAG, response);
                hideProgressDialog();

                try {
                    // Cuts off the quote characters that wrap the JSON array, as HomeWorkLogs does
                    // below.
                    String ss = response.substring(1, response.length() - 1);

                    // The server reports an empty result with this text inside the quotes instead
                    // of an empty array.
                    if (ss.equalsIgnoreCase("NO RECORD FOUND")) {
                        text.setVisibility(View.VISIBLE);
                        text.setText("NO RECORD FOUND ");
                        text.setTypeface(Typeface.createFromAsset(HomeworkStaff.this.getAssets(), "OpenSans-Semibold_0.ttf"));
                        list.setVisibility(View.GONE);

                    } else {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);

                        // Removes every backslash so the escaped quotes become plain JSON. Unlike
                        // HomeWorkLogs, escaped newlines are not turned into breaks here, so a
                        // backslash-n in a class name becomes a plain n.
                        String jsonText = ss.replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence", jsonText);
                        JSONArray jsonArray = new JSONArray(jsonText);
                        int length = jsonArray.length();


                        // Parallel lists: index k in both describes the same class. They are final
                        // because the picker created below keeps reading them after this reply
                        // returns.
                        final ArrayList<String> ClassDivMappedID = new ArrayList<String>();
                        final ArrayList<String> ClassName = new ArrayList<String>();

                        // Clearing the copy makes the next pick always reload, even for the class
                        // already shown, because equalsIgnoreCase(null) is false.
                        Util.uClassDivMappedID = null;
                        Util.uClassDivMappedIDCopy = null;

                        for (int i = 0; i < length; i++) {
                            // getString throws for a missing key; the exception is printed and the
                            // loop goes on with the next element.
                            try {
                                JSONObject jb = jsonArray.getJSONObject(i);


                                ClassDivMappedID.add(jb.getString("ClassDivMappedID"));
                                ClassName.add(jb.getString("Class"));
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }

                        // At least one class must have been read, since index 0 is taken without a
                        // size check. The first class becomes current before HomeWorkLogs runs
                        // because that request's body reads Util.uClassDivMappedID.
                        Util.uClassDivMappedID = ClassDivMappedID.get(0);
                        Util.uClassName = ClassName.get(0);
                        txtClass.setText(Util.uClassName);

                        HomeWorkLogs();


                        // The listener is replaced on every GetClass reply, so the picker always
                        // shows the classes from the latest reply.
                        layClass.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(HomeworkStaff.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Back and outside touches cannot cancel the picker; it closes
                                // only through the cancel icon or a pick.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();


                                ListView classList = (ListView) dialog.findViewById(R.id.listsenddigital);

                                classList.setAdapter(new AdpterforgetClass(HomeworkStaff.this, ClassDivMappedID, ClassName));

                                TextView textview = (TextView) dialog.findViewById(R.id.titledialog);
                                textview.setText("Select Class");
                                Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                textview.setTypeface(font);

                                final ImageView button = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                button.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        dialog.dismiss();
                                    }
                                });
                                classList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        // The tapped position indexes both parallel lists, and the
                                        // new class becomes current before any reload. Example
                                        // with classes of id 5 and 7, where 5 is current and the
                                        // copy is null: picking 5 reloads it and stores copy 5.
                                        // Picking 5 again only closes the dialog. Picking 7 stores
                                        // copy 7 and reloads.
                                        Util.uClassDivMappedID = ClassDivMappedID.get(position);
                                        Util.uClassName = ClassName.get(position);

                                        if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
                                            txtClass.setText(Util.uClassName);
                                            dialog.dismiss();

                                        } else {
                                            // Both branches below do the same work in a slightly
                                            // different order: record the pick as the copy, show
                                            // its name and reload.
                                            if (Util.uClassDivMappedIDCopy == null) {
                                                txtClass.setText(Util.uClassName);
                                                Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;

                                                HomeWorkLogs();

                                                dialog.dismiss();

                                            } else {
                                                Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                                txtClass.setText(Util.uClassName);

                                                HomeWorkLogs();

                                                dialog.dismiss();

                                            }
                                        }

                                    }
                                });


                            }
                        });

                    }


                } catch (JSONException e) {

                    // Reached only when the array text itself fails to parse, since element errors
                    // are caught inside the loop.
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // A network or server error is only logged. The progress dialog is hidden, the
                // screen stays as it was, and there is no retry.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

            }

        }) {

            @Override
            public byte[] getBody() {
                // Fields the GetClass command does not use are put in as null; StaffID, Command,
                // Source, UserID and MobileIMEI carry the values. getBytes uses the platform
                // default charset, which is UTF-8 on Android and matches the content type declared
                // below.
                Map<String, String> params = new HashMap<String, String>();


                params.put("CommunicationID", null);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", null);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("AttachmentName", null);
                params.put("ChapterID", null);
                params.put("SubchapterID", null);
                params.put("Message", null);
                params.put("StudenIDS", null);
                params.put("Command", "GetClass");
                params.put("Source", "Homework");
                params.put("UserID", Util.strUserID);
                params.put("MobileIMEI", Util.MobileIMEI);
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // The request goes through the application-wide queue of AppController under tag_json_obj,
        // unlike the history request, which builds a queue of its own.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting the dialog search only reports the event as handled, since filtering already
        // follows each keystroke.
        return true;
    }

    /**
     * Drives the history dialog's name search. A non-empty query goes to the current Filter, which
     * matches on a worker thread and publishes on the main thread. Clearing the text builds a new
     * adapter over the full msgHistoryList and takes a fresh filter from it, because the previous
     * adapter's displayed list was replaced by earlier results. The null-constraint pass sent
     * first targets the adapter being replaced.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            filter.filter(null);
            adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
            history_recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            filter = adapter.getFilter();
        } else {
            filter.filter(newText);
        }
        return true;
    }

    /**
     * Loads the homework of the current class with the SELECT command and shows it. On success the
     * shared row list is rebuilt and a new HomeWorkAdapter wraps it. The NO RECORD FOUND reply
     * shows the empty text and drops the adapter, and a network error shows a toast.
     */
    private void HomeWorkLogs() {
        showProgressDialog();

        // Per-call lists, read back by index i while each row object is built. They are final so
        // the reply callback can use them.
        final ArrayList<String> ClassDivision = new ArrayList<String>();
        final ArrayList<String> SubjectName = new ArrayList<String>();
        final ArrayList<String> StaffFname = new ArrayList<String>();
        final ArrayList<String> Title = new ArrayList<String>();
        final ArrayList<String> SubTitle = new ArrayList<String>();
        final ArrayList<String> Message = new ArrayList<String>();
        final ArrayList<String> Status = new ArrayList<String>();
        final ArrayList<String> CreatedOn = new ArrayList<String>();
        final ArrayList<String> AttachmentID = new ArrayList<String>();
        final ArrayList<String> Attachment = new ArrayList<String>();
        final ArrayList<Integer> Number = new ArrayList<Integer>();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/Homework", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d(TAG, response);
                hideProgressDialog();

                try {

                    // The body arrives as a JSON array wrapped in a quoted string, so the first
                    // and last characters are cut off. The body must be at least two characters
                    // long. For example, "[{\"Title\":\"x\"}]" becomes [{\"Title\":\"x\"}], and
                    // undoing that escaping below leaves [{"Title":"x"}].
                    String ss = response.substring(1, response.length() - 1);

                    // Same empty-result marker as in the GetClass reply.
                    if (ss.equalsIgnoreCase("NO RECORD FOUND")) {
                        text.setVisibility(View.VISIBLE);
                        text.setText("NO RECORD FOUND ");
                        list.setVisibility(View.GONE);
                        // The previous class's rows must not come back through a later search.
                        Util.arrListHomeWork.clear();
                        adpter = null;

                    } else {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);

                        // Escaped newlines become HTML breaks and the escaping is undone (see
                        // Util.unescapedReply). Html.fromHtml in the row view then renders each
                        // <br> as a line break.
                        String jsonText = Util.unescapedReply(ss);
                        Log.v("Response MarkAttendence", jsonText);
                        JSONArray jsonArray = new JSONArray(jsonText);
                        int length = jsonArray.length();

                        ClassDivision.clear();
                        SubjectName.clear();
                        StaffFname.clear();
                        Title.clear();
                        SubTitle.clear();
                        Message.clear();
                        Status.clear();
                        CreatedOn.clear();
                        AttachmentID.clear();
                        Attachment.clear();
                        Number.clear();
                        // These shared lists are cleared only after the array has parsed. A parse
                        // failure therefore leaves the previous rows in them.
                        Util.arrListHomeWork.clear();
                        // ID is an activity field shared across calls, so it is emptied here
                        // together with the shared row list.
                        ID.clear();

                        // colour counter cycling 1, 2, 3
                        int colourIndex = 1;

                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject jb = jsonArray.getJSONObject(i);


                                // optString gives an empty string for a missing key and the text
                                // null for a JSON null instead of throwing. That is why getView
                                // compares AttachmentID with the string null.
                                ID.add(jb.optString("CommunicationID"));
                                ClassDivision.add(jb.optString("ClassDivision"));
                                SubjectName.add(jb.optString("SubjectName"));
                                StaffFname.add(jb.optString("StaffFname"));
                                Title.add(jb.optString("Title"));
                                SubTitle.add(jb.optString("SubTitle"));
                                Message.add(jb.optString("Message"));
                                Status.add(jb.optString("Status"));
                                CreatedOn.add(jb.optString("CreatedOn"));
                                AttachmentID.add(jb.optString("AttachmentID"));
                                Attachment.add(jb.optString("Attachment"));

                                // colourIndex cycles 1, 2, 3, 1, and so on. After storing 3 it is set
                                // to 0, and the increment below brings it back to 1. Five rows get
                                // 1, 2, 3, 1, 2, and getView maps 3 to blue, 2 to green and 1 to
                                // orange.
                                if (colourIndex == 3) {
                                    Number.add(colourIndex);
                                    colourIndex = 0;
                                } else {
                                    Number.add(colourIndex);
                                }

                                // Uses index i of every list, so one row object holds the values
                                // of array element i.
                                Util.arrListHomeWork.add(new SearchClassForHomeWork(ID.get(i), ClassDivision.get(i), SubjectName.get(i), StaffFname.get(i), Title.get(i), SubTitle.get(i), Message.get(i), Status.get(i), CreatedOn.get(i), Number.get(i), AttachmentID.get(i), Attachment.get(i)));
                                colourIndex++;
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }

                        // A fresh adapter is built per reload, with its own copy of the rows for
                        // search. The new list therefore shows every row even if the toolbar
                        // search still holds text.
                        adpter = new HomeWorkAdapter(HomeworkStaff.this, Util.arrListHomeWork);
                        list.setAdapter(adpter);

                    }


                } catch (JSONException e) {
                    // Shown when the array text fails to parse.
                    Toast.makeText(getApplicationContext(), "Details are not available..!!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Unlike the GetClass error path, a failed homework load also asks the user to try
                // again.
                Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();

            }

        }) {

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("CommunicationID", null);
                params.put("StaffID", Util.STID);
                // Read when the request body is built, so the current class must already be set
                // when HomeWorkLogs is called.
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("AttachmentName", null);
                params.put("ChapterID", null);
                params.put("SubchapterID", null);
                params.put("Message", null);
                params.put("StudenIDS", null);
                // SELECT returns the homework rows of ClassDivisionID. UserID is sent as null
                // here, unlike GetClass.
                params.put("Command", "SELECT");
                params.put("Source", "Homework");
                params.put("UserID", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Opens the read-history dialog for one homework entry and starts its request. The dialog
     * takes 95 percent of each screen dimension; a 1080 by 1920 pixel display gives 1026 by 1824.
     * The layout fields bound here are overwritten on each open, and the reply handler writes into
     * whichever dialog bound them last.
     */
    private void showHistoryDialog(String communication_user_id) {
        final Dialog dialog = new Dialog(HomeworkStaff.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom);
        double w = getResources().getDisplayMetrics().widthPixels * 0.95;
        double h = getResources().getDisplayMetrics().heightPixels * 0.95;
        dialog.getWindow().setLayout((int) w, (int) h);
        dialog.show();
        studDialog = dialog;
        TextView titleTxt = (TextView) dialog.findViewById(R.id.titledialog);
        lnr_ok = (LinearLayout) dialog.findViewById(R.id.lnr_ok);
        no_rec_lay = (LinearLayout) dialog.findViewById(R.id.no_rec_lay);
        stud_list_lay = (LinearLayout) dialog.findViewById(R.id.pr_abs_lst_lay);
        btnOk_lay = (LinearLayout) dialog.findViewById(R.id.btnOk_lay);
        history_recyclerView = (RecyclerView) dialog.findViewById(R.id.list_stud);
        searchStudent = (SearchView) dialog.findViewById(R.id.studentSearch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        history_recyclerView.setLayoutManager(linearLayoutManager);
        history_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
        // The request is sent before the close listeners are attached. Its reply arrives later on
        // the main thread, so this order does not matter.
        showStudListDialog(dialog, communication_user_id);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        lnr_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Posts GetReadUserMessageHistory for one CommunicationUserID and fills the dialog with each
     * user's name and read time. The list shows when the reply holds rows. An empty array or any
     * parse error shows the no-record layout instead, and a network error only hides the progress
     * dialog.
     */
    private void showStudListDialog(final Dialog studDialog, final String communication_user_id) {
        showProgressDialog();
        String url = Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            // Newlines are converted to <br> before the backslashes are removed.
                            // In the reverse order a backslash-n would lose its backslash first
                            // and stay a plain n. For example, a\nb becomes a<br>b.
                            String ss = response.substring(1, response.length() - 1);
                            ss = ss.replaceAll("\\\\n", "<br>");
                            ss = ss.replaceAll("\\\\", "");
                            // The list layouts are shown before parsing; the empty and error
                            // branches below switch back to the no-record layout.
                            btnOk_lay.setVisibility(View.VISIBLE);
                            stud_list_lay.setVisibility(View.VISIBLE);
                            no_rec_lay.setVisibility(View.GONE);
                            // Cleared before parsing, so a reply that fails to parse leaves the
                            // list empty rather than holding the previous entry's users.
                            msgHistoryList.clear();
                            JSONArray jsonArray = new JSONArray(ss);
                            for (int d = 0; d < jsonArray.length(); d++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(d);
                                // getString and getInt throw for a missing key, which sends the
                                // whole reply to the catch below. One element lacking a key
                                // therefore shows the no-record layout for the entire reply. A
                                // JSON null ReadOn comes out as the text null, which marks an
                                // unread entry in onBindViewHolder.
                                String studName = jsonObject.getString("UserName");
                                int UserID = jsonObject.getInt("UserID");
                                String readon = jsonObject.getString("ReadOn");

                                msgHistoryList.add(new MsgHistory(UserID, studName, readon));

                            }

                            if (!msgHistoryList.isEmpty()) {
                                adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                                history_recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                filter = adapter.getFilter();
                                // The search box is wired only after filter is assigned, so its
                                // listener never sees a null filter from this path.
                                setupSearchView();
                            } else {
                                btnOk_lay.setVisibility(View.GONE);
                                stud_list_lay.setVisibility(View.GONE);
                                no_rec_lay.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            btnOk_lay.setVisibility(View.GONE);
                            stud_list_lay.setVisibility(View.GONE);
                            no_rec_lay.setVisibility(View.VISIBLE);
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }

        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // the POST parameters:
                params.put("CommunicationUserID", communication_user_id);
                // The Command selects the server operation at the CommunicationUpdate endpoint,
                // and CommunicationUserID carries the tapped row's getID value.
                params.put("Command", "GetReadUserMessageHistory");
                Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // A new request queue is created for each history request, so this request is not tagged
        // and does not go through AppController.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Displays read-history rows and filters them by user name. studInfoList starts as the list
     * passed in, which is the activity's msgHistoryList itself, and is later replaced by filter
     * results. origStudList keeps the full list once the first search has run.
     */
    public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> implements Filterable {
        Context context;
        List<MsgHistory> studInfoList;
        public List<MsgHistory> origStudList;

        public StudentAdapter(Context context, List<MsgHistory> studInfoList) {
            this.context = context;
            this.studInfoList = studInfoList;
        }

        /**
         * Returning the position as the view type gives every row its own type, so a holder is
         * only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, date;
            ImageView flagImage, call, imgStud;
            LinearLayout callLay;

            public MyViewHolder(View view) {
                super(view);
                txt_name = (TextView) view.findViewById(R.id.nameStud);
                flagImage = (ImageView) view.findViewById(R.id.checkbox_stud);
                call = (ImageView) view.findViewById(R.id.call);
                date = (TextView) view.findViewById(R.id.date);
                callLay = (LinearLayout) view.findViewById(R.id.callLay);

            }
        }

        @Override
        public StudentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_lay, parent, false);

            return new StudentAdapter.MyViewHolder(itemView);
        }

        @Override

        public void onBindViewHolder(final StudentAdapter.MyViewHolder holder, final int position) {
            // ReadOn holding the text null marks a user who has not read the entry: the date is
            // blank and the non-delivered icon shows. Any other value is shown as the read time,
            // with the delivered icon. The call layout stays hidden either way.
            holder.txt_name.setText(studInfoList.get(position).getUserName());

            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.date.setText(studInfoList.get(position).getReadOn());
            } else if (studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.date.setText("");
            }


            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_deliver));
                holder.callLay.setVisibility(View.INVISIBLE);
            } else {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_nondeliver));
                holder.callLay.setVisibility(View.INVISIBLE);
            }


        }

        @Override
        public int getItemCount() {
            Log.e("swize", "Size" + studInfoList.size());
            return studInfoList.size();
        }

        /**
         * Returns a new Filter on each call. The full list it searches is kept on the adapter in
         * origStudList, so it survives between filters.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<MsgHistory> filteredSubList = new ArrayList<>();

                    // The first search captures the full list before publishResults replaces
                    // studInfoList, so later queries still scan every user. With names alpha, beta
                    // and gamma, the query ta shows beta, and a following query al scans all three
                    // again and shows alpha.
                    if (origStudList == null) {
                        origStudList = studInfoList;
                    }
                    // Only a non-null constraint produces results. The activity sends null only
                    // right before it replaces this adapter.
                    if (constraint != null) {
                        if (origStudList != null && origStudList.size() > 0) {
                            for (final MsgHistory g : origStudList) {
                                // Case-insensitive substring match on the user name.
                                if (g.getUserName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                    filteredSubList.add(g);
                            }
                        }
                        results.values = filteredSubList;
                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence contraint,
                                              FilterResults results) {
                    // The displayed list becomes the filtered list, and the RecyclerView redraws.
                    studInfoList = (ArrayList<MsgHistory>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


    }

    /**
     * Row adapter for the class picker. ClassDivMappedID and ClassName are parallel lists from the
     * GetClass reply, and each row shows the id and the class name at the same index.
     */
    public class AdpterforgetClass extends BaseAdapter {

        Context context;
        LayoutInflater minflator;
        ArrayList<String> ClassDivMappedID;
        ArrayList<String> DivisionName;
        ArrayList<String> ClassName;

        public AdpterforgetClass(Context context, ArrayList<String> ClassDivMappedID, ArrayList<String> ClassName) {
            this.context = context;
            this.ClassDivMappedID = ClassDivMappedID;
            this.ClassName = ClassName;


        }

        @Override
        public int getCount() {
            return ClassDivMappedID.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position instead of a row object; the picker reads the parallel lists by
            // position directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            minflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Inflates only when the ListView has no recycled view to hand back.
            if (view == null) {

                view = minflator.inflate(R.layout.textview, parent, false);


            }

            TextView textView = (TextView) view.findViewById(R.id.sectionid);
            textView.setText(ClassDivMappedID.get(position));

            TextView tv2 = (TextView) view.findViewById(R.id.classn);
            tv2.setText(ClassName.get(position));
            tv2.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            return view;
        }

        /**
         * Builds the same row as getView, for when this adapter backs a drop-down.
         */
        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {
            minflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {

                view = minflator.inflate(R.layout.textview, parent, false);
            }


            TextView textView = (TextView) view.findViewById(R.id.sectionid);

            textView.setText(ClassDivMappedID.get(position));


            TextView tv2 = (TextView) view.findViewById(R.id.classn);
            tv2.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            tv2.setText(ClassName.get(position));


            return view;
        }
    }

    // file adapter ......................................................................

    public class HomeWorkAdapter extends BaseAdapter {
        /**
         * Adapter for the homework rows. listhomework is the list passed in, which the activity
         * supplies as Util.arrListHomeWork itself, and filter changes it in place. arraylist2 is a
         * full copy taken at construction, and mSelectedItemsIds records selected positions.
         */
        private SparseBooleanArray mSelectedItemsIds;
        Context context;
        ArrayList<SearchClassForHomeWork> listhomework;
        private ArrayList<SearchClassForHomeWork> arraylist2;
        LayoutInflater minflator;
        int date;
        String month_year, time, year1;
        Typeface tf, tf1, tf2, tf3;

        public HomeWorkAdapter(Context c, ArrayList<SearchClassForHomeWork> listhomework) {

            context = c;
            this.listhomework = listhomework;

            // Snapshot of every row. filter rebuilds listhomework from it, so later changes to the
            // shared list are not reflected here.
            arraylist2= new ArrayList<>();
            arraylist2.addAll(this.listhomework);
            mSelectedItemsIds = new SparseBooleanArray();

            tf = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf1 = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(this.context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(this.context.getAssets(), "raavi.ttf");

            // Only warns when the list is empty; the adapter still serves zero rows.
            if (listhomework.size() < 1 || listhomework.size() < 0) {
                Toast.makeText(context, "No Home Work From Server", Toast.LENGTH_SHORT).show();


            }
        }


        @Override
        public int getCount() {
            return listhomework.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        /**
         * Each position has its own view type, so a recycled row view only returns for the same
         * position. The type count equals the number of rows, or 1 when there are none, because a
         * ListView needs at least one type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            if (listhomework.size() >= 1 && listhomework.size() >= 0) {

                return listhomework.size();
            } else {
                return 1;
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebuilds the displayed rows from the full snapshot. The query is lower-cased with the
         * default locale, and a row stays if its title, message, subject, creation time, ID or
         * colour number contains it. The else-if chain adds each row at most once. The query 3
         * keeps every row with colour number 3, which is every third row, plus any whose text
         * contains a 3.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // listhomework is the shared Util.arrListHomeWork, so the shared list holds only the
            // matching rows while a search is active.
            listhomework.clear();
            if (charText.length() == 0) {
                listhomework.addAll(arraylist2);
            } else {
                for (SearchClassForHomeWork searchClassForHomeWork : arraylist2) {
                    if (searchClassForHomeWork.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listhomework.add(searchClassForHomeWork);
                    }else if (searchClassForHomeWork.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listhomework.add(searchClassForHomeWork);
                    }else if (searchClassForHomeWork.getSubjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listhomework.add(searchClassForHomeWork);
                    }else if (searchClassForHomeWork.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listhomework.add(searchClassForHomeWork);
                    }else if (searchClassForHomeWork.getID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listhomework.add(searchClassForHomeWork);
                    }else if (String.valueOf(searchClassForHomeWork.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)) {
                        listhomework.add(searchClassForHomeWork);
                    }
                }
            }
            notifyDataSetChanged();
        }


        /**
         * Binds one homework row: attachment icon, history and view-more actions, subject, title
         * and message rendered from HTML, colour by the row's number, and the creation time split
         * into day, month, year and clock time.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            final ViewHolder holderView;
            minflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            if (view == null) {

                // Holder views and fonts are set up once per inflated view and kept in its tag, so
                // a recycled view skips this block.
                holderView = new ViewHolder();
                view = minflator.inflate(R.layout.home_work_row, viewGroup, false);


                holderView.txtSubject = (TextView) view.findViewById(R.id.subjexttxt);
                holderView.txtSubject.setSelected(true);
                holderView.txtTitle = (TextView) view.findViewById(R.id.titletxt);
                holderView.txtTitle.setSelected(true);
                holderView.txtDec = (TextView) view.findViewById(R.id.dectxt);
                holderView.dayDD = (TextView) view.findViewById(R.id.dayDD);
                holderView.monthDD = (TextView) view.findViewById(R.id.monthDD);
                holderView.yearDD = (TextView) view.findViewById(R.id.yearDD);
                holderView.timeDD = (TextView) view.findViewById(R.id.timeDD);
                holderView.text_viewMore = (TextView) view.findViewById(R.id.text_viewMore);
                holderView.cardview = (CardView) view.findViewById(R.id.cardview);
                holderView.img_history = (ImageView) view.findViewById(R.id.img_history);

                holderView.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holderView.text_viewMore.setTypeface(tf);
                holderView.txtSubject.setTypeface(tf2);
                holderView.txtTitle.setTypeface(tf2);
                holderView.txtDec.setTypeface(tf3);
                holderView.dayDD.setTypeface(tf);
                holderView.monthDD.setTypeface(tf);
                holderView.yearDD.setTypeface(tf1);
                holderView.timeDD.setTypeface(tf1);

                view.setTag(holderView);

            } else {
                holderView = (ViewHolder) view.getTag();

            }
            // These two views are looked up on every bind rather than stored once in the holder.
            holderView.layoutDigitalDiary = (LinearLayout) view.findViewById(R.id.layoutDigitalDiary);
            holderView.attachment = (ImageView) view.findViewById(R.id.attchimg);

            ImageView star = (ImageView) view.findViewById(R.id.starimg);

            // The attachment icon is hidden when AttachmentID is the text null, which optString
            // produced for a JSON null.
            if (listhomework.get(i).getAttachmentID().equalsIgnoreCase("null")) {

                holderView.attachment.setVisibility(View.GONE);

            } else {

                holderView.attachment.setVisibility(View.VISIBLE);
            }


            // The listener is set on each bind and captures i, so it opens the history of the row
            // bound at that position.
            holderView.img_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    communication_user_id = listhomework.get(i).getID();
                    showHistoryDialog(communication_user_id);
                }
            });


            holderView.txtSubject.setText(listhomework.get(i).getSubjectName());


            // Html.fromHtml turns the <br> tags produced by unescaping into line breaks, and any
            // other HTML in the text is rendered too.
            Spanned titleText = Html.fromHtml(listhomework.get(i).getTitle());
            holderView.txtTitle.setText(titleText);

            Spanned messageText = Html.fromHtml(listhomework.get(i).getMessage());
            holderView.txtDec.setText(messageText);
            // LinkMovementMethod lets links inside the rendered message be tapped.
            holderView.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
            holderView.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
            holderView.txtDec.setLinksClickable(true);


            // event on text view more  ..........................

            holderView.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Util.arrListHomeWork is the same list as listhomework, so index i reads the
                    // row that was bound, even during a search. The ID must parse as an integer.
                    // The id and position are stored in Util for HomeWork_Details, and this
                    // activity finishes after starting it.
                    Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(i).getID());
                    Util.selectedpositionDigitalDiary = i;

                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        Intent details = new Intent(getApplicationContext(), HomeWork_Details.class);
                        startActivity(details);
                        HomeworkStaff.this.finish();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }


                }
            });


            // layout show............................................

            if (listhomework.get(i).getNumber() % 3 == 0) {
                // Colour numbers are only 1, 2 or 3, and the checks run in this order:
                // divisibility by 3 selects 3 and divisibility by 2 selects 2.
                holderView.txtSubject.setTextColor((getResources().getColor(R.color.subblue)));
                holderView.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holderView.text_viewMore.setTextColor((getResources().getColor(R.color.subblue)));
            } else if (listhomework.get(i).getNumber() % 2 == 0) {
                holderView.txtSubject.setTextColor((getResources().getColor(R.color.subgreen)));
                holderView.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holderView.text_viewMore.setTextColor((getResources().getColor(R.color.subgreen)));
            } else {

                holderView.txtSubject.setTextColor((getResources().getColor(R.color.subornage)));
                holderView.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holderView.text_viewMore.setTextColor((getResources().getColor(R.color.subornage)));
            }


            // CreatedOn must match dd/MM/yyyy HH:mm. Hour 14 and minute 30 show as 02:30 PM.
            // DAY_OF_MONTH is an int, so a day written 07 shows as 7.
            String createdOn = listhomework.get(i).getCreatedOn();


            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date date1 = null;
            try {
                date1 = inputFormat.parse(createdOn);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(date1);
            // These formats use the device's default locale, so the month abbreviation,
            // upper-cased below, follows the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");


            // These adapter fields are overwritten for every row and used only within this call.
            date = cal.get(java.util.Calendar.DAY_OF_MONTH);
            month_year = sdf.format(date1).toUpperCase();
            year1 = sdf1.format(date1);

            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            time = outputFormat.format(date1);

            holderView.dayDD.setText(String.valueOf(date));
            holderView.monthDD.setText(month_year);
            holderView.yearDD.setText(year1);
            holderView.timeDD.setText(time);


            return view;
        }

        public void remove(String object) {
            listhomework.remove(object);
            notifyDataSetChanged();
        }

        public ArrayList<SearchClassForHomeWork> getMyList() {
            return listhomework;
        }


        /**
         * Flips the stored selection of one position. SparseBooleanArray reports false for a
         * position never stored.
         */
        public void toggleSelection(int position) {


            selectView(position, !mSelectedItemsIds.get(position));


        }


        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /**
         * Only selected positions are stored. Deselecting deletes the entry and refreshes the
         * list, while selecting does not refresh.
         */
        public void selectView(int position, boolean value) {

            if (value) {
                mSelectedItemsIds.put(position, value);
            } else {
                mSelectedItemsIds.delete(position);
                notifyDataSetChanged();
            }

        }

        /**
         * Equals the number of selected positions, since deselected ones are deleted rather than
         * stored as false.
         */
        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }


        public class ViewHolder {


            TextView txtSubject, txtTitle, txtDec;
            TextView dayDD, monthDD, yearDD, timeDD;
            TextView text_viewMore;
            ImageView attachment, img_history;
            LinearLayout layoutDigitalDiary;
            CardView cardview;
        }


    }

    /**
     * Wires the dialog's name search to this activity's query methods. Closing the search builds a
     * new adapter over the full msgHistoryList with a fresh filter, and returning false lets the
     * SearchView carry out its own close handling.
     */
    private void setupSearchView() {
        searchStudent.setOnQueryTextListener(this);
        searchStudent.setQueryHint("Search Here");
        searchStudent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restore the initial data set
                adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                history_recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                filter = adapter.getFilter();
                return false;
            }
        });
    }


}
