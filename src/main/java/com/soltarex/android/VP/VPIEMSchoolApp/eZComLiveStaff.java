package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
 * Staff eZComLive: the video messages this staff member sent, newest first (/Homework/DigitalDairy,
 * Command GET_SENTDIGITALVIDEO). The compose icon opens SendVideo_eZcomLive, which starts this list
 * again after a send and on Back, so this screen closes when it opens the composer.
 */
public class eZComLiveStaff extends NavigationActivity {

    private String TAG = "eZComLiveStaff";
    private String tag_json_obj = "eZComLiveStaff_string";
    private ProgressDialog pDialog;
    private ListView list;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.digaital_diary_staff, null, false);
        frameLayout.addView(activityView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(Util.toolbarName);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // the list holds every class this staff member wrote to, so the class filter is not used
        findViewById(R.id.spi_arr3).setVisibility(View.GONE);
        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.textView1);

        findViewById(R.id.editprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(eZComLiveStaff.this, SendVideo_eZcomLive.class));
                finish();
            }
        });

        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            VideoLogs();
        } else {
            new AlertDialog.Builder(this).setTitle("Error Message").setIcon(R.drawable.error)
                    .setMessage("Internet Connection not Available..").setPositiveButton("OK", null).show();
        }
    }

    private void VideoLogs() {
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
                        DigitalDiaryStaff.showRows(eZComLiveStaff.this, response, list, text);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_SENTDIGITALVIDEO");
                params.put("Source", "DigitalVideo");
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
