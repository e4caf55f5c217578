/*
 * Loads and shows a student's months of attendance. When a connection is available, it posts a
 * GetMonthAndYear command and turns the reply into a list of month-year strings. If today's month
 * is in that list, it builds a two-page pager, Normal and Graph, with custom tab views. Util
 * fields hold the shared selection state: the chosen month and its position, a copy of the month
 * the pager was built for, and the selected tab name. The load, the month picker and the tab
 * listener all read or write these fields. Back asks to exit, then clears Util's cached lists and
 * closes this activity and those below it in the task.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * The layout set up by NavigationActivity must already contain the frame and toolbar views that
 * onCreate looks up before inflating this screen's content.
 */
public class StudentViewAttendance extends NavigationActivity {
    private String TAG = StudentViewAttendance.class.getSimpleName();
    private String tag_json_obj = "StudentViewAttendance_string";
    private ProgressDialog pDialog;
    /**
     * Kept in a field so onDestroy can cancel a request that is still in flight.
     */
    private StringRequest strReq;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * These are assigned only in setupTabIcons, and the tab listener shows one and hides the
     * other, so the listener depends on setupTabIcons having run.
     */
    private View graph_view, Line_view;
    private TextView txtSetMonth_Year;
    private LinearLayout laySetMonth_Year;
    /**
     * Shared error alert whose OK button ends the whole process, not just this screen.
     */
    private AlertDialog alt_Dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no root, so it is not attached yet; the next line places it in the frame.
        @SuppressLint("InflateParams") View allContents = inflater.inflate(R.layout.student_view_attendance, null,false);
        frame.addView(allContents);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish alone would leave the process running, so System.exit(0) ends it right
                // after.
                StudentViewAttendance.this.finish();
                System.exit(0);
            }
        });
        TextView TVtTittle = (TextView) toolbar
                .findViewById(R.id.toolbar_title);
        TVtTittle.setText("View Attendance");
        TVtTittle.setTypeface(Typeface.createFromAsset(getAssets(),
                "Questrial-Regular.ttf"));
        txtSetMonth_Year = (TextView) findViewById(R.id.spinreplas);
        laySetMonth_Year = (LinearLayout) findViewById(R.id.spi_arr);
        ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
        // The request goes out only when connected; otherwise the alert appears, nothing loads,
        // and its OK ends the app.
        if (cd.isConnectingToInternet()) {
            MarkAttendence();
        }else{
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // This field is set before any reply can use it: Volley delivers responses on the main
        // thread, which only happens after onCreate returns.
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // With the built-in indicator hidden, the selected tab is marked only by the line_view and
        // graph_view toggling below.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // TabLayout reports the unselect of the old tab before the select of the new one, so
        // Util.Tabselected ends with the new tab's name: moving from tab 0 to tab 1 sets List,
        // then Grid.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        Util.Tabselected = "List";
                        Log.v("onTabSelected", Util.Tabselected);
                        break;
                    case 1:
                        Util.Tabselected = "Grid";
                        // Repeats the view state that the unselect of tab 0 has just set.
                        graph_view.setVisibility(View.VISIBLE);
                        Line_view.setVisibility(View.GONE);
                        Log.v("onTabSelected", Util.Tabselected);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        Util.Tabselected = "List";
                        Log.v("onTabUnselected", Util.Tabselected);
                        // Leaving tab 0 means tab 1 is about to be selected, so the graph marker
                        // shows.
                        Line_view.setVisibility(View.GONE);
                        graph_view.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Util.Tabselected = "Grid";
                        // Leaving tab 1 swaps the markers back for tab 0; onTabSelected's case 0
                        // changes no views, so this branch alone sets them.
                        Line_view.setVisibility(View.VISIBLE);
                        graph_view.setVisibility(View.GONE);
                        Log.v("onTabUnselected", Util.Tabselected);

                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only rewrites the tab name; no view changes.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        Util.Tabselected = "List";
                        Log.v("onTabReselected", Util.Tabselected);
                        break;
                    case 1:
                        Util.Tabselected = "Grid";
                        Log.v("onTabReselected", Util.Tabselected);
                        break;
                }

            }
        });
    }

    private void showProgressDialog() {
        // The isFinishing check keeps a dialog from being shown on a window that is closing, and
        // isShowing keeps repeated calls harmless.
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        // Same guards as showProgressDialog, so a late reply after finish does not touch the
        // dialog.
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Each call swaps in a new adapter with fresh Normal and Graph fragments, so the pages are
     * rebuilt from scratch; the tab linking and the custom tab views must be redone after it.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_View(), "Normal");
        adapter.addFragment(new Fragment_Graph_View(), "Graph");
        viewPager.setAdapter(adapter);
    }

    /**
     * Inflates custom_tab_copy once and moves two of its child layouts into tabs 0 and 1. It must
     * follow tabLayout.setupWithViewPager, which recreates the tabs without these custom views,
     * and it needs at least two tabs or getTabAt returns null. It also reassigns Line_view and
     * graph_view to the new views on each call.
     */
    private void setupTabIcons() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_copy,null);
        LinearLayout linear_normal = (LinearLayout) view
                .findViewById(R.id.normal);
        TextView txtnoraml = (TextView) view.findViewById(R.id.txtnormal);
        Line_view = view.findViewById(R.id.line_view);
        txtnoraml.setTypeface(Typeface.createFromAsset(getAssets(),
                "mangalb.ttf"));
        // MATCH_PARENT lets each custom view fill its whole tab.
        linear_normal.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        tabLayout.getTabAt(0).setCustomView(linear_normal);
        LinearLayout linear_graph = (LinearLayout) view.findViewById(R.id.graph);
        TextView txtgraph = (TextView) view.findViewById(R.id.txtgraph);
        graph_view = view.findViewById(R.id.graph_view);
        txtgraph.setTypeface(Typeface.createFromAsset(getAssets(),
                "mangalb.ttf"));
        linear_graph.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        tabLayout.getTabAt(1).setCustomView(linear_graph);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {

        // Confirmation dialog built from exit_app; its views are found in the dialog's own content
        // after show.
        final Dialog exit = new Dialog(this);
        exit.setContentView(R.layout.exit_app);
        exit.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        exit.show();
        TextView txt_exit = (TextView) exit.findViewById(R.id.txtOldPasswordtitle);
        txt_exit.setText("Exit Application?");
        Button btn_yes = (Button) exit.findViewById(R.id.btnOK);
        Button btn_no = (Button) exit.findViewById(R.id.btnCancel);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Yes clears the shared Util lists and drops the cached bitmap, so these values do
                // not carry over if the process is reused; finishAffinity then closes this
                // activity and those below it in the task.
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

                exit.dismiss();
                finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog; back does nothing else, because super.onBackPressed
                // is never called.
                exit.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A month list still loading ends with the screen, and so does its dialog.
        if (strReq != null)
            strReq.cancel();
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        // super runs last, after the request and the dialog are dealt with.
        super.onDestroy();
    }

    /**
     * This and the three overrides below only call through to super and add no behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();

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
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Requests the months with attendance for the class and sets up the tabs
     * for the current month.
     */

    private void MarkAttendence() {
        // The dialog is shown before queuing; both the response and the error listener hide it.
        showProgressDialog();
        String url = Const.APPLICATION_HOST_URL
                + "/CourseAndTimeTable/MarkAttendence";
        // POST whose body comes from getBody below; the reply is handled as text and unwrapped by
        // hand before JSON parsing.
        strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Volley calls this on the main thread, so views can be updated directly.
                        Log.d(TAG, response);

                        hideProgressDialog();

                        try {
                            // Removes the outer pair of characters around the returned text,
                            // leaving either the error phrase or the escaped array.
                            response = response.substring(1,
                                    response.length() - 1);

                            // Matches the server's exact phrase, ignoring case; on a match nothing
                            // is parsed and the month picker is not attached.
                            if (response.equalsIgnoreCase(
                                    "Invalide School Code")) {
                                Toast.makeText(getApplicationContext(),
                                        "Invalid School Code",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // The regex matches one backslash, so escaped quotes such as \"
                                // become plain quotes that JSONArray can parse; a backslash inside
                                // a value is removed as well.
                                response = response.replaceAll("\\\\",
                                        "");
                                Log.v("Response MarkAttendence", response);
                                JSONArray JA = new JSONArray(response);
                                ArrayList<String> Month_Year = new ArrayList<>();
                                JSONObject jsonobject;
                                String mMonth_Year;
                                // Cleared first so a second load does not append to the old
                                // months; afterwards Util.uMonthYear holds exactly Month_Year in
                                // the same order, so an index into one is valid in the other.
                                Util.uMonthYear.clear();
                                for (int i = 0; i < JA.length(); i++) {
                                    // An entry that is not an object or has no MonthYear is
                                    // skipped on its own, and the rest of the list is kept.
                                    try {
                                        jsonobject = JA.getJSONObject(i);
                                        mMonth_Year = jsonobject.getString("MonthYear");
                                        Month_Year.add(mMonth_Year);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Util.uMonthYear.addAll(Month_Year);
                                // Formats today as the full month name, a hyphen and a four-digit
                                // year in the device's default locale, so a server entry matches
                                // only when it names months the same way; the comparison below
                                // ignores case.
                                String date = new SimpleDateFormat("MMMM-yyyy")
                                        .format(new Date());
                                Log.v("currentDateandTime", date);
                                // Each entry equal to today's month sets the label, the Util
                                // selection and the list size, then builds the pager. If no entry
                                // matches, the label stays unchanged and no pages exist until a
                                // month is picked.
                                for (int i = 0; i < Util.uMonthYear.size(); i++) {
                                    if(Util.uMonthYear.get(i).equalsIgnoreCase(date)){
                                        txtSetMonth_Year.setText(Month_Year.get(i));
                                        Util.selectedMonth_Year = Month_Year.get(i);
                                        Util.selectedMonth_YearCopy = Month_Year.get(i);
                                        Util.Month=Month_Year.get(i);
                                        Util.selectedposition=i;
                                        Util.MonthYearCount=Month_Year.size();
                                        // Setting ViewPager for each Tabs
                                        setupViewPager(viewPager);
                                        tabLayout.setupWithViewPager(viewPager);
                                        setupTabIcons();
                                    }
                                }
                                // Attached after every successful parse, whether or not today's
                                // month matched; the listener keeps this load's Month_Year list.
                                laySetMonth_Year.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        final Dialog popup_dialog = new Dialog(StudentViewAttendance.this);
                                        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        // Back and outside touches do not close it; only the
                                        // cancel icon or a pick does.
                                        popup_dialog.setCancelable(false);
                                        popup_dialog.setContentView(R.layout.spinner_dailog);
                                        popup_dialog.show();
                                        ListView Lv = (ListView) popup_dialog.findViewById(R.id.listsenddigital);
                                        AdpterforMonth_Year adapter = new AdpterforMonth_Year(StudentViewAttendance.this,
                                                Month_Year);
                                        Lv.setAdapter(adapter);
                                        TextView tvcenter = (TextView) popup_dialog.findViewById(R.id.titledialog);

                                        tvcenter.setText("Select Month Year");
                                        tvcenter.setTypeface(Typeface.createFromAsset(getApplicationContext()
                                                .getAssets(), "Questrial-Regular.ttf"));
                                        ImageView imcancel = (ImageView) popup_dialog
                                                .findViewById(R.id.btnCancelDetailsDialog);
                                        imcancel.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                                popup_dialog.dismiss();
                                            }
                                        });
                                        Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                                // position indexes Month_Year directly, because the
                                                // adapter shows that same list in the same order.
                                                Util.selectedMonth_Year = Month_Year.get(position);
                                                Util.selectedposition=position;
                                                // Util.selectedMonth_YearCopy records the month the
                                                // pager was last rebuilt for, the current month
                                                // after the load. Choosing it again only updates
                                                // the label.
                                                if (Util.selectedMonth_Year.equalsIgnoreCase(Util.selectedMonth_YearCopy)) {
                                                    txtSetMonth_Year.setText(Util.selectedMonth_Year);
                                                    popup_dialog.dismiss();
                                                } else {
                                                    if (Util.selectedMonth_YearCopy == null) {
                                                        txtSetMonth_Year.setText(Util.selectedMonth_Year);
                                                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                                        // The tabs are linked here too, since the load
                                                        // links them only when the current month is
                                                        // listed; setupTabIcons needs tabs 0 and 1.
                                                        setupViewPager(viewPager);
                                                        tabLayout.setupWithViewPager(viewPager);
                                                        setupTabIcons();
                                                        popup_dialog.dismiss();
                                                    } else {
                                                        // A month other than the recorded one: it is
                                                        // recorded, and the pager and tabs are rebuilt so
                                                        // fresh fragments replace those built for the
                                                        // earlier month.
                                                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                                        txtSetMonth_Year.setText(Util.selectedMonth_Year);
                                                        setupViewPager(viewPager);
                                                        tabLayout.setupWithViewPager(viewPager);
                                                        setupTabIcons();
                                                        popup_dialog.dismiss();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(),
                                    "Details are not available..!!",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged and the dialog hidden, so the screen stays without a
                // month list or a picker.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }


        }) {

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Only SchoolID, AcademicYear, ClassDivisionID and Command get values, with
                // Command set to GetMonthAndYear; the remaining keys are put in the map as null.
                Map<String, String> params = new HashMap<>();
                params.put("SchoolID", Util.SchoolID);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("MonthYear", null);
                params.put("ClassDivisionID", Util.strClassDivMappedID);
                params.put("StudentID", null);
                params.put("StudentIDs", null);
                params.put("StudentAttendanceTypeIDs", null);
                params.put("AttendanceDate", null);
                params.put("AttendanceTakenCount", null);
                params.put("UserID", null);
                params.put("Command", "GetMonthAndYear");
                Log.v("requestpar", String.valueOf(params));
                // getBytes uses the platform default charset, UTF-8 on Android, which matches the
                // declared content type.
                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Backs the month picker; it keeps the caller's list rather than its own, so row positions
     * line up with Month_Year in the click handler.
     */
    public class AdpterforMonth_Year extends BaseAdapter {
        Context context;
        LayoutInflater minflator;
        ArrayList<String> Month_Year = new ArrayList<>();

        public AdpterforMonth_Year(Context context, ArrayList<String> Month_Year) {
            this.context = context;
            this.Month_Year = Month_Year;
        }

        @Override
        public int getCount() {

            return Month_Year.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position, not the month string; the click handler reads the month from
            // its own list instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row arrives as convertView, so only new rows are inflated; the text and
            // typeface are set every time because a reused row still shows its old month.
            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }
            TextView classn = (TextView) convertView.findViewById(R.id.classn);
            classn.setText(Month_Year.get(position));
            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
            classn.setTypeface(typeface);
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }
            TextView classn = (TextView) convertView.findViewById(R.id.classn);
            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
            classn.setTypeface(typeface);
            classn.setText(Month_Year.get(position));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, matching getItem.
            return position;
        }
    }

}
