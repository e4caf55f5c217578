/*
 * Offline startup screen for when no connection is available. onCreate marks the app as offline
 * and starts a background thread that waits about two seconds, then shows a "no internet" dialog
 * on the UI thread. Either dialog control calls ChildrenListOffLine, which reads the cached
 * children records from DatabaseHandler into the static lists on Util and opens
 * PrincipalDeskOffline for the first record; if the table is empty, a dialog ends the process
 * instead. While the screen is resumed, networkReceiver returns to SplashScreen once a network
 * reports CONNECTED. A permission result for request code 1 reruns the same start flow when
 * nothing was denied.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen_Offline extends FragmentActivity{

    private CheckInternet checkInternet;
    private ConnectivityManager connectivityManager;
    private boolean connectivityState;
    private DatabaseHandler db;
    private AlertDialog alt_Dialog;
    private Thread welcomeThread;
    int i = 0;
    Activity mActivity;
    /**
     * Request code whose results onRequestPermissionsResult handles itself; any other code goes to
     * the superclass.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    private static ProgressDialog pDialog;
    String MobileIMEI, PassKey, OTP, currentVersion, VerifiedOn;
    List<String> Permissions;
    /**
     * permisioncount is raised once for each granted permission in onRequestPermissionsResult.
     */
    int permisioncount = 0, Locid[],Refid[], StudentId[], StudentId1[],Fyear[],Acyear[];
    Boolean flag = false;
    /**
     * Holds one "Permission Granted:" or "Permission Denied:" text per permission, at the same
     * index as in the permissions array.
     */
    List<String> permissionslist = new ArrayList<String>();
    boolean isVerified, granted = false;
    /**
     * Progress dialog shown only when building the connectivity dialog throws
     * NullPointerException; onPause and onDestroy dismiss it if it is showing.
     */
    ProgressDialog pd;
    /**
     * Raised on every onResume and carried across recreation through the saved instance state
     * under the key "counter".
     */
    int counter = 0;
    ArrayList<String>Responcelist,UserID,UserName,UserTypeConst,ClassName
            ,DivisionName,Designation,AcademicYear,ClassDivMappedID,LoginIdArray,schoolIDs
            ,STUserId,Code,Changpassword;
    ArrayList<byte[]> Path;
    String IMEI;
    /**
     * Cached children records read by ChildrenListOffLine; each record fills one index of every
     * parallel list below.
     */
    private List<GetChildrenList> ALL_CHILDREN_DATA;
    Dialog dialog;
    private String tag_json_obj = "jobj_req";
    Bitmap[]profileImage;


    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with unregisterReceiver in onPause, so the receiver runs
        // only while the screen is in the foreground. unregisterReceiver throws for a receiver
        // that is not registered, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver,intentFilter);
        counter++;

    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
        // Dismisses the progress dialog so it does not outlive the activity window when the screen
        // leaves the foreground.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
            pd.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        db = new DatabaseHandler(this);
        pd = new ProgressDialog(this);
        // Other screens can read this static flag to know the app is running from the local
        // database.
        Util.offline=true;
        // Begins the two second wait that leads to the connectivity dialog and then to
        // ChildrenListOffLine.
        start();
    }




    /**
     * Loads the cached children from the database and publishes them through Util. With no rows it
     * shows a blocking "No Data" dialog whose controls end the process; otherwise it makes the
     * first row the active user and opens PrincipalDeskOffline. Database and other errors are
     * logged at verbose level and leave the screen as it is.
     */
    public void ChildrenListOffLine() {
        try {

            // getAllChildrenList is called on the UI thread here, since both callers are click
            // handlers.
            ALL_CHILDREN_DATA = db.getAllChildrenList();
            if (ALL_CHILDREN_DATA.size()==0) {

                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the back key cannot close it; only the close icon or OK can,
                // and both end the process.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.emptydatabase_dialog);
                dialog.show();
                TextView delete_title = (TextView) dialog.findViewById(R.id.titledialog);
                delete_title.setText("No Data");
                delete_title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                TextView delete_msg = (TextView) dialog.findViewById(R.id.txtDelete);
                delete_msg.setText("Database Is Empty! Please Go Online & Save Your Data!");
                delete_msg.setTextColor(Color.BLACK);
                delete_msg.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                LinearLayout sb = (LinearLayout) dialog.findViewById(R.id.background);
                sb.setBackgroundColor(Color.parseColor("#f7f7f7"));
                LinearLayout backinner = (LinearLayout) dialog.findViewById(R.id.backinner);
                backinner.setBackgroundColor(Color.parseColor("#ffffff"));
                ImageView cls = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                cls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();
                        // Exits the whole process, because without cached data there is no offline
                        // screen to open.
                        System.exit(0);

                    }
                });
                Button yes = (Button) dialog.findViewById(R.id.btnsubmitfor);
                yes.setText("OK");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v1) {
                        dialog.dismiss();
                        System.exit(0);




                    }
                });

            }
            else {
                    // The shared lists are emptied before refilling, so a second call replaces the
                    // data instead of appending to it.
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
                        // Fresh local lists collect one value per record before being copied into
                        // Util.
                        Responcelist=new ArrayList<>();
                        STUserId=new ArrayList<>();
                        UserID=new ArrayList<>();
                        LoginIdArray=new ArrayList<>();
                        UserName=new ArrayList<>();
                        UserTypeConst=new ArrayList<>();
                        ClassName=new ArrayList<>();
                        DivisionName=new ArrayList<>();
                        Designation=new ArrayList<>();
                        Path=new ArrayList<>();
                        AcademicYear=new ArrayList<>();
                        ClassDivMappedID=new ArrayList<>();
                        schoolIDs=new ArrayList<>();
                        Code=new ArrayList<>();
                        Changpassword=new ArrayList<>();

                        Util.uauserimages.clear();
                        Util.uaResponcelist.clear();
                        Util.uaSTUserId.clear();
                        Util.uaUserID.clear();
                        Util.uaUserName.clear();
                        Util.LoginId.clear();
                        Util.uaUserTypeConst.clear();
                        Util.uaClassName.clear();
                        Util.uaDivisionName.clear();
                        Util.uaDesignation.clear();
                        Util.uaPath.clear();
                        Util.uaAcademicYear.clear();
                        Util.uaClassDivMappedID.clear();
                        Util.uaCoad.clear();
                        Util.uaChangepassword.clear();
                        Util.countuser=0;
                        Util.profile_url.clear();
                        Util.arrayimagenew.clear();
                        Util.bitmapimg=null;
                if (ALL_CHILDREN_DATA!=null) {

                            // Each record appends to every list in the same order, so index k in
                            // each list describes the same child; for three records, index 0 in
                            // UserID, UserName and Code all belong to the first one.
                            for (GetChildrenList stud1 : ALL_CHILDREN_DATA) {
                                STUserId.add(stud1._SUserId);
                                UserID.add(stud1._UserID);
                                UserName.add(stud1._UserName);
                                UserTypeConst.add(stud1._UserTypeConst);
                                ClassName.add(stud1._ClassName);
                                DivisionName.add(stud1._DivisionName);
                                Designation.add(stud1._Designation);
                                Path.add(stud1._Path);
                                AcademicYear.add(stud1._AcademicYear);
                                ClassDivMappedID.add(stud1._ClassDivMappedID);
                                Code.add(stud1._Code);
                                Changpassword.add(stud1._IsPasswordChanged);
                                LoginIdArray.add(stud1._LoginID);
                                schoolIDs.add(stud1._SchoolID);
                                try{
                                    // decodeByteArray returns null for bytes it cannot decode, and
                                    // that null is still added. A null _Path throws and the empty
                                    // catch adds nothing, so uauserimages can hold fewer items
                                    // than the other lists.
                                    Bitmap bm = BitmapFactory.decodeByteArray(stud1._Path, 0, stud1._Path.length);
                                    Util.uauserimages.add(bm);}catch (Exception e){}
                            }
                    // Copies the local lists into the static Util lists that later screens read,
                    // keeping them in the same index order.
                    Util.uaResponcelist.addAll(Responcelist);
                    Util.uaSTUserId.addAll(STUserId);
                    Util.uaUserID.addAll(UserID);
                    Util.uaUserName.addAll(UserName);
                    Util.LoginId.addAll(LoginIdArray);
                    Util.uaUserTypeConst.addAll(UserTypeConst);
                    Util.uaClassName.addAll(ClassName);
                    Util.uaDivisionName.addAll(DivisionName);
                    Util.uaDesignation.addAll(Designation);
                    Util.uaAcademicYear.addAll(AcademicYear);
                    Util.uaClassDivMappedID.addAll(ClassDivMappedID);
                    Util.uaCoad.addAll(Code);
                    Util.uaChangepassword.addAll(Changpassword);

                            // The work is posted back to the UI thread, because startActivity and
                            // finish act on this activity.
                            if (Util.uauserimages != null) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                try {

                                                    // Index 0 exists here because the empty case was
                                                    // handled above, so the first cached record always
                                                    // becomes the active user and code.
                                                    Util.strUserID = Util.uaUserID.get(0);
                                                    Util.STID = Util.uaSTUserId.get(0);
                                                    Util.name = Util.uaUserName.get(0);
                                                    Util.strCode = Util.uaCoad.get(0);
                                                    Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                                                    Log.e("SchoolID", Util.SchoolID+"");
                                                    Log.e("UserType", Util.UserTypeConst+"");
                                                    // STF, STUD and PRN all open PrincipalDeskOffline
                                                    // and finish this screen. Any other type, or a null
                                                    // type, which lands in the NullPointerException
                                                    // catch, leaves this screen open with no further
                                                    // action.
                                                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                                                        startActivity(new Intent(SplashScreen_Offline.this, PrincipalDeskOffline.class));
                                                        finish();
                                                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                                                        startActivity(new Intent(SplashScreen_Offline.this, PrincipalDeskOffline.class));
                                                        finish();
                                                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                                                        startActivity(new Intent(SplashScreen_Offline.this, PrincipalDeskOffline.class));
                                                        finish();
                                                    }
                                                } catch (NullPointerException e) {

                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }


                                            }
                                        });


                                    }
                                }.start();
                            }

            }

                }


        }catch (android.database.sqlite.SQLiteBlobTooBigException e) {
            // Android throws SQLiteBlobTooBigException when a row, such as one holding a large
            // image blob, does not fit in the cursor window; the error is only logged.
            Log.v("SQLiteBlobTooBigException",e.getMessage());
        }catch (IllegalStateException e){
            Log.v("IllegalStateException",e.getMessage());
        }catch (Exception e){
            Log.v("Exception",e.getMessage());
        }
    }


    // Switches back to online mode once a connection is available
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras carry the NetworkInfo of the network that changed; without them the
            // broadcast is ignored.
            if (intent.getExtras() != null) {
                NetworkInfo info = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only the CONNECTED state switches modes. CONNECTING, SUSPENDED and every other
                // state do nothing, so the screen stays offline until a connection is complete.
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    Toast.makeText(context, "Internet Connected. Switching to Online Mode.", Toast.LENGTH_LONG).show();
                    // Finishing here makes the delayed thread in start see isFinishing and skip
                    // its dialog.
                    startActivity(new Intent(SplashScreen_Offline.this, SplashScreen.class));
                    finish();
                } else if (info != null && info.getState() == NetworkInfo.State.CONNECTING) {

                } else if (info != null && info.getState() == NetworkInfo.State.SUSPENDED) {

                } else if (info != null) {
                    info.getState();
                }


            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only MY_PERMISSIONS_REQUEST_READ_CONTACTS is handled here; other request codes fall
        // through to the default branch.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

                // permissions and grantResults are parallel arrays, so grantResults[i] is the
                // answer for permissions[i].
                for (int i = 0; i < permissions.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        permisioncount++;
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                        permissionslist.add(i, "Permission Granted:" + permissions[i]);
                    } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                        permissionslist.add(i, "Permission Denied:" + permissions[i]);
                    }
                }
                for (int i = 0; i < permissionslist.size(); i++) {
                    // Rechecks each stored text against the permission at the same index; one
                    // denied text is enough to set the flag.
                    if (permissionslist.get(i).equals("Permission Granted:" + permissions[i])) {

                    } else if (permissionslist.get(i).equals("Permission Denied:" + permissions[i])) {
                        // flag is a field and is not cleared at the start of this method, so a
                        // denial from an earlier result still blocks start on later results.
                        flag = true;
                    }
                }
                if (flag) {
                    Toast.makeText(SplashScreen_Offline.this, "Permission denied Please go in App Settings and enable all permissions. ", Toast.LENGTH_LONG).show();

                } else {
                    // With every permission granted, the splash flow runs again from the two
                    // second wait.
                    start();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    /**
     * Runs a two second wait on a background thread, then posts the connectivity dialog to the UI
     * thread. The dialog code sits in finally, so it still runs if the wait is interrupted.
     */
    private void start() {
        try {
            welcomeThread = new Thread() {
                int wait = 0;

                @Override
                public void run() {
                    try {
                        super.run();
                        // Sleeps in 100 ms steps: wait goes 0, 100, and so on up to 1900, which
                        // gives 20 sleeps and about 2000 ms in total before the loop ends.
                        while (wait < 2000) {

                            sleep(100);

                            wait += 100;
                        }
                    } catch (Exception e) {
                        // An interruption ends the wait early; the finally block below still shows
                        // the dialog.
                        System.out.println("EXc=" + e);
                    } finally {

                        try {
                            // A second thread only checks the activity state and then posts the
                            // dialog work to the UI thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    // The activity may have finished during the wait, for example
                                    // after networkReceiver switched to online mode, or been
                                    // destroyed by a rotation. Showing a dialog then would use a
                                    // dead window.
                                    if (isFinishing() || isDestroyed())
                                        return;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                // Same layout as the "No Data" dialog, filled here
                                                // with connectivity text instead.
                                                Dialog dialog = new Dialog(SplashScreen_Offline.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setCancelable(false);
                                                dialog.setContentView(R.layout.emptydatabase_dialog);
                                                // This is checked again because the activity can
                                                // start finishing or be destroyed between the post
                                                // and the moment it runs.
                                                if(!isFinishing() && !isDestroyed()){
                                                    dialog.show();
                                                }
                                                // The views are filled after show; if the dialog was
                                                // skipped, they are still set on the hidden dialog.
                                                TextView delete_title = (TextView) dialog.findViewById(R.id.titledialog);
                                                delete_title.setText("Connectivity");
                                                delete_title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                                TextView delete_msg = (TextView) dialog.findViewById(R.id.txtDelete);
                                                delete_msg.setText("No internet connection! Switching to offline mode!");
                                                delete_msg.setTextColor(Color.BLACK);
                                                delete_msg.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                                LinearLayout sb = (LinearLayout) dialog.findViewById(R.id.background);
                                                sb.setBackgroundColor(Color.parseColor("#f7f7f7"));
                                                LinearLayout backinner = (LinearLayout) dialog.findViewById(R.id.backinner);
                                                backinner.setBackgroundColor(Color.parseColor("#ffffff"));
                                                ImageView cls = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                                // The close icon and OK do the same thing: close the
                                                // dialog and load the cached data.
                                                cls.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View v1) {
                                                        dialog.dismiss();

                                                        ChildrenListOffLine();

                                                    }
                                                });
                                                Button upd = (Button) dialog.findViewById(R.id.btnsubmitfor);
                                                upd.setText("OK");
                                                upd.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View v1) {
                                                        dialog.dismiss();
                                                        ChildrenListOffLine();

                                                    }
                                                });

                                            } catch (NullPointerException e) {

                                                // If any dialog view is missing, the progress dialog
                                                // is shown instead and ChildrenListOffLine is not
                                                // reached; only onPause or onDestroy dismisses it.
                                                pd.setMessage("Loading Data, Please Wait...");
                                                pd.show();
                                            }
                                        }
                                    });
                                }
                            }.start();
                        } catch (Exception e) {
                            Log.v("Exception", "" + e);

                        }
                    }
                }
            };
            welcomeThread.start();


        } catch (Exception ex) {
            System.out.println("No Internet");

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the window goes away keeps a showing progress dialog from being left
        // attached to a destroyed activity.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
            pd.dismiss();
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the onResume count so it survives recreation such as a rotation.
        savedInstanceState.putInt("counter", counter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the count saved in onSaveInstanceState; getInt returns 0 if the key is absent.
        counter = savedInstanceState.getInt("counter");
    }
}
