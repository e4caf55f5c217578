/*
 * Draws one month's attendance totals as three bars. onCreateView binds the views and, when a
 * connection is present, calls MarkAttendence to post the request; the reply listener parses
 * "Table1", calls setBar once per bar and then shows the graph layout. The month is read from
 * Util.uMonthYear at Util.selectedposition twice, for the heading and again when the request body
 * is built, so that index must stay valid until the request is sent. The progress dialog is made
 * with the view and is shown only while the request runs.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Graph" tab of StudentViewAttendance: the totals of the month at Util.selectedposition in
 * Util.uMonthYear, one bar per attendance type (present, absent, not taken), each as long as its
 * share of the working days.
 */
public class Fragment_Graph_View extends Fragment {
    private String TAG = Fragment_Graph_View.class.getSimpleName();
    /**
     * Tag under which the request is queued in AppController's queue.
     */
    private String tag_json_obj = "studentgraph_string";
    private TextView txtMonth, txtWorking, presentCount, absentCount, notTakenCount;
    private LinearLayout graphLay, presentLay, absentLay, notTakenLay;
    private View presentBar, absentBar, notTakenBar;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_graph_view, container, false);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        // The user can't cancel the dialog, so only the reply or error listener closes it.
        pDialog.setCancelable(false);
        txtMonth = v.findViewById(R.id.txtgraphmonth);
        txtWorking = v.findViewById(R.id.txtgraphworking);
        graphLay = v.findViewById(R.id.graphlay);
        presentLay = v.findViewById(R.id.presentlay);
        presentBar = v.findViewById(R.id.presentbar);
        presentCount = v.findViewById(R.id.presentcount);
        absentLay = v.findViewById(R.id.absentlay);
        absentBar = v.findViewById(R.id.absentbar);
        absentCount = v.findViewById(R.id.absentcount);
        notTakenLay = v.findViewById(R.id.nottakenlay);
        notTakenBar = v.findViewById(R.id.nottakenbar);
        notTakenCount = v.findViewById(R.id.nottakencount);
        txtMonth.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
        // Util.selectedposition must be a valid index into Util.uMonthYear, or get throws.
        txtMonth.setText(Util.uMonthYear.get(Util.selectedposition).toUpperCase());

        // Without a connection the Normal tab shows the error dialog, so this tab only stays empty.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            MarkAttendence();
        }
        return v;
    }

    private void showProgressDialog() {
        // The reply can arrive after the user has left, so show is skipped once the activity is
        // gone or finishing, and also when the dialog is already up.
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // The same guards as showProgressDialog, so a late reply does not touch the dialog of a
        // finished activity.
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /** A bar's length is its count out of the working days. */
    private void setBar(LinearLayout lay, View bar, TextView count, String days, String workingDays) {
        // The weight sum is the working days, but at least 1, and the bar's weight is its count,
        // so the bar takes count/working of the row's weighted space. With 22 working days and 18
        // present it fills 18/22, about 82%; with 0 working days the sum becomes 1. Both strings
        // must parse as numbers.
        lay.setWeightSum(Math.max(Float.parseFloat(workingDays), 1));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        params.weight = Float.parseFloat(days);
        bar.setLayoutParams(params);
        count.setText(days);
    }

    /**
     * Posts the same request as the Normal tab (Command StudentAttendance) and draws the totals of
     * its "Table1".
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
                    // The first and last characters, the quotes around the returned string, are
                    // cut off before the text is compared or parsed.
                    String res = response.substring(1, response.length() - 1);
                    // The Normal tab shows the toast for this reply; here the bars are only hidden.
                    if (res.equalsIgnoreCase("No details are available.")) {
                        graphLay.setVisibility(View.GONE);
                        return;
                    }
                    // Removing every backslash undoes the escaping of the inner quotes, so the
                    // text parses as a JSON object.
                    JSONObject listdetailobject = new JSONObject(res.replaceAll("\\\\", ""));
                    JSONArray getarraydetail = listdetailobject.getJSONArray("Table1");
                    // Each row sets all three bars and the working-days text, so with several rows
                    // the last one wins. With no rows the bars keep their layout defaults, and the
                    // graph is still shown.
                    for (int i = 0; i < getarraydetail.length(); i++) {
                        JSONObject totals = getarraydetail.getJSONObject(i);
                        String workingDays = totals.getString("TotalWorkingDays");
                        txtWorking.setText("Working Days: " + workingDays);
                        setBar(presentLay, presentBar, presentCount, totals.getString("TotalAttendeceDays"), workingDays);
                        setBar(absentLay, absentBar, absentCount, totals.getString("TotalAbsentDays"), workingDays);
                        setBar(notTakenLay, notTakenBar, notTakenCount, totals.getString("TotalNotTakenAttendance"), workingDays);
                    }
                    graphLay.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    // A malformed reply or a missing key only logs the trace; the graph keeps its
                    // visibility, and the dialog is already hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On a network or server error only the dialog is closed; the bars stay as they
                // were.
                hideProgressDialog();
            }
        }) {

            @Override
            public byte[] getBody() {
                Map<String, String> params2 = new HashMap<>();
                params2.put("SchoolID", Util.SchoolID);
                params2.put("AcademicYear", Util.strAcademicYear);
                // The same month as the heading, read again at the moment Volley builds the body.
                params2.put("MonthYear", Util.uMonthYear.get(Util.selectedposition));
                params2.put("ClassDivisionID", Util.strClassDivMappedID);
                params2.put("StudentID", Util.STID);
                // The map carries every key of the shared MarkAttendence request shape; the keys
                // the StudentAttendance command leaves unused hold null.
                params2.put("StudentIDs", null);
                params2.put("StudentAttendanceTypeIDs", null);
                params2.put("AttendanceDate", null);
                params2.put("AttendanceTakenCount", null);
                params2.put("UserID", null);
                params2.put("Command", "StudentAttendance");
                Log.v("requestpar", String.valueOf(params2));
                // getBytes with no charset uses the platform default, which is UTF-8 on Android
                // and matches the declared content type.
                return new JSONObject(params2).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Volley delivers both listeners on the main thread, so they can update the views
        // directly.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
