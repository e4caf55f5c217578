/*
 * Loads and shows the signed-in student's diary list. onCreate places the layout in the drawer
 * frame and prepares a blocking progress dialog. It calls DigitalDiaryLogs only when a network is
 * connected; otherwise it shows an error dialog and sends no request. DigitalDiaryLogs posts a
 * JSON body built from the Util session fields plus command and source, and passes the reply to
 * DigitalDiaryStaff.showRows, which fills the list or shows the empty text. command and source are
 * read only when the body is built, so a subclass that sets them changes what is fetched without
 * touching this flow.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Student digital diary: the entries sent to the signed-in student, newest first, with their photos
 * (/Homework/DigitalDairy, Command GET_STUDENTDIGITALDIARY). Opened from the drawer and by the
 * DigitalDairyStudent notification link.
 */
public class DigitalDairyStudent extends NavigationActivity {

    protected String TAG = "DigitalDairyStudent";
    /**
     * The tag this request is queued under in AppController.
     */
    protected String tag_json_obj = "DigitalDairyStudent_string";
    /** What the list asks for; eZComLiveStudent asks for the video messages instead. */
    protected String command = "GET_STUDENTDIGITALDIARY", source = "DigitalDiary";
    private ProgressDialog pDialog;
    private ListView list;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.digaital_diary_student, null, false);
        frameLayout.addView(activityView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(Util.toolbarName);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        // Not cancelable, so the user waits until one of the two request listeners dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.textView1);

        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            DigitalDiaryLogs();
        } else {
            new AlertDialog.Builder(this).setTitle("Error Message").setIcon(R.drawable.error)
                    .setMessage("Internet Connection not Available..").setPositiveButton("OK", null).show();
        }
    }

    private void DigitalDiaryLogs() {
        // A dialog cannot be shown for an activity that is already finishing, so in that case the
        // request still goes out but without the spinner.
        if (!isFinishing()) {
            pDialog.show();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        pDialog.dismiss();
                        // Shares the staff screen's parsing and adapter, so diary rows look the
                        // same for students and staff.
                        DigitalDiaryStaff.showRows(DigitalDairyStudent.this, response, list, text);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // A failed request only logs and closes the dialog; the list and empty text stay
                // as the layout left them.
                pDialog.dismiss();
            }
        }) {
            @Override
            public byte[] getBody() {
                // Volley calls getBody when it sends the request, so the values are those in Util
                // at that moment. The body is a flat JSON object whose key order follows the
                // HashMap, not the order of these puts.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("SchoolID", Util.SchoolID);
                params.put("ClassDivisionID", Util.strClassDivMappedID);
                // The student's ID comes from Util.STID, the same field the staff list sends as
                // StaffID.
                params.put("StudentID", Util.STID);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", command);
                params.put("Source", source);
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
