/*
 * Shows the stored circular and, when online, marks it read. onCreate fills the text fields,
 * renders the message as HTML and loads an http attachment with Picasso or hides the image. It
 * calls UpdateReadOn only while ReadOn counts as unread. UpdateReadOn is a static Volley POST
 * whose reply and error are only logged. Back picks the next screen from Util.offline and the
 * first user type, then finishes.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
 * tells the server it was read. Back returns to the account's landing screen. It has no drawer and
 * no network receiver of its own, so that it opens offline too.
 */
public class PrincipalDesk_Details extends AppCompatActivity {

    private String TAG = "PrincipalDesk_Details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_desk_details);
        getSupportActionBar().setTitle("Principal's Desk");
        View v = findViewById(android.R.id.content);

        // Util.selectedpositionPrincipal must be a valid index into Util.arrListPrincipal, set by
        // the list screen before this activity starts; otherwise get throws here.
        SearchClassForPrincipalDesk circular = Util.arrListPrincipal.get(Util.selectedpositionPrincipal);
        ((TextView) v.findViewById(R.id.txtTitle)).setText(circular.getTitle());
        ((TextView) v.findViewById(R.id.txtMessage)).setText(Html.fromHtml(circular.getMessage()));
        ((TextView) v.findViewById(R.id.txtDate)).setText(circular.getCreatedOn());
        ((TextView) v.findViewById(R.id.txtSource)).setText(circular.getSource());
        ImageView attachment = (ImageView) v.findViewById(R.id.imgAttachment);
        String url = circular.getAttachment();
        // Only values starting with http, which includes https, are loaded. A null, empty or
        // relative attachment value hides the image view instead.
        if (url != null && url.startsWith("http")) {
            Picasso.get().load(url).into(attachment);
        } else {
            attachment.setVisibility(View.GONE);
        }

        String readOn = circular.getReadOn();
        // ReadOn can be null (9-argument constructor), empty, or the text null from the server,
        // and all three count as unread. Offline nothing is sent, so the circular is marked only
        // when it is next opened online.
        if (!Util.offline && (readOn == null || readOn.isEmpty() || readOn.equalsIgnoreCase("null"))) {
            UpdateReadOn(TAG, circular.getCommunicationUserID());
        }
    }

    /** /Homework/CommunicationUpdate: this user has read the circular (or homework) now. HomeWork_Details uses it too. */
    static void UpdateReadOn(final String TAG, final String communicationUserID) {
        // Nothing is returned to the caller. The success and error listeners only log and touch no
        // view, so any screen can call this with its own TAG.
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
                // The body is a JSON object of three strings: this circular's CommunicationUserID,
                // the logged-in Util.strUserID and the fixed command UpdateReadOn.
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
        // The request is queued under the caller's TAG with _string appended.
        AppController.getInstance().addToRequestQueue(strReq, TAG + "_string");
    }

    @Override
    public void onBackPressed() {
        // Offline always returns to the offline list. Online, a user whose first entry in
        // Util.uaUserTypeConst is PRN goes to DashBoard and everyone else to PrincipalDesk, so
        // that list must not be empty.
        if (Util.offline) {
            startActivity(new Intent(this, PrincipalDeskOffline.class));
        } else if ("PRN".equalsIgnoreCase(Util.uaUserTypeConst.get(0))) {
            startActivity(new Intent(this, DashBoard.class));
        } else {
            startActivity(new Intent(this, PrincipalDesk.class));
        }
        // finish drops this screen, so Back from the screen just started does not come here again.
        finish();
    }
}
