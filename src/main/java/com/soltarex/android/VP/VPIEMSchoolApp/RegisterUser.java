/*
 * Links a username and password to the current device by posting an ADDUSER command to the
 * MobileDetails endpoint, then routes the user to another screen. onCreate sets up the dialogs and
 * a sign-up button handler that checks connectivity and non-empty input, stores the credentials in
 * static Util fields, and calls MobileDetails. MobileDetails sends the request through the
 * app-wide Volley queue. Its response handler unwraps and parses the JSON, copies the FTP entries
 * into Util arrays, and on a MAPPINGDONE acknowledgement clears the cached Util user data and
 * restarts at SplashScreen. Back navigation and onResume also choose their next screen from shared
 * Util state.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUser extends AppCompatActivity {
    private  String TAG = "RegisterUser";
    /**
     * Tag passed with the request when it is added to the AppController queue.
     */
    private String tag_json_obj = "RegisterUser_string";
    private ProgressDialog pDialog;
    private String mUserName, mPassWord;
    private EditText edtUserID, edtPassWord;
    private Button btnregister;
    private ConnectivityManager connectivityManager;
    /**
     * Set once in onCreate and refreshed on every button tap, so it reflects the connection at the
     * moment of the tap.
     */
    private boolean connectivityState;
    private CheckInternet checkInternet;
    /**
     * A single error dialog reused for every error; its message is set just before each show.
     */
    private AlertDialog alt_Dialog;
    private ArrayList<String> Responcelist;
    private ArrayList<String> namelist;
    private ArrayList<String> registrationno;
    private ArrayList<String> studentid;
    private ArrayList<String> studentname;
    private ArrayList<String> mobilelist;
    private ArrayList<String> emaillist;
    private ArrayList<String> parentidlist;
    private ArrayList<String> studentfoto;
    private ArrayList<String> studentcode;

    /**
     * requestWindowFeature must run before setContentView, or Android throws, so the window setup
     * comes first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_register);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Register User");
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while the request runs; only
        // hideProgressDialog closes it.
        pDialog.setCancelable(false);
        connectivityManager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        checkInternet=new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);
        alt_Dialog=new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            } });
        edtUserID=(EditText) findViewById(R.id.edtUserName);
        edtPassWord=(EditText) findViewById(R.id.edtPassword);
        btnregister = (Button) findViewById(R.id.btnSignUp);
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again here because the connection may have changed since onCreate.
                connectivityState = checkInternet.isConnected(connectivityManager);
                if (!connectivityState) {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }else{
                    mUserName = edtUserID.getText().toString().trim();
                    mPassWord = edtPassWord.getText().toString().trim();
                    // Input is trimmed first, so a field holding only spaces counts as empty. Both
                    // empty gives one combined message instead of two toasts.
                    if (mUserName.length() == 0 && mPassWord.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Please enter username and password.", Toast.LENGTH_LONG).show();
                    }
                    else {
                        if (mUserName.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter username.", Toast.LENGTH_LONG).show();
                        } else if (mPassWord.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter password.", Toast.LENGTH_LONG).show();

                        }else{
                            // Written to static Util fields because getBody reads Util.uUserName
                            // and Util.uPassWord, not this activity's fields.
                            Util.uUserName=mUserName;
                            Util.uPassWord=mPassWord;
                            MobileDetails();
                        }
                    }
                }
            }
        });

    }
    /**
     * The Up button reuses onBackPressed, so both paths apply the same routing.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first. The first entry of Util.uaUserTypeConst then picks
        // the next screen. STF and STUD go to PrincipalDesk and PRN goes to DashBoard. Any other
        // value starts nothing. A null list, a null Util.UserTypeConst or an empty list goes to
        // SplashScreen.
        super.onBackPressed();
        if(Util.uaUserTypeConst!=null) {
            if (Util.UserTypeConst != null) {
                // Both conditions test the same thing, a non-empty list, so only get(0) on a list
                // with at least one element is reached.
                if (!Util.uaUserTypeConst.isEmpty() && Util.uaUserTypeConst.size() > 0) {
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                        Intent Main = new Intent(this, PrincipalDesk.class);
                        startActivity(Main);
                        finish();
                    }else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                        Intent Main = new Intent(this, PrincipalDesk.class);
                        startActivity(Main);
                        finish();
                    }else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                        Intent Main = new Intent(this, DashBoard.class);
                        startActivity(Main);
                        finish();
                    }
                }else{
                    Intent Main = new Intent(this, SplashScreen.class);
                    startActivity(Main);
                    finish();
                }
            } else {
                Intent Main = new Intent(this, SplashScreen.class);
                startActivity(Main);
                finish();
            }
        }else{
            Intent Main = new Intent(this, SplashScreen.class);
            startActivity(Main);
            finish();
        }
    }
    protected void onRestart() {
        super.onRestart();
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
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The fullscreen flags are applied again on every resume, not only at creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Runs on every resume, including the first one after onCreate. Without a usable
        // Util.UserID (null, empty, or the literal text "null"), the activity hands off to
        // SplashScreen and finishes.
        if(Util.UserID==null){
            Intent Main = new Intent(this, SplashScreen.class);
            startActivity(Main);
            finish();
        }else{
            if(Util.UserID.isEmpty() || Util.UserID==null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")){
                Intent Main = new Intent(this, SplashScreen.class);
                startActivity(Main);
                finish();
            }
        }

    }
    /**
     * The isFinishing guard keeps the dialog off a window that is being torn down. The isShowing
     * check prevents a second show.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Shows the progress dialog, then queues a POST. The success listener and the error listener
     * each hide the dialog.
     */
    private void MobileDetails() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/MobileDetails/MobileDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Response length " + response.length());
                        hideProgressDialog();
                        try {
                            // The body arrives as a quoted string, so the first and last
                            // characters are dropped. For example, "\"Invalid School Code\""
                            // becomes Invalid School Code. A body shorter than two characters
                            // makes substring throw, and the JSONException catch below does not
                            // handle that.
                            String rspns=response.substring(1, response.length()-1);
                            if(rspns.equalsIgnoreCase("Invalid School Code")){
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            }
                            else {
                                // Removes every backslash, so escaped quotes such as
                                // {\"MobileDetails\":...} become plain JSON that JSONObject can
                                // parse.
                                String body = rspns.replaceAll("\\\\", "");
                                Log.v("Response","Response length " + body.length());
                                JSONObject jsonObj = new JSONObject(body);
                                JSONArray MB = jsonObj.getJSONArray("MobileDetails");
                                int len2 = MB.length();
                                Responcelist = new ArrayList<String>();
                                String ACK=null;
                                // ACK keeps the value from the last entry that has one. An entry
                                // without ACK is only logged. An empty array leaves ACK null,
                                // which ends in the "Please try again" branch.
                                for (int i = 0; i < len2; i++) {
                                    try {
                                        JSONObject c = MB.getJSONObject(i);
                                        ACK = c.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A missing FTPDetails key throws and jumps to the outer catch, so
                                // no acknowledgement toast is shown even if ACK was read. Each
                                // Util FTP array must hold at least as many slots as the array has
                                // entries.
                                JSONArray MBFTP = jsonObj.getJSONArray("FTPDetails");
                                int len3 = MBFTP.length();
                                for (int i = 0; i < len3; i++) {
                                    JSONObject c =     MBFTP.getJSONObject(i);
                                    Util.FTPServerName[i]=c.getString("ServerName");
                                    Util.FTPUserName[i]=c.getString("UserName");
                                    Util.FTPPassword[i]=c.getString("Password");
                                    Util.FTPURL[i]=c.getString("URL");
                                }
                                // The constant is written first, so a null ACK compares false
                                // instead of throwing.
                                if("MAPPINGDONE".equalsIgnoreCase(ACK)) {
                                    // Empties the cached per-user lists and image data in Util
                                    // before restarting at SplashScreen, so none of the previous
                                    // account's data stays in these static fields.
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
                                    Util.bitmapimg=null;
                                    Toast.makeText(getApplicationContext(), "You have been successfully registered", Toast.LENGTH_LONG).show();
                                    Intent Main = new Intent(RegisterUser.this, SplashScreen.class);
                                    startActivity(Main);
                                    finish();
                                }else if("ALREADYMAPPED".equalsIgnoreCase(ACK)) {
                                    Toast.makeText(getApplicationContext(), "You have been Already registered", Toast.LENGTH_LONG).show();

                                }  else if("INVALIDELOGIN".equalsIgnoreCase(ACK)) {
                                    Toast.makeText(getApplicationContext(), "Invalid Login Credential.", Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are logged and the dialog is hidden. No toast or error
                // dialog is shown.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserID", Util.UserID);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("MobileNo", "");
                params.put("ApplicationType", "ANDROID");
                params.put("MobileOSVersion", null);
                params.put("MobileSDKVersion",null);
                params.put("MobileAppVersion", null);
                params.put("IP",null);
                params.put("NetworkType", null);
                params.put("UserName", Util.uUserName);
                params.put("Password", Util.uPassWord);
                params.put("Command", "ADDUSER");
                // Log the request without the password
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.put("Password", "****");
                Log.v("requestpar",String.valueOf(loggedParams));
                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return new JSONObject(params).toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }
}
