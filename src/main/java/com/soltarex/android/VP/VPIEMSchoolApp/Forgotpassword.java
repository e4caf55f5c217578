/*
 * Runs a two-step password reset. Send OTP posts the typed user name, and an OTPSENT reply reveals
 * the hidden change-password section. Change Password checks the code and the matching passwords
 * locally, then posts them with the user name and the UserID remembered from the first reply. An
 * UPDATED reply sends the user to LoginScreen. Both calls share send, which shows the progress
 * dialog and posts a JSON body, and ack, which reads the reply's acknowledgement.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Forgot password, started from LoginScreen: the user name gets a one-time code from
 * /ValidateUser/PasswordOTP (it arrives as an SMS), which then sets a new password through
 * /ValidateUser/ChangePassword. Back returns to LoginScreen.
 */
public class Forgotpassword extends AppCompatActivity {

    private String TAG = "Forgotpassword";
    private String tag_json_obj = "Forgotpassword_string";

    private EditText userName, otp, newPassword, confirmPassword;
    private Button sendOtp, changePassword;
    private LinearLayout layChange;
    private ProgressDialog pDialog;
    /**
     * Filled by ack from any reply row that carries UserID and sent with the change request; it
     * stays empty if the OTP reply had none.
     */
    private String mUserID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs full screen, without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.forgotpassword);

        userName = (EditText) findViewById(R.id.edtUserName);
        otp = (EditText) findViewById(R.id.edtOTP);
        newPassword = (EditText) findViewById(R.id.edtNewPassword);
        confirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        sendOtp = (Button) findViewById(R.id.btnSendOTP);
        changePassword = (Button) findViewById(R.id.btnChangePassword);
        layChange = (LinearLayout) findViewById(R.id.layChangePassword);
        sendOtp.setTypeface(Typeface.createFromAsset(getAssets(), "MyriadPro-Regular.otf"));
        changePassword.setTypeface(Typeface.createFromAsset(getAssets(), "MyriadPro-Regular.otf"));
        // Hidden until the server confirms that an OTP was sent, so a code cannot be entered
        // first.
        layChange.setVisibility(View.GONE);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces counts as empty; the trimmed name is what gets sent.
                if (userName.getText().toString().trim().isEmpty()) {
                    userName.setError("Enter Username");
                } else {
                    passwordOTP(userName.getText().toString().trim());
                }
            }
        });

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = otp.getText().toString().trim();
                String password = newPassword.getText().toString().trim();
                // The checks run in this order and stop at the first problem, marking only that
                // field. The passwords are compared after trimming, so spaces around them never
                // cause a mismatch.
                if (code.isEmpty()) {
                    otp.setError("Enter OTP");
                } else if (password.isEmpty()) {
                    newPassword.setError("Enter New Password");
                } else if (!password.equals(confirmPassword.getText().toString().trim())) {
                    confirmPassword.setError("Password does not match");
                } else {
                    changePassword(code, password);
                }
            }
        });
    }

    private void passwordOTP(final String name) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserName", name);
        send("/ValidateUser/PasswordOTP", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String ACK = ack(response);
                // Any other ACK, including null when the reply could not be parsed, is reported as
                // an invalid user name.
                if ("OTPSENT".equalsIgnoreCase(ACK)) {
                    Toast.makeText(getApplicationContext(), "OTP has been sent to your registered mobile number.", Toast.LENGTH_LONG).show();
                    layChange.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid Username", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void changePassword(String code, String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserID", mUserID);
        // The user name is read from the field again, so editing it after the OTP step changes
        // what is sent.
        params.put("UserName", userName.getText().toString().trim());
        params.put("OTP", code);
        params.put("NewPassword", password);
        params.put("Source", "ForgotPassword");
        params.put("Command", "command");
        send("/ValidateUser/ChangePassword", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Anything but UPDATED, including an unreadable reply, is reported as an invalid
                // OTP, and the form stays open for another try.
                if ("UPDATED".equalsIgnoreCase(ack(response))) {
                    Toast.makeText(getApplicationContext(), "Password changed. Please sign in.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Forgotpassword.this, LoginScreen.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid OTP", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** The ACK of the reply's last row (the reply is unwrapped as the other screens do); keeps its UserID. */
    private String ack(String response) {
        String ACK = null;
        try {
            // Example: a quoted reply holding [{\"ACK\":\"OTPSENT\",\"UserID\":\"7\"}] loses its
            // outer quotes and all backslashes to become [{"ACK":"OTPSENT","UserID":"7"}], which
            // gives OTPSENT and UserID 7. Unlike showRows, no backslash-n is turned into <br>
            // here.
            String body = response.substring(1, response.length() - 1).replaceAll("\\\\", "");
            JSONArray arr = new JSONArray(body);
            // When several rows come back, the last row's ACK wins, and the last row that holds
            // UserID sets mUserID.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                ACK = obj.getString("ACK");
                if (obj.has("UserID")) {
                    mUserID = obj.getString("UserID");
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the method returns whatever ACK was read before it,
            // or null if none was.
            e.printStackTrace();
        }
        return ACK;
    }

    private void send(String path, final HashMap<String, String> params, Response.Listener<String> listener) {
        // The dialog is not cancelable, so it blocks input until one of the listeners hides it.
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + path, response -> {
            Log.d(TAG, response);
            pDialog.hide();
            // The caller's listener runs after the dialog is hidden, on the main thread.
            listener.onResponse(response);
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pDialog.hide();
                // Network or server errors stop here; the caller's listener is not called, so the
                // screen stays as it was.
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                // Every parameter is a string, so the body is a flat JSON object such as
                // {"UserName":"abc"}.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen: it starts a new LoginScreen and finishes this one.
        startActivity(new Intent(Forgotpassword.this, LoginScreen.class));
        finish();
    }
}
