/*
 * Lets a staff member record today's attendance for their class. onCreate puts the class and date
 * in Util, wires the tabs and the Save button, then posts the "AttendanceType" command; its reply
 * fills the spinner and only then attaches the List and Grid fragments to the pager. Picking a
 * type stores it in Util for the fragments to use when a student is tapped. Save posts
 * "SaveAttendance" with the marks the adapters left in Util.AttStudentID and
 * Util.AttAttendanceTypeID. Both commands share one request builder and one reply handler, told
 * apart by the command string.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The staff member marks today's attendance of their own class: the attendance type picked in the
 * spinner is given to each student tapped in the List or Grid tab (Fragment_List_Mark,
 * Fragment_Grid_View_Staff), and Save sends the marks the adapters hold.
 */
public class MarkAttendanceStaff extends NavigationActivity {
    private String TAG = MarkAttendanceStaff.class.getSimpleName();
    /**
     * Tag under which both requests are queued in AppController's queue.
     */
    private String tag_json_obj = "markattendance_string";
    private ProgressDialog pDialog;
    /**
     * One error dialog serves every missing-connection case; its message is set before each show.
     */
    private AlertDialog alt_Dialog;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Spinner spAttendanceType;
    /**
     * The three lists are filled in step from the same reply, so one index gives a type's ID, code
     * and name; the spinner position is that index.
     */
    private ArrayList<String> AttendanceTypeID = new ArrayList<>();
    private ArrayList<String> AttendanceType = new ArrayList<>();
    private ArrayList<String> AttendanceName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View allContents = inflater.inflate(R.layout.mark_attendance_staff, null, false);
        frame.addView(allContents);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TVtTittle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TVtTittle.setText(Util.toolbarName);
        TVtTittle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK on the error dialog closes the screen and ends the whole process, so a
                // missing connection at start or on Save leaves the app.
                MarkAttendanceStaff.this.finish();
                System.exit(0);
            }
        });

        // What the two fragments send: the staff member's own class and today's date.
        Util.uClassDivMapID = Util.strClassDivMappedID;
        // Two-digit month, day and four-digit year joined by hyphens, shown above the tabs and
        // sent as AttendanceDate.
        Util.uSelectedDate = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        TextView txtDate = (TextView) findViewById(R.id.txtAttendanceDate);
        txtDate.setText(Util.uSelectedDate);
        spAttendanceType = (Spinner) findViewById(R.id.spAttendanceType);
        spAttendanceType.setPrompt("Select Attendance Type");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs share the marks; the tab shown redraws to show those given in the other.
                Util.Tabselected = String.valueOf(tab.getText());
                // The text compared must match the titles given to addFragment below, "List" and
                // "Grid"; an adapter still null because its tab was never built is skipped.
                if (Util.Tabselected.equals("List") && Util.adpterL != null) {
                    Util.adpterL.notifyDataSetChanged();
                } else if (Util.Tabselected.equals("Grid") && Util.adpterGStaff != null) {
                    Util.adpterGStaff.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        Button btnSave = (Button) findViewById(R.id.btnSaveAttendance);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked again on every Save; without one the error dialog ends
                // the app when its OK is tapped.
                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    MarkAttendence("SaveAttendance");
                } else {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }
            }
        });
        // The attendance types are requested first, because the tabs are built only from that
        // reply; without a connection the pager stays empty.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            MarkAttendence("AttendanceType");
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    private void showProgressDialog() {
        // show is skipped once the activity is finishing, since a late reply could reach a closed
        // screen, and is also skipped when the dialog is already up.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        // The same guards on dismiss, so a reply that arrives after the screen closed leaves the
        // dialog alone.
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /** The attendance types fill the spinner; then the List and Grid tabs load the students. */
    private void setAttendanceTypes(JSONArray JA) throws JSONException {
        // Each row must carry AttendanceTypeID, AttendanceType and Name, or getString throws and
        // the reply handler shows its "not available" toast.
        for (int i = 0; i < JA.length(); i++) {
            JSONObject jsonobject = JA.getJSONObject(i);
            AttendanceTypeID.add(jsonobject.getString("AttendanceTypeID"));
            AttendanceType.add(jsonobject.getString("AttendanceType"));
            AttendanceName.add(jsonobject.getString("Name"));
        }
        // The adapter gets the same three lists, so its rows line up with the positions used in
        // onItemSelected.
        spAttendanceType.setAdapter(new MyBaseAdpterforAttendanceConstant(this, AttendanceType, AttendanceTypeID, AttendanceName));
        spAttendanceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection is kept in Util so that both fragments read the same type when a
                // student is tapped.
                Util.selectedAttendanceTypespinner = AttendanceTypeID.get(position);
                Util.selectedAttendanceType = AttendanceType.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The pager gets its adapter only here, after the types arrived, so the List and Grid
        // fragments are created only once a type can be chosen.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_List_Mark(), "List");
        adapter.addFragment(new Fragment_Grid_View_Staff(), "Grid");
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab titles from the adapter; these are the "List" and
        // "Grid" texts that onTabSelected compares.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Command "AttendanceType" asks for the attendance types; "SaveAttendance" sends every
     * student's mark (Util.AttStudentID with Util.AttAttendanceTypeID, as the adapters hold them).
     */
    private void MarkAttendence(final String command) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            // The first and last characters, the quotes around the returned
                            // string, are cut off before the text is compared or parsed.
                            response = response.substring(1, response.length() - 1);
                            // The comparison keeps the reply's spelling, "Invalide"; the toast
                            // shows the word corrected.
                            if (response.equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Both commands reply with an array; removing every backslash undoes
                            // the escaping of its inner quotes.
                            JSONArray JA = new JSONArray(response.replaceAll("\\\\", ""));
                            if (command.equals("AttendanceType")) {
                                setAttendanceTypes(JA);
                            } else if (JA.getJSONObject(0).getString("ACK").equalsIgnoreCase("SAVED")) {
                                Toast.makeText(getApplicationContext(), "Attendance Saved Successfully", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply that isn't the expected JSON, or that lacks a key, ends here
                            // with a toast.
                            Toast.makeText(getApplicationContext(), "Details are not available..!!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On a network error only the dialog is closed; no message is shown, and the
                // spinner and marks stay as they were.
                hideProgressDialog();
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Only a save sends the students and their types; the type request sends null in
                // their place.
                boolean save = command.equals("SaveAttendance");
                Map<String, String> params = new HashMap<>();
                params.put("SchoolID", Util.SchoolID);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("MonthYear", null);
                params.put("ClassDivisionID", Util.uClassDivMapID);
                params.put("StudentID", null);
                // Joined with commas in list order, so both lists must be the same length and in
                // step. For example, students 11,12 with types 1,3 send "11,12" and "1,3", pairing
                // 11 with 1 and 12 with 3.
                params.put("StudentIDs", save ? TextUtils.join(",", Util.AttStudentID) : null);
                params.put("StudentAttendanceTypeIDs", save ? TextUtils.join(",", Util.AttAttendanceTypeID) : null);
                params.put("AttendanceDate", Util.uSelectedDate);
                params.put("AttendanceTakenCount", null);
                // UserID is the account's STID, sent with both commands.
                params.put("UserID", Util.STID);
                params.put("Command", command);
                Log.v("requestpar", String.valueOf(params));
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return new JSONObject(params).toString().getBytes();
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
