/*
 * Shows one student's attendance for a single month on a calendar, with summary counts beside it.
 * The month comes from the shared static state in Util: Util.uMonthYear is the list of months,
 * Util.selectedposition indexes into it, Util.selectedMonth_Year holds the chosen entry, and
 * Util.selectedMonth_YearCopy holds the last month that was loaded. The month picker dialog and
 * the previous/next buttons update that state, move the calendar, re-run
 * checkpreviousnextbuttonsettings, and then call MarkAttendence. MarkAttendence posts a JSON
 * request through AppController's Volley queue, and its response callback later fills the counts
 * and adds one colored event per day through getEvents.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_View extends Fragment {
    /**
     * Log tag used by the response and error callbacks of the attendance request.
     */
    private String TAG = Fragment_View.class.getSimpleName();
    /**
     * Tag passed with each attendance request when it is added to AppController's queue.
     */
    private String tag_json_obj = "studentview_string";
    private CompactCalendarView compactCalendarView;
    /**
     * Formats the calendar's first shown day as the full month name, a spaced dash and a
     * four-digit year, in the device locale; the toolbar text is this value in upper case.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM - yyyy", Locale.getDefault());
    private SimpleDateFormat ForMonth = new SimpleDateFormat("MMMM");
    private java.util.Calendar currentCalender = java.util.Calendar.getInstance(Locale.getDefault());
    /**
     * Holds the list most recently built by getEvents and handed to the calendar.
     */
    List<Event> events = null;
    private TextView HAbsent, CAbsent, HWorkingDays, CWorkingDays, noTakenDays, HPresent, CPresent, txtbar;
    private ImageButton next_button, prev_button;
    private LinearLayout infoLay;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    /**
     * Copy of Util.selectedposition taken each time a previous/next handler moves the index, so
     * the fragment and the shared state agree after each click.
     */
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the dialogs and finds the views, then sets the calendar to the stored or current
     * month and starts the first load if the connectivity check passes. It wires the month picker
     * and sets up the previous/next buttons last, so the buttons reflect Util.selectedposition as
     * it stands when the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view, container, false);
        // Non-cancelable, so the user cannot dismiss it while a request is in flight; only
        // showProgressDialog and hideProgressDialog change it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // One alert instance is reused for every no-connection message. Pressing OK finishes the
        // host activity and then ends the process with System.exit(0), so showing it always leads
        // out of the app.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });

        compactCalendarView = v.findViewById(R.id.compactcalendar_view);
        txtbar = v.findViewById(R.id.txttoolbar);
        prev_button = v.findViewById(R.id.prev_button);
        next_button = v.findViewById(R.id.next_button);
        HWorkingDays = v.findViewById(R.id.hworkingday);
        CWorkingDays = v.findViewById(R.id.cworkingday);
        noTakenDays = v.findViewById(R.id.noTakenDays);
        HPresent = v.findViewById(R.id.hpresent);
        CPresent = v.findViewById(R.id.cpresent);
        HAbsent = v.findViewById(R.id.habsent);
        CAbsent = v.findViewById(R.id.cabsent);


        // Each call loads the typeface from assets again; the same asset font is applied to each
        // summary label.
        HWorkingDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        CWorkingDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        HPresent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        CPresent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        HAbsent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        noTakenDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

        infoLay = v.findViewById(R.id.infolay);


        // Entries are parsed with "MMM-yyyy" in English, the language of the month names in
        // Util.uMonthYear, whatever the device's locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            // If the month and year are selected then parse them to simple date format
            if (Util.selectedMonth_Year != null) {
                date = sdf.parse(Util.selectedMonth_Year);
                System.out.println(date);
                System.out.println(sdf.format(date));
            }
            else {
                // By default take the current date and parse into simple date format
                java.util.Calendar cal = java.util.Calendar.getInstance();
                date = cal.getTime();
                // Formatting today with "MMM-yyyy" and parsing the result back keeps only the
                // month and year. The calendar therefore gets midnight on the first day of the
                // current month, the same kind of value a picked entry produces.
                date = sdf.parse(sdf.format(date));
                System.out.println(date);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The calendar's month drives the toolbar text read below, so this must run before
        // getFirstDayOfCurrentMonth is called.
        compactCalendarView.setCurrentDate(date);


        // getFirstDayOfCurrentMonth returns the first day of the month the calendar now shows, so
        // the toolbar matches whichever branch above set the date.
        String dateString = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());

        txtbar.setText(dateString.toUpperCase());

        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

        // Tapping the month title opens a picker dialog that lists every entry of Util.uMonthYear.
        txtbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back presses and outside touches do not close it; only the
                // cancel icon or picking an entry dismisses it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.spinner_dailog);
                dialog.show();

                // The adapter reads the same Util.uMonthYear list, so list positions line up with
                // the index stored in Util.selectedposition.
                ListView listView = dialog.findViewById(R.id.listsenddigital);
                AdpterforMonth_Year adpter_class = new AdpterforMonth_Year(Fragment_View.this, Util.uMonthYear);
                listView.setAdapter(adpter_class);


                TextView title = dialog.findViewById(R.id.titledialog);
                title.setText("Select Month Year");
                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));


                ImageView btn_cancel = dialog.findViewById(R.id.btnCancelDetailsDialog);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Get the selected month and year
                        Util.selectedMonth_Year = Util.uMonthYear.get(position);

                        // Get the position of the selected month and year Used for next previous click functionality
                        Util.selectedposition = position;


                        // Three cases follow. If the pick equals the last loaded month (compared
                        // ignoring case), only the title is refreshed and nothing is reloaded.
                        // equalsIgnoreCase returns false for a null argument, so when nothing has
                        // been recorded yet the null branch is reached and the month loads. Any
                        // other month also loads. Both loading branches record the pick as loaded,
                        // move the calendar, request data and refresh the buttons.
                        if (Util.selectedMonth_Year.equalsIgnoreCase(Util.selectedMonth_YearCopy)) {

                            txtbar.setText(Util.selectedMonth_Year.toUpperCase());


                            txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                            dialog.dismiss();
                        }
                        else if (Util.selectedMonth_YearCopy == null){

                            txtbar.setText(Util.selectedMonth_Year.toUpperCase());

                            txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

                            // Recording the pick here means choosing it again later takes the
                            // first branch and skips the request.
                            Util.selectedMonth_YearCopy = Util.selectedMonth_Year;

                            // Parsing the entry gives midnight on the first day of that month, so
                            // the calendar jumps to it. An entry of the form "Mar-2024" would be
                            // read this way with English month names.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(Util.selectedMonth_Year);
                                System.out.println(date);
                                System.out.println(sdf.format(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The calendar must move before MarkAttendence. The request body is
                            // built from Util.selectedposition, which was set above when the item
                            // was clicked.
                            compactCalendarView.setCurrentDate(date);

                            // The request is asynchronous, so the counts and day events appear
                            // when the response arrives, after the dialog has closed.
                            MarkAttendence();

                            // Re-evaluated because the picked index may now be the first entry,
                            // the last entry or one in between, and each needs different buttons.
                            checkpreviousnextbuttonsettings();
                            dialog.dismiss();
                        } else {

                            // Marks the new month as loaded before the request, so an immediate
                            // reselect of the same entry does not fire a second request.
                            Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                            // Get the selected month and year which is displayed on calendar

                            txtbar.setText(Util.selectedMonth_Year.toUpperCase());


                            txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));


                            SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(Util.selectedMonth_Year);
                                System.out.println(date);
                                System.out.println(sdf.format(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            compactCalendarView.setCurrentDate(date);


                            MarkAttendence();



                            checkpreviousnextbuttonsettings();
                            dialog.dismiss();
                        }
                    }
                });


            }
        });

        // Turns off swiping between months, so the shown month changes only through the picker or
        // the buttons, which keep Util in step.
        compactCalendarView.shouldScrollMonth(false);

        // Today and the selected day get a transparent background, so only the attendance event
        // indicators add color to the grid.
        compactCalendarView.setCurrentDayBackgroundColor(getResources().getColor(R.color.transparent));
        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.transparent));

        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        // Weeks in the grid start on Sunday.
        compactCalendarView.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
        compactCalendarView.setShouldDrawDaysHeader(true);

        ConnectionDetector cd = new ConnectionDetector(getActivity());

        // The first load runs only when the connectivity check passes; otherwise the error dialog
        // is shown, and its OK ends the app.
        if (cd.isConnectingToInternet()) {

            MarkAttendence();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }


        // The buttons are set up whether or not the first load started.
        checkpreviousnextbuttonsettings();


        return v;
    }

    /**
     * Sets the visibility and click handlers of the previous/next buttons from where
     * Util.selectedposition falls in Util.uMonthYear. With one entry, both buttons are hidden. At
     * index 0 only next shows; in the middle both show; at the last index only previous shows.
     * Each handler moves the index by one, updates the title and the shared month strings, moves
     * the calendar, calls this method again and then requests data. For example, with three
     * entries a start at 0 shows next; one click gives index 1 (both buttons), another gives index
     * 2 (previous only). With an empty list or an out-of-range index, no branch changes anything.
     */
    private void checkpreviousnextbuttonsettings() {


        if (Util.uMonthYear.size() == 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);
        }
        else if (Util.selectedposition == 0) {
            if (Util.uMonthYear.size() > 1) {
                next_button.setBackgroundResource(R.drawable.next_btn);
                prev_button.setBackgroundResource(R.drawable.prev_btn);
                prev_button.setBackgroundResource(R.drawable.prev_btn);
                prev_button.setVisibility(View.GONE);
                next_button.setVisibility(View.VISIBLE);
                // Replaces any earlier listener on the next button. The same button gets a new
                // handler from whichever branch runs after the index moves.
                next_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ConnectionDetector cd = new ConnectionDetector(getActivity());

                        if (cd.isConnectingToInternet()) {

                            // The index moves before the list is read, so the entry one past the
                            // old position is loaded. This branch only runs when the list has at
                            // least two entries, so index 1 exists.
                            Util.selectedposition = Util.selectedposition + 1;
                            position = Util.selectedposition;
                            Util.selectedMonth_Year = Util.uMonthYear.get(position);
                            Log.v("postion", String.valueOf(position));
                            Log.v("totalcount", String.valueOf(Util.MonthYearCount));


                            txtbar.setText(Util.selectedMonth_Year.toUpperCase());

                            txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

                            // Kept equal to the shown month, so the picker treats this month as
                            // already loaded.
                            Util.selectedMonth_YearCopy = Util.selectedMonth_Year;


                            SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(Util.selectedMonth_Year);
                                System.out.println(date);
                                System.out.println(sdf.format(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            compactCalendarView.setCurrentDate(date);

                            // Called before the request so the buttons already match the new
                            // index. The handlers set here replace those of this branch.
                            checkpreviousnextbuttonsettings();



                            MarkAttendence();


                        } else {
                            alt_Dialog.setMessage("Internet Connection not Available..");
                            alt_Dialog.show();
                        }

                    }
                });

            }
        } else if (Util.selectedposition > 0 && Util.selectedposition < Util.uMonthYear.size() - 1) {

            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);

            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ConnectionDetector cd = new ConnectionDetector(getActivity());

                    if (cd.isConnectingToInternet()) {

                        // Moves back one entry. The new index is at least 0 because this branch
                        // needs an index above 0.
                        Util.selectedposition = Util.selectedposition - 1;
                        position = Util.selectedposition;
                        Util.selectedMonth_Year = Util.uMonthYear.get(position);
                        txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;


                        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = sdf.parse(Util.selectedMonth_Year);
                            System.out.println(date);
                            System.out.println(sdf.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        compactCalendarView.setCurrentDate(date);

                        checkpreviousnextbuttonsettings();

                        MarkAttendence();


                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }


                }
            });

            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ConnectionDetector cd = new ConnectionDetector(getActivity());

                    if (cd.isConnectingToInternet()) {

                        // Moves forward one entry. The new index is at most the last one because
                        // this branch needs an index below size minus one.
                        Util.selectedposition = Util.selectedposition + 1;
                        position = Util.selectedposition;
                        Log.v("postion", String.valueOf(position));
                        Log.v("totalcount", String.valueOf(Util.MonthYearCount));
                        Util.selectedMonth_Year = Util.uMonthYear.get(position);
                        txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;

                        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = sdf.parse(Util.selectedMonth_Year);
                            System.out.println(date);
                            System.out.println(sdf.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        compactCalendarView.setCurrentDate(date);

                        checkpreviousnextbuttonsettings();


                        MarkAttendence();


                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }


                }
            });


        } else if (Util.selectedposition == Util.uMonthYear.size() - 1) {
            if (Util.uMonthYear.size() > 1) {


                position = Util.selectedposition;


                next_button.setBackgroundResource(R.drawable.next_btn);
                prev_button.setBackgroundResource(R.drawable.prev_btn);
                // Disabled and hidden here. When another branch later calls setOnClickListener on
                // this button, Android makes it clickable again.
                next_button.setClickable(false);
                next_button.setVisibility(View.GONE);
                prev_button.setVisibility(View.VISIBLE);
                // Unlike the other handlers, this one does not run the connectivity check before
                // moving back and requesting data.
                prev_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Util.selectedposition = Util.selectedposition - 1;
                        position = Util.selectedposition;
                        Util.selectedMonth_Year = Util.uMonthYear.get(position);
                        txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;


                        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = sdf.parse(Util.selectedMonth_Year);
                            System.out.println(date);
                            System.out.println(sdf.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        compactCalendarView.setCurrentDate(date);

                        checkpreviousnextbuttonsettings();


                        MarkAttendence();


                    }
                });
            }
        }


    }

    /**
     * Shows the loading dialog only while the host activity is attached and not finishing, and
     * only if the dialog is not already showing. This makes repeated calls harmless.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && !pDialog.isShowing())
         pDialog.show();
    }

    /**
     * Dismisses under the same guards, so a response that arrives after the activity starts
     * finishing does not touch the dialog.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    /**
     * Posts the school, academic year, class, student and month (plus a command name) as JSON, and
     * renders the answer. The answer is a JSON string literal wrapping escaped JSON. For example,
     * a body of "{\"Table\":[]}" has its outer quotes cut and its backslashes removed, leaving
     * {"Table":[]}. "Table" gives per-day dates and statuses, which become calendar events;
     * "Table1" gives the summary counts.
     */
    private void MarkAttendence() {

        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();

                try {
                    // Cuts the first and last characters, the outer quotes of the string literal.
                    String res = response.substring(1, response.length() - 1);
                    // The server's no-data message is matched after the quotes are removed. The
                    // summary area is hidden and no events are added.
                    if (res.equalsIgnoreCase("No details are available.")) {
                       infoLay.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "No details are available.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Removing every backslash turns the escaped quotes back into plain quotes so
                    // the text parses as a JSON object.
                    String mainResponse = res.replaceAll("\\\\", "");
                    Log.v("Response Student list",mainResponse);
                    infoLay.setVisibility(View.VISIBLE);
                    JSONObject listdetailobject = new JSONObject(mainResponse);

                    // One row per day. Dates and statuses go into two lists that match by index; a
                    // row whose read fails is printed and the loop continues.
                    JSONArray getdayarray = listdetailobject.getJSONArray("Table");
                    int getdayarraysize = getdayarray.length();
                    ArrayList<String> gadayDate = new ArrayList<>();
                    ArrayList<String> gadayStatus = new ArrayList<>();
                    gadayDate.clear();
                    gadayStatus.clear();
                    for (int i = 0; i < getdayarraysize; i++) {

                        JSONObject getdays = null;
                        try {
                            getdays = getdayarray.getJSONObject(i);

                            String dayDate = getdays.getString("AttendanceDate");
                            gadayDate.add(dayDate);

                            String Status = getdays.getString("AttendanceType");
                            gadayStatus.add(Status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Summary rows. Each row overwrites the four values, so with several rows the
                    // last one wins, and with none the values keep their initial null or empty
                    // text.
                    JSONArray getarraydetail = listdetailobject.getJSONArray("Table1");

                    int getarraydetailsize = getarraydetail.length();


                    String totalattendencedays = null;
                    String totalworkingdays = null;
                    String TotalAbsentDays = null;
                    String TotalNotTakenAttendance = "";
                    for (int i = 0; i < getarraydetailsize; i++) {

                        JSONObject getAttandenceDetaildday = null;
                        try {
                            getAttandenceDetaildday = getarraydetail.getJSONObject(i);

                            totalattendencedays = getAttandenceDetaildday.getString("TotalAttendeceDays");
                            totalworkingdays = getAttandenceDetaildday.getString("TotalWorkingDays");
                            TotalAbsentDays = getAttandenceDetaildday.getString("TotalAbsentDays");
                            TotalNotTakenAttendance = getAttandenceDetaildday.getString("TotalNotTakenAttendance");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                    Log.v("TotalAttendeceDays", ""+totalattendencedays);
                    Log.v("TotalWorkingDays", ""+totalworkingdays);

                    // Only the C-prefixed labels and the not-taken label are filled here; the
                    // H-prefixed labels are not set by this response.
                    CWorkingDays.setText(totalworkingdays);
                    CPresent.setText(totalattendencedays);
                    CAbsent.setText(TotalAbsentDays);
                    noTakenDays.setText(TotalNotTakenAttendance);

                    // Day dates are expected as numeric month-day-year separated by dashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    Date date = null;
                    // convert to simple date format and add that date to calender according to attandence status
                    for (int i = 0; i < gadayDate.size(); i++) {
                        try {
                            date = sdf.parse(gadayDate.get(i));
                            System.out.println(date);
                            System.out.println(sdf.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        currentCalender.setTime(date);
                        currentCalender.add(java.util.Calendar.DAY_OF_MONTH, i);
                        // Each day becomes one event at that date's time, colored by getEvents.
                        // addEvents appends them to the calendar's events.
                        events = getEvents(date, gadayStatus.get(i));
                        compactCalendarView.addEvents(events);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // On a network or server error, the callback only logs the error and hides the loading
            // dialog; the counts and events already on screen stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            // Volley calls this when it sends the request, not when MarkAttendence runs. The month
            // therefore comes from the list entry at Util.selectedposition at send time, not from
            // Util.selectedMonth_Year.
            @Override
            public byte[] getBody() {
                Map<String, String> params2 = new HashMap();


                params2.put("SchoolID", Util.SchoolID);
                params2.put("AcademicYear", Util.strAcademicYear);
                params2.put("MonthYear", Util.uMonthYear.get(Util.selectedposition));
                params2.put("ClassDivisionID", Util.strClassDivMappedID);
                params2.put("StudentID", Util.STID);
                params2.put("StudentIDs", null);
                params2.put("StudentAttendanceTypeIDs", null);
                params2.put("AttendanceDate", null);
                params2.put("AttendanceTakenCount", null);
                params2.put("UserID", null);
                params2.put("Command", "StudentAttendance");

                Log.v("requestpar", String.valueOf(params2));

                // String.getBytes() uses the platform default charset, which is UTF-8 on Android,
                // matching the declared content type.
                return new JSONObject(params2).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }


    /**
     * Picks one colored event for a day. A Sunday gets its own color whatever its status;
     * otherwise "P" and "A" (matched ignoring case) each get a color, and any other status gets
     * white. The weekday name is formatted in the device's default locale, so the Sunday match
     * applies only where that locale yields the English name. The returned list has exactly one
     * element and a fixed size.
     */
    private List<Event> getEvents(Date date, String status) {

        String dayName = new SimpleDateFormat("EEEE").format(date);
        if (dayName.equalsIgnoreCase("Sunday")) {
            return Arrays.asList(new Event(Color.rgb(200, 166, 79), date.getTime()));
        } else if (status.equalsIgnoreCase("P")) {
            return Arrays.asList(new Event(Color.rgb(160, 197, 88), date.getTime()));
        } else if (status.equalsIgnoreCase("A")) {
            return Arrays.asList(new Event(Color.rgb(210, 113, 113), date.getTime()));
        } else {
            return Arrays.asList(new Event(Color.rgb(255, 255, 255), date.getTime()));
        }
    }


    /**
     * Supplies the month strings to the picker's list. It keeps a reference to the list it is
     * given, and getItem returns the position rather than the string, so the click handler reads
     * the entry from Util.uMonthYear by that position.
     */
    public class AdpterforMonth_Year extends BaseAdapter {
        Fragment_View context;

        ArrayList<String> Month_Year;
        LayoutInflater minflator;

        public AdpterforMonth_Year(Fragment_View fragment_student, ArrayList<String> uMonthYear) {
            context = fragment_student;
            Month_Year = uMonthYear;
        }

        @Override
        public int getCount() {
            return Month_Year.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is offered; otherwise it rebinds the recycled
         * one. It sets the text and reloads the font from assets on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            minflator = LayoutInflater.from(getActivity());


            if (convertView == null) {

                convertView = minflator.inflate(R.layout.textview, parent, false);


            }
            TextView Month_Year_name = convertView.findViewById(R.id.classn);


            Month_Year_name.setText(Month_Year.get(position));

            Month_Year_name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular_0.ttf"));


            return convertView;
        }

        /**
         * Builds drop-down rows the same way as getView, with the font applied before the text.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            minflator = LayoutInflater.from(getActivity());


            if (convertView == null) {

                convertView = minflator.inflate(R.layout.textview, parent, false);

            }

            TextView Month_Year_name = convertView.findViewById(R.id.classn);
            Month_Year_name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular_0.ttf"));

            Month_Year_name.setText(Month_Year.get(position));


            return convertView;
        }


    }

}
