package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One circular in full: the row that PrincipalDesk, PrincipalCircular or PrincipalDeskOffline put
 * at Util.selectedpositionPrincipal of Util.arrListPrincipal. Opening an unread circular online
 * tells the server it was read. Back returns to the account's landing screen.
 */
public class PrincipalDesk_Details extends NavigationActivity {

    private String TAG = "PrincipalDesk_Details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.principal_desk_details, null, false);
        contentFrameLayout.addView(v);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Principal's Desk");
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        SearchClassForPrincipalDesk circular = Util.arrListPrincipal.get(Util.selectedpositionPrincipal);
        ((TextView) v.findViewById(R.id.txtTitle)).setText(circular.getTitle());
        ((TextView) v.findViewById(R.id.txtMessage)).setText(Html.fromHtml(circular.getMessage()));
        ((TextView) v.findViewById(R.id.txtDate)).setText(circular.getCreatedOn());
        ((TextView) v.findViewById(R.id.txtSource)).setText(circular.getSource());
        ImageView attachment = (ImageView) v.findViewById(R.id.imgAttachment);
        String url = circular.getAttachment();
        if (url != null && url.startsWith("http")) {
            Picasso.get().load(url).into(attachment);
        } else {
            attachment.setVisibility(View.GONE);
        }

        String readOn = circular.getReadOn();
        if (!Util.offline && (readOn == null || readOn.isEmpty() || readOn.equalsIgnoreCase("null"))) {
            UpdateReadOn(TAG, circular.getCommunicationUserID());
        }
    }

    /** /Homework/CommunicationUpdate: this user has read the circular (or homework) now. HomeWork_Details uses it too. */
    static void UpdateReadOn(final String TAG, final String communicationUserID) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("CommunicationUserID", communicationUserID);
                params.put("UserID", Util.strUserID);
                params.put("Command", "UpdateReadOn");
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, TAG + "_string");
    }

    @Override
    public void onBackPressed() {
        if (Util.offline) {
            startActivity(new Intent(this, PrincipalDeskOffline.class));
        } else if ("PRN".equalsIgnoreCase(Util.uaUserTypeConst.get(0))) {
            startActivity(new Intent(this, DashBoard.class));
        } else {
            startActivity(new Intent(this, PrincipalDesk.class));
        }
        finish();
    }
}
