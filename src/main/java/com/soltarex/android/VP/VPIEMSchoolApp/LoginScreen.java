/*
 * Runs the sign-in screen, or skips it when an earlier remembered login saved "firstTime" as "no".
 * When the device is online, it first posts Util.mSchoolCode to a school-validation endpoint, and
 * that reply fills Const.APPLICATION_HOST_URL and the school fields in Util. A tap on the login
 * button then posts the trimmed user name and password to that host. A successful reply puts the
 * user fields in Util, writes them to default SharedPreferences and opens SplashScreen. Both
 * requests go through the queue held by AppController and answer asynchronously on Volley
 * callbacks, so the login URL uses whatever host Const holds at tap time.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anuja.chkinternet.CheckInternet;
import com.google.android.material.textfield.TextInputLayout;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity
{
    private Context context;
    private EditText schoolCode, userName, passWord;
    private TextView forgotpassword, signup,studentcode;
    private String TAG = "LoginScreen";
    private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";
    private Button logIN, verify;
    private ConnectivityManager  connectivityManager;
    private ProgressDialog pDialog;
    /**
     * Result of the most recent connectivity check, taken once in onCreate and again on every
     * login tap.
     */
    private boolean connectivityState;
    /**
     * mUserName and mPassWord are captured when the login button is tapped; the login request's
     * getBody reads them later, so they must be set before loginService queues the request.
     */
    private String mSchoolCode, mUserName, mPassWord;
    private CheckInternet checkInternet;
    /**
     * A single error dialog reused for every connectivity failure; its OK button ends the whole
     * process, not just this screen.
     */
    private AlertDialog alt_Dialog;
    private LinearLayout remember,layschoolcode,layloginscreen;
    private ImageButton imgViewRememberme;
    private TextInputLayout schoolcodetext,usernametext,passwordtext,forgotpass;
    /**
     * Counts taps on the remember row or its icon; an even count means checked, so starting at 0
     * matches the checked default set in onCreate.
     */
    int rememberTaps = 0;

    /**
     * Status reported by school validation, empty until that reply arrives and set to "Inactive"
     * when the code is rejected; showErrorDialog reads it to decide whether to offer Retry.
     */
    private String isActiveStatus="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this);
        // A missing key yields "", so only an explicit "no" saved by a remembered login skips the
        // form.
        String firstTime=pre.getString("firstTime", "");
        if(firstTime.equals("no"))
        {
            startActivity(new Intent(LoginScreen.this,SplashScreen.class));
            // setContentView never runs on this path; finish keeps Back from returning to an empty
            // activity.
            finish();
        }
        else
        {
            setContentView(R.layout.ezcom_login);

            // Initialize
            this.schoolCode = (EditText) this.findViewById(R.id.edtschoolcode);
            this.userName = (EditText) this.findViewById(R.id.edtUserNameLogInActivity);
            this.passWord = (EditText) this.findViewById(R.id.edtPasswordLogInActivity);

            this.schoolCode.setTypeface(Typeface.createFromAsset(getAssets(),"Play-Regular.ttf"));
            this.userName.setTypeface(Typeface.createFromAsset(getAssets(),"Play-Regular.ttf"));
            this.passWord.setTypeface(Typeface.createFromAsset(getAssets(),"Play-Regular.ttf"));

            this.logIN = (Button) this.findViewById(R.id.btnSignUp);
            verify=(Button)findViewById(R.id.btnvirify);




            this.logIN.setTypeface(Typeface.createFromAsset(getAssets(),"MyriadPro-Regular.otf"));
            verify.setTypeface(Typeface.createFromAsset(getAssets(),"MyriadPro-Regular.otf"));



            layschoolcode=(LinearLayout) findViewById(R.id.layschoolcode);
            layloginscreen=(LinearLayout) findViewById(R.id.laylogin);


            // The school-code section stays hidden; the code sent for validation comes from
            // Util.mSchoolCode, not from this form.
            layschoolcode.setVisibility(View.GONE);
            layloginscreen.setVisibility(View.VISIBLE);
            forgotpassword = (TextView)findViewById(R.id.forgotpassword);
            forgotpassword.setTypeface(Typeface.createFromAsset(getAssets(),"Play-Regular.ttf"));

            remember = (LinearLayout)findViewById(R.id.linearremember);
            signup = (TextView)findViewById(R.id.txtsignup);
            signup.setTypeface(Typeface.createFromAsset(getAssets(),"Play-Regular.ttf"));
            imgViewRememberme =(ImageButton)findViewById(R.id.rememberme);
            imgViewRememberme.setBackgroundResource(R.drawable.check);
            // The tag records which drawable is shown; checked is the starting state, matching
            // Util.checkuncheck = true and rememberTaps = 0.
            imgViewRememberme.setTag(R.drawable.check);
            Util.checkuncheck = true;


            // get the Refferences of views
            this.usernametext=(TextInputLayout)findViewById(R.id.input_layout_username);
            this.passwordtext=(TextInputLayout)findViewById(R.id.input_layout_password);

            this.schoolcodetext=(TextInputLayout)findViewById(R.id.input_layout_schoolcode);

            // create object for progress bar
            this.pDialog = new ProgressDialog(this);
            this.pDialog.setMessage("Loading...");
            // Not cancelable, so Back cannot close it; only hideProgressDialog dismisses it.
            this.pDialog.setCancelable(false);

            // INtentialize Connectivity Manager for testing Internet Connectivity
            this.connectivityManager =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            // Intentialize CheckInternet class for testing Internet availability
            this.checkInternet = new CheckInternet(getApplicationContext());
            // Checked once here: when offline, no listener is attached and no request is queued,
            // so the form stays inert behind the error dialog.
            this.connectivityState = this.checkInternet.isConnected(this.connectivityManager);

            // Intentialize Alert Dialog
            this.alt_Dialog = new AlertDialog.Builder(this).create();
            this.alt_Dialog.setCancelable(false);
            this.alt_Dialog.setCanceledOnTouchOutside(false);
            this.alt_Dialog.setTitle("Error Message");
            this.alt_Dialog.setIcon(R.drawable.error);
            this.alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();


                    // Finishing and then exiting means any use of alt_Dialog quits the app rather
                    // than returning to the form.
                    finish();

                    System.exit(0);


                }
            });
            if (this.connectivityState)
            {

                // Queued before any listener is attached; its reply later sets
                // Const.APPLICATION_HOST_URL, which loginService uses to build its URL.
                makeJsonObjReqNew();


                this.logIN.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Check Internet Connectivity

                        connectivityState = checkInternet.isConnected(connectivityManager);
                        if (!connectivityState)
                        {
                            alt_Dialog.setMessage("Internet Connection not Available..");
                            alt_Dialog.show();
                        }
                        else
                        {
                            mUserName = userName.getText().toString().trim();
                            mPassWord = passWord.getText().toString().trim();
                            // Both empty flags both fields; otherwise only the first empty one is
                            // flagged. For example, user "ab" with password "  " trims to an empty
                            // password, so only the password error shows.
                            if (mUserName.length() == 0 && mPassWord.length() == 0) {
                                usernametext.setError("Enter Username");
                                passwordtext.setError("Enter Password");
                            } else if (mUserName.length() == 0) {
                                usernametext.setError("Enter Username");

                            } else if (mPassWord.length() == 0) {
                                passwordtext.setError("Enter Password");

                            }else {
                                // Errors are cleared before sending, so messages from an earlier
                                // tap do not remain while the request runs.
                                usernametext.setError(null);
                                passwordtext.setError(null);
                                loginService();
                            }
                            // These touch listeners are set on every tap and replace the earlier
                            // ones; they clear a field's error when it is touched, and returning
                            // false lets the EditText still handle the touch.
                            userName.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    usernametext.setError(null);
                                    return false;
                                }
                            });
                            passWord.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {

                                    passwordtext.setError(null);
                                    return false;
                                }
                            });

                        }
                    }
                });

                remember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // First tap: 1 is odd, so the box shows unchecked and Util.checkuncheck
                        // becomes false; the second tap makes 2 and restores checked.
                        rememberTaps=rememberTaps+1;

                        if(rememberTaps%2 ==0){
                            imgViewRememberme.setBackgroundResource(R.drawable.check);
                            imgViewRememberme.setTag(R.drawable.check);
                            Util.checkuncheck = true;
                        }
                        else{
                            imgViewRememberme.setBackgroundResource(R.drawable.uncheck);
                            imgViewRememberme.setTag(R.drawable.uncheck);
                            Util.checkuncheck = false;
                        }
                    }
                });

                // Same toggle as the row, and it shares rememberTaps, so taps on the row and on
                // the icon stay in step.
                imgViewRememberme.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        rememberTaps=rememberTaps+1;

                        if(rememberTaps%2 ==0){
                            imgViewRememberme.setBackgroundResource(R.drawable.check);
                            imgViewRememberme.setTag(R.drawable.check);
                            Util.checkuncheck = true;
                        }
                        else{
                            imgViewRememberme.setBackgroundResource(R.drawable.uncheck);
                            imgViewRememberme.setTag(R.drawable.uncheck);
                            Util.checkuncheck = false;
                        }
                    }
                });

                forgotpassword.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(LoginScreen.this,Forgotpassword.class));
                        // Finishing removes the login form from the back stack while
                        // Forgotpassword is open.
                        finish();
                    }
                });


            }
            else
            {
                // Offline at start: only the error dialog appears, and its OK button exits the
                // app.
                this.alt_Dialog.setMessage("Internet Connection not Available..");
                this.alt_Dialog.show();
            }
        }

    }

    // destroy Activity
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    // BAck pressed
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onRestart()
    {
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
//---------------------------------------------------------------------------------------------------------------------------
    private void showProgressDialog() {
        // Does nothing while the activity is finishing, when there is no dialog, or when the
        // dialog is already showing, so repeated calls are harmless.
        if (!isFinishing()) {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {

                    pDialog.show();
                }

            }
        }
    }
    /**
     * Mirrors showProgressDialog; it is called from both login callbacks, so whichever one runs
     * closes the dialog.
     */
    private void hideProgressDialog() {
        if (!isFinishing())
        {

            if (pDialog != null)
            {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

        }

    }

    //---------------------------------------------------------------------------------------------------------------------------
// method to validate user login
    private void loginService()
    {
        // Every callback of this request must call hideProgressDialog, because the dialog cannot
        // be cancelled by the user.
        showProgressDialog();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/ValidateUser/ValidateUser", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);

                hideProgressDialog();

                try {
                    // The reply is a JSON string value; dropping the first and last character
                    // removes its surrounding quotes.
                    response = response.substring(1,response.length() - 1);
                    // A rejection is recognised only by this exact text, with case ignored.
                    if (response.equalsIgnoreCase("Invalid Login Credentials."))
                    {
                        Toast.makeText(getApplicationContext(), "Invalid Login Credentials.", Toast.LENGTH_LONG).show();

                    }
                    else
                    {
                        // Removing every backslash turns the escaped inner quotes back into plain
                        // ones, e.g. [{\"UserID\":\"5\"}] becomes [{"UserID":"5"}], which
                        // JSONArray can parse.
                        response = response.replaceAll("\\\\", "");
                        Log.v("Response",response);

                        // Parsing json array response
                        String UserId="", UserType="", UserName="";
                        JSONArray arr = new JSONArray(response);

                        // Each element overwrites the three values, so the last element decides;
                        // if an element lacks a key, the reads before the failing getString keep
                        // their new values and the later ones keep earlier values.
                        for (int i = 0; i < arr.length(); i++)
                        {
                            try {

                                JSONObject obj = arr.getJSONObject(i);

                                UserId = obj.getString("UserID");
                                UserType = obj.getString("UserTypeConst");
                                UserName = obj.getString("UserName");
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }


                        }
                        // All three fields must be non-empty; with an empty array the screen
                        // simply stays as it is.
                        if (UserId.length() != 0 && UserType.length() != 0 && UserName.length() != 0)
                        {
                            Util.UserID = UserId;
                            Util.UserTypeConst = UserType;
                            Util.UserName = UserName;


                            // Ticked: saves the school and user fields, the password and the
                            // "firstTime" = "no" flag that makes later launches skip this screen;
                            // the second commit stores the flag.
                            if(Util.checkuncheck == true)
                            {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("SchoolID",Util.SchoolID);
                                editor.putString("ApiLink",Util.ApiLink);
                                editor.putString("SchoolLogo",Util.SchoolLogo);
                                editor.putString("SchoolName",Util.SchoolName);
                                editor.putString("userId",Util.UserID);
                                editor.putString("username",Util.UserName);
                                Util.Password=mPassWord;
                                editor.putString("password",Util.Password);
                                editor.putString("usertype",Util.UserTypeConst);

                                editor.commit();
                                editor.putString("firstTime","no");
                                editor.commit();
                            }
                            // Runs whether or not the box is ticked and is the last write, so
                            // "password" ends up empty when the box is unticked.
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("SchoolID",Util.SchoolID);
                            editor.putString("ApiLink",Util.ApiLink);
                            editor.putString("SchoolLogo",Util.SchoolLogo);
                            editor.putString("SchoolName",Util.SchoolName);
                            editor.putString("userId",Util.UserID);
                            editor.putString("username",Util.UserName);
                            editor.putString("password",Util.checkuncheck ? mPassWord : "");
                            editor.putString("usertype",Util.UserTypeConst);
                            editor.commit();
                            // commit has already written the values synchronously, so SplashScreen
                            // can read them as soon as it starts.
                            startActivity(new Intent(LoginScreen.this,SplashScreen.class));
                            finish();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs and closes the progress dialog; the user gets no
                // message and can tap again.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

            }
        }) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("UserName", mUserName);
                params2.put("Password", mPassWord);

                Log.v("requestpar", "UserName=" + mUserName);

                // JSONObject escapes quotes and other special characters in the typed values.
                return new JSONObject(params2).toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                // Tells the server that the body is JSON rather than form fields.
                return "application/json; charset=utf-8";
            }
        };



        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);

    }

    private void makeJsonObjReqNew() {


        Volley.newRequestQueue(this);

         // A fixed address is used here, unlike loginService, because this reply is what sets
         // Const.APPLICATION_HOST_URL.
         String url="https://api.school-portal.example/api/SchoolDefault/ValidateSchool";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);

                try {
                    // Same quote stripping as loginService; both spellings of the rejection text
                    // are accepted.
                    response = response.substring(1,response.length() - 1);
                    if (response.equalsIgnoreCase("Invalid School Code") || response.equalsIgnoreCase("Invalide School Code"))
                    {
                        // Setting "Inactive" before showing the dialog means it offers only Close,
                        // with no Retry.
                        isActiveStatus = "Inactive";
                        showErrorDialog("Alert", Util.InActiveResonseMsg);

                    }
                    else
                    {
                        response = response.replaceAll("\\\\", "");
                        Log.e("Response",""+response);

                        // Parsing json array response
                        try {
                            String ApiLink = null, DBName=null, ServerIp=null, Logo=null, SchoolName=null, Status = "";
                            JSONArray arr = new JSONArray(response);

                            // Each element overwrites the locals, and the host and Util school
                            // fields change only when ApiLink is non-empty. SchoolID is read but
                            // thrown away; if it is missing, the throw skips the rest of that
                            // element's reads. Util.SchoolID is always set to "1".
                            for (int i = 0; i < arr.length(); i++)
                            {
                                try {

                                    JSONObject obj = arr.getJSONObject(i);

                                    obj.getString("SchoolID");
                                    ApiLink = obj.getString("ApiLink");
                                    DBName = obj.getString("DBName");
                                    ServerIp = obj.getString("ServerIP");
                                    Logo = obj.getString("SchoolLogo");
                                    SchoolName = obj.getString("SchoolName");
                                    Status = obj.getString("Status");

                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                if (ApiLink.length() != 0)
                                {
                                    Log.e("Host URL",""+ApiLink);

                                    Const.APPLICATION_HOST_URL = ApiLink;
                                    Util.SchoolID = "1";
                                    Util.ApiLink = ApiLink;
                                    Util.DBName = DBName;
                                    Util.ServerIP = ServerIp;
                                    Util.SchoolLogo = Logo;
                                    Util.SchoolName = SchoolName;
                                }
                            }
                            // Status comes from the last element. "Active" shows nothing and the
                            // form stays usable; "Inactive" shows an alert without Retry; any
                            // other value, including "", shows an error with Retry.
                            isActiveStatus = Status;
                            Log.e("App Status",""+isActiveStatus);
                            if (!isActiveStatus.equalsIgnoreCase("Active")){
                                if (isActiveStatus.equalsIgnoreCase("Inactive")){
                                    showErrorDialog("Alert", Util.InActiveResonseMsg);
                                }else{
                                    showErrorDialog("Error", "Please try again");
                                }
                            }

                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only logs: no dialog appears, and loginService uses whatever host
                // Const already held.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                Log.e("Host URL",""+"Truueeeee");
            }
        }) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                // The body is {"SchoolCode": Util.mSchoolCode}, read from the shared Util field
                // when the request is sent.
                params2.put("SchoolCode", Util.mSchoolCode);

                Log.v("requestpar", String.valueOf(params2));

                return new JSONObject(params2).toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);

    }

    /**
     * A title of "Alert" gets the warning icon and any other title gets the error icon. Retry
     * appears only while isActiveStatus is not "Inactive"; it starts a new LoginScreen, which
     * reruns onCreate and school validation, and finishes this one. Close ends the process.
     * Nothing is shown if the activity is already finishing.
     */
    private void showErrorDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        if(title.equalsIgnoreCase("Alert"))
            builder.setIcon(R.drawable.warning_icon);
        else
            builder.setIcon(R.drawable.error);
        builder.setCancelable(false);
        if (!isActiveStatus.equalsIgnoreCase("Inactive")) {
            builder.setPositiveButton("Retry",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            Intent intent = new Intent(LoginScreen.this, LoginScreen.class);
                            startActivity(intent);
                            finish();

                        }
                    });
        }
        builder.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });

        if (!isFinishing())
        {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

    }


}
