/*
 * Shows the signed-in staff, principal or director profile from the local database inside the
 * content frame of Navigation_offline. onCreate sets up the window, toolbar, dialogs, version
 * label, code label and header picture. It then loads the profile rows for Util.STID through
 * DatabaseHandler. With no rows it shows a non-cancelable "No Details" dialog; otherwise it copies
 * row values into static Util fields and places FragmentUserDetails1Staff in the fr2_id1
 * container. State reaches other screens only through Util statics, and the back button offers to
 * exit, clearing several Util lists first.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import java.util.List;

/**
 * The inflated staffprofilenew layout is added to the view with id R.id.frame, so the layout set
 * up by Navigation_offline must contain that frame before this onCreate runs.
 */
public class SatffProfileOffline extends Navigation_offline  {

    private String TAG = SatffProfileOffline.class.getSimpleName();

    private ProgressDialog pDialog;
    private String tag_json_obj = "staffprofile_string";
    private DatabaseHandler db;
    /**
     * Filled in onCreate from DatabaseHandler.getstaffprofileinfo for Util.STID; its size decides
     * between the empty-data dialog and the profile fragment.
     */
    private List<StaffProfileParameter> profileRows;

    /**
     * Built in onCreate as an error dialog whose OK button finishes the activity and ends the
     * process.
     */
    private AlertDialog alt_Dialog;
    String VATTACHMENTNAME_KEY = "VAttachmentName";
    String VATTACHMENTURL_KEY = "VAttachmentURL";
    ImageButton buttonFC, buttonEm;
    TextView selectorFC, selectorGR;
    LinearLayout studentlinear, emergencylinear;

    TextView schoolcodetext, schoolcodevalue;
    ImageView imageView;
    /**
     * Set to 2 here and set to 2 again in onCreate.
     */
    int i = 2;

    /**
     * Becomes 1 once the user-details fragment has been put into fr2_id1.
     */
    private int flag1 = 0;
    /**
     * These FTP constants are read from index 1 of the Util arrays when the class is first loaded.
     */
    static final String FTP_HOST = Util.FTPServerName[1];

    /*FTP username*/
    static final String FTP_USER = Util.FTPUserName[1];

    /*FTP password*/
    static final String FTP_PASS = Util.FTPPassword[1];


    static final String FTP_DIR = Util.FTPURL[1];

    final int REQUEST_CAMERA = 100, SELECT_FILE = 200;


    float angle = 0;


    String imgString;

    Button confirmimg, cancelimg;
    TextView uploadimgtxt;
    Dialog dialog, confirmdialog;
    ImageView imgv;
    ImageButton cameraicon;

    String bolldgroup, genderstring, maritalstatus;
    LinearLayout mainlay;

    LinearLayout linearpro, linearprofirst;
    ImageView editpic;

   TextView appversion;
    String currentVersion;
    TextView name1,nodetailstext;
    String email1first,cityfirst,countryfirst,pinfirst,state1first,address,addressfirst,mobile1first;
    EditText class1,class1first , email, name, mobile, gender,statefirst, dob, division, dobfirst, divisionfirst, genderfirst;
    String mobile1,state1,city,country,email1,pin;
    /**
     * Holds a ProgressDialog despite its name. In expressions such as new Dialog(...) below, the
     * name still means the android.app.Dialog type, because Java looks up type names apart from
     * field names.
     */
    ProgressDialog Dialog;
    LinearLayout namehint, mobilehint, emailhint, dobhint, genderhint, divisionhint,class1hint,statehintfirst,class1hintfirst,genderhintfirst,divisionhintfirst,dobhintfirst;

    private CardView nameCardView, mobileCardView, emailCardView, dobCardView, genderCardView, classCardView, divisionCardView,classCardViewfirst,divisionCardViewfirst,dobCardViewfirst,genderCardViewfirst,stateCardViewfirst;
    ImageView profilepic, fab;
    ImageView leftrotate,rightrotate;
    /**
     * A single fragment instance per activity, reused by the transaction in onCreate.
     */
    final FragmentUserDetails1Staff FUD = new FragmentUserDetails1Staff();
    final FragmentContactDetailsStaff FE = new FragmentContactDetailsStaff();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full screen, with the soft keyboard kept hidden when the screen opens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        FrameLayout contentFrameLayout = (FrameLayout)findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added by hand, so the new views join the frame's
        // existing children.
        View view = inflater.inflate(R.layout.staffprofilenew, null, false);
        contentFrameLayout.addView(view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Dialog = new ProgressDialog(this);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        mTitle.setText("User Profile");
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        db = new DatabaseHandler(this);

        // The OK button's listener calls finish() and then System.exit(0), so pressing it ends the
        // whole process and not just this screen.
        alt_Dialog = new AlertDialog.Builder(this).create();
        // Setting OK Button
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                        System.exit(0);
                    }
                });

        i = 2;

        imageView = (ImageView) findViewById(R.id.backdrop);


        mainlay = (LinearLayout) findViewById(R.id.layoutIcon);
        nodetailstext = (TextView) findViewById(R.id.nodetailstext);

        appversion= (TextView) findViewById(R.id.appversion);

        // If the package lookup fails, the label keeps the "App Version: " prefix with no number
        // after it.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
            Log.v("Current version", currentVersion);


            appversion.setText("App Version: "+currentVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appversion.setText("App Version: ");
        }

        // imageView was found just above; setProfilePic needs it set, or the call throws and its
        // catch only prints the error.
        setProfilePic();

        editpic= (ImageView) findViewById(R.id.editpic);
        editpic.setVisibility(View.GONE);

        fab = (ImageView) findViewById(R.id.editprofile);
        fab.setVisibility(View.GONE);
        // The hidden edit button is published in Util.viewprofilestaff so code outside this
        // activity can reach it.
        Util.viewprofilestaff = fab;

        // A title-less dialog using the confirmimgdialog layout; its buttons, image and rotate
        // icons are looked up on the dialog, not on the activity.
        confirmdialog=new Dialog(SatffProfileOffline.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);

        imgv=(ImageView)confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button)confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button)confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt=(TextView)confirmdialog.findViewById(R.id.uploadimgtv);

        leftrotate=(ImageView)confirmdialog.findViewById(R.id.rotateleft);
        rightrotate=(ImageView)confirmdialog.findViewById(R.id.rotateright);

        buttonFC = (ImageButton) findViewById(R.id.family_contact);
        buttonEm = (ImageButton) findViewById(R.id.emergency);

        selectorFC = (TextView) findViewById(R.id.selectorFC);
        selectorGR = (TextView) findViewById(R.id.selectorGR);

        studentlinear = (LinearLayout) findViewById(R.id.staffinfo);
        emergencylinear = (LinearLayout) findViewById(R.id.staffcontact);


        schoolcodetext = (TextView) findViewById(R.id.stuidtitle);
        schoolcodevalue = (TextView) findViewById(R.id.website);
        name1=(TextView)findViewById(R.id.name);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Questrial-Regular.ttf");
        // Looks up the same two views again; the fields end up pointing to the same widgets.
        schoolcodetext = (TextView) findViewById(R.id.stuidtitle);
        schoolcodevalue = (TextView) findViewById(R.id.website);
        //  font will be applied to the button
        schoolcodetext.setTypeface(typeface);
        schoolcodevalue.setTypeface(typeface);
        Typeface typeface1 = Typeface.createFromAsset(this.getAssets(),"Signika-Regular.ttf");
        name1.setTypeface(typeface1);

        name1.setText(Util.name);
        // The label is chosen by a case-insensitive match on Util.UserTypeConst: "stf" gives
        // "Staff Code:". A type outside the four listed leaves both views with their layout text.
        if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
            schoolcodetext.setText("Staff Code:");
            schoolcodevalue.setText(Util.strCode);
        } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
            schoolcodetext.setText("Principal Code");
            schoolcodevalue.setText(Util.strCode);
        } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
            schoolcodetext.setText("Student Code");
            schoolcodevalue.setText(Util.strCode);
        } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")) {
            schoolcodetext.setText("Director Code");
            schoolcodevalue.setText(Util.strCode);
        }

        db = new DatabaseHandler(this);

        try {
            // Any exception thrown from here to the end of the block goes to the empty catch
            // below, and the screen stays as set up so far.
            profileRows = db.getstaffprofileinfo(Util.STID);

            if (profileRows.size() == 0) {

                // Empty result: the icon layout is hidden and the "no details" text is shown
                // behind a dialog.
                mainlay.setVisibility(View.INVISIBLE);
                nodetailstext.setVisibility(View.VISIBLE);



                final Dialog delete_Dialog = new Dialog(SatffProfileOffline.this);
                delete_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back presses and outside taps leave it open; only the close
                // icon and the OK button dismiss it.
                delete_Dialog.setCancelable(false);
                delete_Dialog
                        .setContentView(R.layout.emptydatabase_dialog);
                delete_Dialog.show();
                TextView title_dialog = (TextView) delete_Dialog
                        .findViewById(R.id.titledialog);
                title_dialog.setText("No Details");
                title_dialog.setTypeface(Typeface.createFromAsset(
                        getApplicationContext().getAssets(),
                        "Questrial-Regular.ttf"));
                TextView txtDeleteMsg = (TextView) delete_Dialog
                        .findViewById(R.id.txtDelete);
                txtDeleteMsg.setTextColor(Color.BLACK);
                txtDeleteMsg.setTypeface(Typeface.createFromAsset(
                        getApplicationContext().getAssets(),
                        "Questrial-Regular.ttf"));


                LinearLayout backgroundcart = (LinearLayout) delete_Dialog.findViewById(R.id.background);
                LinearLayout inner= (LinearLayout) delete_Dialog.findViewById(R.id.backinner);
                backgroundcart.setBackgroundColor(Color.parseColor("#f7f7f7"));
                inner.setBackgroundColor(Color.parseColor("#ffffff"));


                ImageView btnCancel = (ImageView) delete_Dialog
                        .findViewById(R.id.btnCancelDetailsDialog);
                // The message depends on the user type. "STUD" has no branch here, so for a
                // student both text views keep their layout text.
                if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    nodetailstext.setText("No Staff Details Available!");
                    txtDeleteMsg.setText("No Staff Details Available!");

                }
                else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                {

                    nodetailstext.setText("No Principal Details Available!");
                    txtDeleteMsg.setText("No Principal Details Available!");
                }
                else if(Util.UserTypeConst.equalsIgnoreCase("SHDO"))
                {
                    nodetailstext.setText("No Director Details Available!");
                    txtDeleteMsg.setText("No Director Details Available!");

                }

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete_Dialog.dismiss();
                    }
                });


                Button btnOkDetailsDialog = (Button) delete_Dialog
                        .findViewById(R.id.btnsubmitfor);
                btnOkDetailsDialog.setText("OK");
                btnOkDetailsDialog
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delete_Dialog.dismiss();
                            }
                        });

            } else if (profileRows != null) {
                nodetailstext.setVisibility(View.GONE);
                // On this path both the icon layout and the empty-data text are hidden; the
                // fragment placed below fills the profile area.
                mainlay.setVisibility(View.GONE);

                // The last stored profile row wins
                for (StaffProfileParameter parameter : profileRows) {

                    // With rows A then B, each Util field is first set from A and then overwritten
                    // from B, so B's StaffName ends up in Util.sStaffName.
                    Util.sStaffName = parameter.StaffName;
                    Util.sSalutation = parameter.Salutation;
                    Util.sStaffMobileNo = parameter.StaffMobileNo;
                    Util.sStaffEmail = parameter.StaffEmail;
                    Util.sBloodGroup = parameter.BloodGroupstf;
                    Util.sMaritalStatus = parameter.MaritalStatus;
                    Util.sGender = parameter.Genderstf;
                    Util.StaffDOB = parameter.StaffDOB;

                }

                // Overwrites the label set earlier with a " : " suffix; for "SHDO" and "STUD" the
                // earlier label stays.
                if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    schoolcodetext.setText("Staff Code : ");

                }
                else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                {
                    schoolcodetext.setText("Principal Code : ");
                }

                // The Util profile fields are all set before this commit, so the fragment's views
                // are built after those values are in place.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fr2_id1, FUD);
                flag1 = 1;
                transaction.commit();

                // The header name switches from Util.name to the staff name stored in the profile
                // row.
                name1.setText(Util.sStaffName);
                schoolcodevalue.setText(Util.strCode);

                imageView = (ImageView) findViewById(R.id.backdrop);


                // Runs again so the header shows whatever Util.arrayimagenew or Util.uauserimages
                // holds at this point.
                setProfilePic();


            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows the loading dialog only while the activity is not finishing and the dialog exists and
     * is not already visible, so repeated calls show it at most once.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (!(pDialog == null) && !pDialog.isShowing() ) {
                pDialog.show();
            }
        }
    }

    /**
     * Mirror of showProgressDialog: dismisses only while the activity is not finishing and the
     * dialog is visible.
     */
    private void hideProgressDialog() {

        if (!isFinishing()){

            if (!(pDialog == null) && pDialog.isShowing()) {
                pDialog.dismiss();

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: the activity is not closed unless the user confirms in
        // this dialog.
        final Dialog dialog = new Dialog(SatffProfileOffline.this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView txtOldPasswordtitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        txtOldPasswordtitle.setText("Exit Application?");

        Button yes_btn = (Button) dialog.findViewById(R.id.btnOK);
        Button no_btn = (Button) dialog.findViewById(R.id.btnCancel);


        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shared lists and the cached bitmap in Util are cleared before finishAffinity
                // closes this activity and the ones below it in the task.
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

                dialog.dismiss();
                finishAffinity();
            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; the activity stays on screen.
                dialog.cancel();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override

    protected void onResume() {
        super.onResume();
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
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Uses the first bitmap of Util.arrayimagenew when that list is non-null and non-empty, and
     * otherwise the first of Util.uauserimages. If the chosen list is empty, get(0) throws, the
     * catch prints it, and the image is left unchanged.
     */
    private void setProfilePic(){
        try{
            if(Util.arrayimagenew!=null){
                if(!Util.arrayimagenew.isEmpty()){
                    if(Util.arrayimagenew.size()>0){
                        imageView.setImageBitmap(Util.arrayimagenew.get(0));
                    }
                }
                else{
                    imageView.setImageBitmap(Util.uauserimages.get(0));
                }
            }
            else{
                imageView.setImageBitmap(Util.uauserimages.get(0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
