/*
 * Shows one student's exam marks after the user picks, in turn, an academic year, an exam type and
 * a bifurcation from pop-up lists. Each step sends a POST with a different Command to the same
 * ExamMarkDetails URL. Its response fills the next list and sets the click listener that opens it,
 * so each request starts only from a pick in the list before it. The chosen values are kept in
 * static Util fields, and each later request body reads them together with Util.STID. A pick at
 * any level resets the labels below it and hides the marks table until the last request fills it
 * again.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no selection of its own apart from the labels on screen. The current year, exam type and
 * bifurcation live in Util so that request bodies built later can read them.
 */
public class ExamMarkDetails extends NavigationActivity {

    /**
     * Log tag for responses and Volley errors from every request here.
     */
    private String TAG = "DigitalDairyStudent";
    /**
     * Passed as the tag with each request added to the AppController queue; all four requests
     * share it.
     */
    private String tag_json_obj = "DigitalDairyStudent_string";
    /**
     * One progress dialog reused by all four requests. It is shown before each request is queued
     * and hidden in both the success and the error callback.
     */
    private ProgressDialog pDialog;
    /**
     * Tap target for the year pop-up; in this file it only gets a click listener once the year
     * list has loaded.
     */
    private LinearLayout layClass;
    /**
     * Tap target for the exam type pop-up; its listener is set by GetExamType's response.
     */
    private LinearLayout layStudent;
    /**
     * Tap target for the bifurcation pop-up; its listener is set by GetBifurgetion's response.
     */
    private LinearLayout laySubject;
    private LinearLayout layUpload;
    private Spinner spClass;
    /**
     * Shows the chosen year. The bifurcation pop-up reads this label and refuses to open while it
     * still reads Select Year.
     */
    private TextView txtClass;
    /**
     * Shows the chosen exam type, or Select Exam Type after a reset. The bifurcation pop-up only
     * opens when it holds something else.
     */
    private TextView txtStudent;
    private TextView txtSubject;
    private TextView txtUpload;
    /**
     * Shown only when the marks response cannot be parsed.
     */
    TextView emptytext;
    /**
     * Header row of the marks table; shown and hidden together with list.
     */
    LinearLayout titles;

    /**
     * Error dialog for a missing connection at start-up; its OK button closes the activity and
     * ends the process.
     */
    AlertDialog alt_Dialog;
    /**
     * Marks table, filled by GetBifurgetionSingle.
     */
    ListView list;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The screen's own layout goes inside the frame view. It is inflated without a parent, so
        // the root's layout attributes are dropped and addView gives it the frame's default
        // parameters.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        contentFrameLayout.addView(((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.examschedulelist, null, false));


        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        // Title text comes from Util.toolbarName, drawn in the Questrial font from the app's
        // assets.
        mTitle.setText(Util.toolbarName);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        mTitle.setTypeface(myCustomFont);

        // Not cancelable, so back does not close it while a request is in flight; in this file
        // only hideProgressDialog dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Built once here but shown only when there is no connection at start. The listener form
        // of setButton adds a positive button.
        alt_Dialog = new AlertDialog.Builder(ExamMarkDetails.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes the activity and then ends the whole process, so the app closes rather
                // than staying on a screen with no data.
                finish();
                System.exit(0);
            }
        });

        // Each pick below hides these table views again, and the marks response decides whether
        // they show.
        list = (ListView) findViewById(R.id.listView11);
        emptytext = (TextView) findViewById(R.id.txtpayTemp);
        titles = (LinearLayout) findViewById(R.id.title12);

        layClass = (LinearLayout) findViewById(R.id.spi_arr);
        txtClass = (TextView) findViewById(R.id.spinreplas);
        layStudent = (LinearLayout) findViewById(R.id.spi_arr2);
        txtStudent = (TextView) findViewById(R.id.spinrestudent);
        txtStudent.setSelected(true);
        laySubject = (LinearLayout) findViewById(R.id.spi_arr3);
        txtSubject = (TextView) findViewById(R.id.spinrsubject);



        // Only the first request depends on this check. The later ones start from pop-up picks
        // without checking the connection again.
        ConnectionDetector isConnercted = new ConnectionDetector(getApplicationContext());
        if (isConnercted.isConnectingToInternet()) {
            // Starts the chain: the year tap target does nothing in this file until this request
            // succeeds.
            GetYear();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    /**
     * Skips showing on a finishing activity, whose window may already be going away. The isShowing
     * check makes a second call while a request runs do nothing.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if ((pDialog != null) && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Also skipped once the activity is finishing, so a late response after the user has left does
     * not touch the dialog.
     */
    private void hideProgressDialog() {
        if (!isFinishing()){
            if ((pDialog != null) && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * First step: fetches the academic years for Util.STID with Command GetAcademicYear and, on
     * success, wires layClass to a pop-up of those years. Picking a year stores it in
     * Util.uAcademicYearstring and starts GetExamType.
     */
    private void GetYear() {
        showProgressDialog();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The server replies either with the plain text NO RECORD FOUND or with a JSON
                // object whose Table array holds the rows.
                Log.d(TAG, response);
                hideProgressDialog();

                        try {
                            // Checked, ignoring case, before any parsing, because the sentinel
                            // text is not JSON and the JSONObject constructor would throw on it.
                            if (response.equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Log.v("Response", response);

                                JSONObject JobData = new JSONObject(response);
                                // A missing Table key throws here and lands in the outer catch.
                                // That shows the retry toast and sets no new listener on layClass.
                                JSONArray JArray = JobData.getJSONArray("Table");
                                int lenth1 = JArray.length();
                                final ArrayList<String> years = new ArrayList<String>();
                                // Util.uAcademicYear is cleared and refilled from the same rows,
                                // so it mirrors years after each successful load; the pop-up
                                // itself uses years.
                                Util.uAcademicYear.clear();
                                for (int i = 0; i < lenth1; i++) {
                                    // A row that is not an object, or that lacks AcademicYear
                                    // (getString throws), is skipped on its own, so one bad row
                                    // does not drop the rest.
                                    try {
                                        JSONObject jobj = JArray.getJSONObject(i);
                                        years.add(jobj.getString("AcademicYear"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                                Util.uAcademicYear.addAll(years);

                                Log.v("Util.uAcademicYear", String.valueOf(Util.uAcademicYear));


                                // Set only after years has loaded, and the listener captures that
                                // list; a later successful GetYear replaces it with a listener
                                // over the new list.
                                layClass.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         final Dialog dialogdiret = new Dialog(ExamMarkDetails.this);
                                         dialogdiret.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                         // Not cancelable, so back or an outside tap does not
                                         // close it; only the close image or a pick dismisses it.
                                         dialogdiret.setCancelable(false);
                                         dialogdiret.setContentView(R.layout.spinner_dailog);
                                         dialogdiret.show();
                                         ListView listStudnt = (ListView) dialogdiret.findViewById(R.id.listsenddigital);
                                        // Rows are drawn from years by position, so the pick
                                        // handler can index years with the clicked position
                                        // directly.
                                        listStudnt.setAdapter(new AdpterforgetClass(ExamMarkDetails.this, years));
                                        TextView titledir = (TextView) dialogdiret.findViewById(R.id.titledialog);
                                        titledir.setText("Select Year");
                                        Typeface myCustomFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                        titledir.setTypeface(myCustomFont);
                                        ImageView txt_close = (ImageView) dialogdiret.findViewById(R.id.btnCancelDetailsDialog);

                                        txt_close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogdiret.dismiss();
                                            }
                                        });


                                        listStudnt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // The year is stored in Util before GetExamType is
                                                // queued, because that request's getBody sends
                                                // Util.uAcademicYearstring. The exam type and
                                                // bifurcation labels are reset and the marks table
                                                // hidden, since they belonged to the previous year.
                                                Util.uAcademicYearstring = years.get(position);
                                                txtStudent.setText("Select Exam Type");
                                                txtSubject.setText("Select Bifurcation");
                                                list.setVisibility(View.GONE);
                                                emptytext.setVisibility(View.GONE);
                                                titles.setVisibility(View.GONE);
                                                GetExamType();
                                                dialogdiret.dismiss();
                                                txtClass.setText(Util.uAcademicYearstring);

                                            }
                                        });
                                    }

                                });
                            }

                        } catch (JSONException e) {

                            // A failure to parse the whole response shows a retry prompt. layClass
                            // keeps whatever listener an earlier successful load set, if any.
                            Toast.makeText(getApplicationContext(), " please Try Again ",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only log and hide the progress dialog; no message is
                // shown and the tap targets keep their previous state.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {


            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AcademicYear", "");
                params.put("ExamTypeID", "");
                params.put("BifurcationID", "");
                params.put("StudentID", Util.STID);
                params.put("Command", "GetAcademicYear");

                Log.v("requestpar", String.valueOf(params));

                // getBytes uses the platform default charset, which on Android is UTF-8 and so
                // matches the content type below.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Replaces Volley's default form content type so the body is sent as JSON.
                return "application/json; charset=utf-8";
            }


        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * List adapter for the year pop-up: one row per string in years, shown in the classn text view
     * of the textview layout.
     */
    public class AdpterforgetClass extends BaseAdapter {

        /**
         * The caller's list itself is stored, not a copy.
         */
        ArrayList<String> years;
        LayoutInflater minflator;
        Context context;


        public AdpterforgetClass(Context context, ArrayList<String> cl) {
            this.context = context;
            this.years = cl;
        }

        @Override
        public int getCount() {
            return years.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position, not the year string; the pick handler reads years itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when one is passed in, so inflating happens only for
            // new rows. The font is still loaded from assets on every call.
            minflator = LayoutInflater.from(context);
            if (convertView == null)
                convertView = minflator.inflate(R.layout.textview, parent, false);
            TextView category = (TextView) convertView.findViewById(R.id.classn);
            category.setText(years.get(position));
            category.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null)
                convertView = minflator.inflate(R.layout.textview, parent, false);
            TextView category = (TextView) convertView.findViewById(R.id.classn);
            category.setText(years.get(position));
            category.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;

        }


    }

    /**
     * Second step: fetches the exam types for the chosen year with Command GetExamType and wires
     * layStudent to a pop-up of them. Picking one stores its id and name in Util and starts
     * GetBifurgetion.
     */
    private void GetExamType() {
        showProgressDialog();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();

                try {
                    // On no record the exam type label is reset. A layStudent listener set by an
                    // earlier successful response stays in place and still offers that earlier
                    // list.
                    if (response.equalsIgnoreCase("NO RECORD FOUND")) {
                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND",
                                Toast.LENGTH_LONG).show();
                        txtStudent.setText("Select Exam Type");
                    } else {
                        Log.v("Response", response);

                        JSONObject JobData = new JSONObject(response);
                        JSONArray JArray = JobData.getJSONArray("Table");
                        int lenth2 = JArray.length();
                        final ArrayList<String> examTypeIDs = new ArrayList<String>();
                        final ArrayList<String> examTypeNames = new ArrayList<String>();
                        // optString returns an empty string for a missing key and never throws, so
                        // ids and names stay the same length and index-aligned. Only a non-object
                        // row, which throws in getJSONObject before either add, is skipped whole.
                        // For rows {ExamTypeID 3, ExamTypeName Term 1} and {ExamTypeName Unit},
                        // the lists become [3, ""] and [Term 1, Unit].
                        for (int i = 0; i < lenth2; i++) {
                            try {
                                JSONObject jobj = JArray.getJSONObject(i);
                                examTypeIDs.add(jobj.optString("ExamTypeID"));
                                examTypeNames.add(jobj.optString("ExamTypeName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }



                        // Copies of the parsed lists; the pop-up and its pick handler read these
                        // copies.
                        final ArrayList<String> newIDs = new ArrayList<>();
                        newIDs.addAll(examTypeIDs);
                        final ArrayList<String> newNames = new ArrayList<>();
                        newNames.addAll(examTypeNames);
                        Log.v("newStudentID", String.valueOf(newIDs));
                        Log.v("newStudentName", String.valueOf(newNames));

                        // Replaces any earlier listener, so the pop-up shows the list from the
                        // latest successful exam type response.
                        layStudent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final Dialog dialogdiret = new Dialog(ExamMarkDetails.this);
                                dialogdiret.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogdiret.setCancelable(false);
                                dialogdiret.setContentView(R.layout.spinner_dailog);
                                dialogdiret.show();
                                ListView listStudnt = (ListView) dialogdiret.findViewById(R.id.listsenddigital);
                                // AdpterforgetStudent shows both id and name per row, and its
                                // positions line up with newIDs and newNames.
                                listStudnt.setAdapter(new AdpterforgetStudent(ExamMarkDetails.this, newIDs, newNames));

                                TextView titledir = (TextView) dialogdiret.findViewById(R.id.titledialog);
                                titledir.setText("Select Exam Type");


                                Typeface myCustomFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                titledir.setTypeface(myCustomFont);


                                ImageView txt_close = (ImageView) dialogdiret.findViewById(R.id.btnCancelDetailsDialog);

                                txt_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogdiret.dismiss();
                                    }
                                });



                                listStudnt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                        // The id and name go to Util before GetBifurgetion is
                                        // queued, because its body sends Util.uExamTypeID. The
                                        // bifurcation label is reset and the marks table hidden,
                                        // since a new exam type makes them stale.
                                        Util.uExamTypeID = newIDs.get(position);
                                        Util.uExamType = newNames.get(position);
                                        txtStudent.setText(Util.uExamType);
                                        txtSubject.setText("Select Bifurcation");
                                        list.setVisibility(View.GONE);
                                        emptytext.setVisibility(View.GONE);
                                        titles.setVisibility(View.GONE);
                                        GetBifurgetion();
                                        dialogdiret.dismiss();

                                    }
                                });
                            }

                        });

                    }

                } catch (JSONException e) {

                    Toast.makeText(getApplicationContext(), " please Try Again ",
                            Toast.LENGTH_LONG).show();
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
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the chosen year; ExamTypeID and BifurcationID stay empty at this step.
                params.put("AcademicYear", Util.uAcademicYearstring);
                params.put("ExamTypeID", "");
                params.put("BifurcationID", "");
                params.put("StudentID", Util.STID);
                params.put("Command", "GetExamType");

                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        };

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Third step: fetches the bifurcations for the chosen year and exam type with Command
     * GetBifurcation and wires laySubject to a pop-up of them. A pick stores the bifurcation in
     * Util and loads the marks.
     */
    private void GetBifurgetion() {
        showProgressDialog();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();

                try {
                    if (response.equalsIgnoreCase("NO RECORD FOUND")) {
                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND",
                                Toast.LENGTH_LONG).show();
                        // Resets the bifurcation label; laySubject keeps any listener set by an
                        // earlier successful response.
                        txtSubject.setText("Select Bifurcation");
                    } else {
                        Log.v("Response", response);

                        JSONObject JobData = new JSONObject(response);
                        JSONArray JArray = JobData.getJSONArray("Table");
                        int lenth2 = JArray.length();
                        final ArrayList<String> bifurcationIDs = new ArrayList<String>();
                        final ArrayList<String> bifurcationNames = new ArrayList<String>();
                        // Same parsing as for exam types: optString keeps the BifurcationID and
                        // BifurcationName lists aligned, filling a missing key with an empty
                        // string.
                        for (int i = 0; i < lenth2; i++) {
                            try {
                                JSONObject jobj = JArray.getJSONObject(i);
                                bifurcationIDs.add(jobj.optString("BifurcationID"));
                                bifurcationNames.add(jobj.optString("BifurcationName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }



                        final ArrayList<String> newIDs = new ArrayList<>();
                        newIDs.addAll(bifurcationIDs);
                        final ArrayList<String> newNames = new ArrayList<>();
                        newNames.addAll(bifurcationNames);
                        Log.v("newStudentID", String.valueOf(newIDs));
                        Log.v("newStudentName", String.valueOf(newNames));

                        laySubject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The pop-up opens only when the labels show a year and an exam
                                // type. With no year, a toast asks for one. With a year but the
                                // exam type label still at Select Exam Type, the tap does nothing.
                                if (txtClass.getText().toString().equals("Select Year")) {
                                    Toast.makeText(getApplicationContext(), "Select One Year", Toast.LENGTH_SHORT).show();
                                } else if (!txtStudent.getText().toString().equalsIgnoreCase("Select Exam Type")) {

                                    final Dialog dialogdiret = new Dialog(ExamMarkDetails.this);
                                    dialogdiret.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogdiret.setCancelable(false);
                                    dialogdiret.setContentView(R.layout.spinner_dailog);
                                    dialogdiret.show();
                                    ListView listStudnt = (ListView) dialogdiret.findViewById(R.id.listsenddigital);
                                    listStudnt.setAdapter(new AdpterforgetStudent(ExamMarkDetails.this, newIDs, newNames));

                                    TextView titledir = (TextView) dialogdiret.findViewById(R.id.titledialog);
                                    titledir.setText("Select Bifurcation");


                                    Typeface myCustomFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                    titledir.setTypeface(myCustomFont);


                                    ImageView txt_close = (ImageView) dialogdiret.findViewById(R.id.btnCancelDetailsDialog);

                                    txt_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogdiret.dismiss();
                                        }
                                    });



                                    listStudnt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                            // Stored in Util before GetBifurgetionSingle is
                                            // queued, since that body sends Util.uBifurcationID
                                            // along with the earlier picks.
                                            Util.uBifurcationID = newIDs.get(position);
                                            Util.uBifurcationName = newNames.get(position);
                                            txtSubject.setText(Util.uBifurcationName);
                                            list.setVisibility(View.GONE);
                                            emptytext.setVisibility(View.GONE);
                                            titles.setVisibility(View.GONE);
                                            dialogdiret.dismiss();
                                            GetBifurgetionSingle();

                                        }
                                    });
                                }
                            }

                        });

                    }

                } catch (JSONException e) {

                    Toast.makeText(getApplicationContext(), " please Try Again ",
                            Toast.LENGTH_LONG).show();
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
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the year and exam type chosen in the earlier steps; only BifurcationID
                // stays empty.
                params.put("AcademicYear", Util.uAcademicYearstring);
                params.put("ExamTypeID", Util.uExamTypeID);
                params.put("BifurcationID", "");
                params.put("StudentID", Util.STID);
                params.put("Command", "GetBifurcation");

                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        };

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Last step: fetches one row per subject with Command GetSingleBifurcationExamMark for the
     * chosen year, exam type and bifurcation. It fills list with the subject name, maximum,
     * minimum and obtained marks.
     */
    private void GetBifurgetionSingle() {
        showProgressDialog();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();

                try {
                    // The titles and list show only with marks. Only a parse failure switches to
                    // the empty text.
                    emptytext.setVisibility(View.GONE);
                    titles.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    // The sentinel reply undoes the visibility just set, shows a toast and resets
                    // the bifurcation label.
                    if (response.equalsIgnoreCase("NO RECORD FOUND")) {
                        titles.setVisibility(View.GONE);
                        list.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND",
                                Toast.LENGTH_LONG).show();
                        txtSubject.setText("Select Bifurcation");
                    } else {
                        Log.v("Response", response);

                        JSONObject JobData = new JSONObject(response);
                        JSONArray JArray = JobData.getJSONArray("Table");
                        int lenth2 = JArray.length();
                        final ArrayList<String> subjectIDs = new ArrayList<String>();
                        final ArrayList<String> subjectNames = new ArrayList<String>();
                        final ArrayList<String> MaxMark2 = new ArrayList<String>();
                        final ArrayList<String> MinMark2 = new ArrayList<String>();
                        final ArrayList<String> ObtainedMark2 = new ArrayList<String>();
                        // All five values per row use optString, so a missing field shows as an
                        // empty cell and the lists stay aligned.
                        for (int i = 0; i < lenth2; i++) {
                            try {
                                JSONObject jobj = JArray.getJSONObject(i);
                                subjectIDs.add(jobj.optString("SubjectID"));
                                subjectNames.add(jobj.optString("SubjectName"));
                                MaxMark2.add(jobj.optString("MaxMark"));
                                MinMark2.add(jobj.optString("MinMark"));
                                ObtainedMark2.add(jobj.optString("ObtainedMark"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // History and map are fields reused across loads, so both are emptied
                        // before the new rows go in.
                        History.clear();
                        map.clear();

                        // Each pass fills the current map, adds it to History and then starts a
                        // fresh map, so every row keeps its own values; the first row reuses the
                        // cleared field map. For two subjects, History ends with two maps and the
                        // field holds a third, empty map.
                        for (int i = 0; i < subjectIDs.size(); i++) {

                            map.put("SubjectName", subjectNames.get(i));
                            map.put("MaxMark", MaxMark2.get(i));
                            map.put("MinMark", MinMark2.get(i));
                            map.put("ObtainedMark", ObtainedMark2.get(i));

                            History.add(map);
                            map = new HashMap<String, String>();


                            // A new adapter over History is set on every pass, and the one set on
                            // the last pass covers all rows. The keys map in order to textView1
                            // through textView4. With an empty Table the loop never runs and no
                            // adapter is set here.
                            list.setAdapter(new SimpleAdapter(ExamMarkDetails.this, History,
                                    R.layout.examscedulerows,
                                    new String[]{"SubjectName", "MaxMark", "MinMark", "ObtainedMark"}, new int[]{
                                    R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4}) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // super.getView binds the four values; this override only
                                    // applies the font, which it loads from assets for each row.
                                    final View view = super.getView(position, convertView, parent);

                                    TextView subject = (TextView) view.findViewById(R.id.textView1);
                                    TextView maxMark = (TextView) view.findViewById(R.id.textView2);
                                    TextView minMark = (TextView) view.findViewById(R.id.textView3);
                                    TextView obtainedMark = (TextView) view.findViewById(R.id.textView4);

                                    Typeface type = Typeface.createFromAsset(getAssets(), "OpenSans-Regular_0.ttf");

                                    maxMark.setTypeface(type);
                                    subject.setTypeface(type);
                                    minMark.setTypeface(type);
                                    obtainedMark.setTypeface(type);


                                    return view;
                                }
                            });


                        }
                    }

                } catch (JSONException e) {

                    // Reached when the reply is not JSON or has no Table array. Unlike the earlier
                    // steps, no toast is shown here.
                    emptytext.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    titles.setVisibility(View.GONE);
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
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends all three chosen values from Util along with the student id.
                params.put("AcademicYear", Util.uAcademicYearstring);
                params.put("ExamTypeID", Util.uExamTypeID);
                params.put("BifurcationID", Util.uBifurcationID);
                params.put("StudentID", Util.STID);
                params.put("Command", "GetSingleBifurcationExamMark");

                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        };

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * List adapter for the exam type and bifurcation pop-ups, driven by two parallel lists. The id
     * goes in the sectionid view and the name, in the OpenSans font, in classn. The count comes
     * from ids, so names must be at least as long.
     */
    public class AdpterforgetStudent extends BaseAdapter {

        ArrayList<String> ids;
        ArrayList<String> names;
        LayoutInflater minflator;
        Context context;


        public AdpterforgetStudent(Context context, ArrayList<String> ids, ArrayList<String> names) {
            this.context = context;
            this.names = names;
            this.ids = ids;
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position; the pick handlers read ids and names by that position
            // themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null)
                convertView = minflator.inflate(R.layout.textview, parent, false);
            TextView category = (TextView) convertView.findViewById(R.id.sectionid);
            category.setText(ids.get(position));
            TextView category1 = (TextView) convertView.findViewById(R.id.classn);
            category1.setText(names.get(position));
            category1.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }

        /**
         * Same binding as getView; the pop-up ListView uses getView, so this only matters if the
         * adapter backs a drop-down.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null)
                convertView = minflator.inflate(R.layout.textview, parent, false);
            TextView bid = (TextView) convertView.findViewById(R.id.sectionid);
            bid.setText(ids.get(position));

            TextView category = (TextView) convertView.findViewById(R.id.classn);
            category.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            category.setText(names.get(position));

            return convertView;

        }


    }

    /**
     * Row map being filled for the marks table; it is replaced with a new map after each row is
     * added to History.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Rows for the marks SimpleAdapter, one map per subject with the keys SubjectName, MaxMark,
     * MinMark and ObtainedMark.
     */
    ArrayList<HashMap<String, String>> History = new ArrayList<HashMap<String, String>>();
}
