/*
 * Activity that shows the signed-in student's profile from the local database rather than the
 * network, inside the frame supplied by Navigation_offline. onCreate fills the header from Util
 * statics and reads the rows for Util.STID through DatabaseHandler. With no rows it shows a
 * blocking notice. Otherwise it copies the row values back into Util statics, refreshes the header
 * and places the user-details fragment into R.id.fr2_id1. Pressing back opens an exit prompt that
 * clears the shared Util lists and closes the app's activities.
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
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import java.util.List;

public class StudentProfileOffline extends Navigation_offline {
    private String TAG = "StudentProfile";
    private String tag_json_obj = "profile_string";

    LinearLayout mainlay;
    TextView schoolcodetext, classstext, divisiontext , classsvalue, divisionvalue, name, nodetailstext,appversion;
    /**
     * Despite its name, this field is a ProgressDialog. The local variables declared as Dialog in
     * this class refer to the android.app.Dialog type, not to this field.
     */
    private ProgressDialog Dialog;
    private DatabaseHandler db;
    ImageView fab;
    ImageButton buttonFC, buttonPhn,buttonAdd, buttonEm,buttonGr;
    LinearLayout studentlinear, fatherlinear,emergencylinear, guardianlinear;
    private List<StudentProfileParameter> profileRows;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    private Dialog dialog1;
    /**
     * Set to 1 once the user-details fragment has been committed.
     */
    private int flag = 0;
    /**
     * Created along with the activity. onCreate attaches FUD once profile rows are found.
     */
    final FragmentUserDetails1 FUD = new FragmentUserDetails1();
    final FragmentFatherDetails FF = new FragmentFatherDetails();
    final FragmentEmergencyDetails FE = new FragmentEmergencyDetails();
    final FragmentGuardianDetails FG=new FragmentGuardianDetails();
    ImageView imageView,profilepic,editpic,imgv;
    final int REQUEST_CAMERA=100,SELECT_FILE=200;
    String currentVersion;
    ImageView leftrotate,rightrotate;
    LinearLayout motherlinear;
    TextView txtSchoolcodevalue, selectorFC,selectorAdd,selectorEM,selectorGR,selectorER, uploadimgtxt;
    float angle=0;
    Dialog confirmdialog;
    Button confirmimg,cancelimg;
    private static final int CROP_FROM_CAMERA = 2;
    Uri mImageCaptureUri;
    String VATTACHMENTNAME_KEY = "VAttachmentName";
    String VATTACHMENTURL_KEY = "VAttachmentURL";
    String imgString;

    public static String FTPPassword, FTPServerName, FTPURL, FTPUserName;

    // Server account info and folders
    static final String FTP_HOST = Util.FTPServerName[0];
    static final String FTP_USER = Util.FTPUserName[0];
    static final String FTP_PASS = Util.FTPPassword[0];
    static final String FTP_DIR = Util.FTPURL[0];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before any view is added, so the screen opens full-screen with the soft keyboard
        // hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Log.e("Ftp path ","path   "+FTP_HOST+" && " + FTP_USER +" && "+FTP_DIR);

        // The profile layout is inflated and added to the frame from the parent layout. Only after
        // addView can the activity's findViewById calls below find its views.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        View view = inflater.inflate(R.layout.studentprofilenew, null, false);
        frameLayout.addView(view);


        db = new DatabaseHandler(StudentProfileOffline.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Dialog =  new ProgressDialog(StudentProfileOffline.this);

        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("User Profile");
        Typeface custom_fonttitle = Typeface.createFromAsset(getAssets(),
                "Questrial-Regular.ttf");
        mTitle.setTypeface(custom_fonttitle);

        schoolcodetext = (TextView) findViewById(R.id.stuidtitle);
        txtSchoolcodevalue = (TextView) findViewById(R.id.txtSchoolcodevalue);
        classstext = (TextView) findViewById(R.id.classtitle);
        classsvalue = (TextView) findViewById(R.id.classname);
        divisiontext = (TextView) findViewById(R.id.divisiontitle);
        divisionvalue = (TextView) findViewById(R.id.divisionname);
        name = (TextView) findViewById(R.id.name);

        Typeface custom_fontdesc = Typeface.createFromAsset(getAssets(),
                "Questrial-Regular.ttf");
        schoolcodetext.setTypeface(custom_fontdesc);
        // findViewById returns null when the layout has no view with this id, so this view is
        // guarded every time it is used. The other header views are not guarded and must exist.
        if(txtSchoolcodevalue !=null)
            txtSchoolcodevalue.setTypeface(custom_fontdesc);
        classstext.setTypeface(custom_fontdesc);
        classsvalue.setTypeface(custom_fontdesc);
        divisiontext.setTypeface(custom_fontdesc);
        divisionvalue.setTypeface(custom_fontdesc);

        Typeface custom_fontnmae = Typeface.createFromAsset(getAssets(),
                "Signika-Regular.ttf");
        name.setTypeface(custom_fontnmae);
        // These header values come from Util before the database is read; the data branch below
        // overwrites them. Only the first entry of each class and division list is shown.
        name.setText(Util.name);
        if(txtSchoolcodevalue !=null)
            txtSchoolcodevalue.setText(""+Util.strCode);

        if(Util.uaClassName !=null && !Util.uaClassName.isEmpty())
            classsvalue.setText(Util.uaClassName.get(0));


        if (Util.uaDivisionName!=null && !Util.uaDivisionName.isEmpty())
            divisionvalue.setText(Util.uaDivisionName.get(0));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // If this dialog is shown, OK finishes the activity and then ends the whole process
        // through System.exit(0).
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                StudentProfileOffline.this.finish();
                System.exit(0);
            }
        });

        mainlay = (LinearLayout) findViewById(R.id.layoutIcon);
        nodetailstext = (TextView) findViewById(R.id.nodetailstext);
        appversion = (TextView) findViewById(R.id.appversion);

        try {
            PackageInfo pInfo;
            // Looks up this app's own package for its versionName. If the lookup throws
            // NameNotFoundException, the label shows only the prefix.
            pInfo = StudentProfileOffline.this.getPackageManager().getPackageInfo(StudentProfileOffline.this.getPackageName(), 0);
            currentVersion = pInfo.versionName;
            Log.v("Current version", currentVersion);
            appversion.setText("App Version: "+currentVersion);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            appversion.setText("App Version: ");
        }

        // imageView must be assigned before setProfilePic, which draws into this field.
        imageView = (ImageView) findViewById(R.id.backdrop);
        setProfilePic();
        editpic = (ImageView) findViewById(R.id.editpic);
        // Editing is hidden on this offline screen: both the picture edit icon and the profile
        // edit button are set to GONE.
        editpic.setVisibility(View.GONE);


        // The confirmation dialog and its buttons are built here but not shown during onCreate.
        confirmdialog=new Dialog(StudentProfileOffline.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv=(ImageView)confirmdialog.findViewById(R.id.imagev);
        confirmimg=(Button)confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg=(Button)confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt=(TextView)confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate=(ImageView)confirmdialog.findViewById(R.id.rotateleft);
        rightrotate=(ImageView)confirmdialog.findViewById(R.id.rotateright);

        selectorFC = (TextView) findViewById(R.id.selectorFC);
        selectorAdd = (TextView) findViewById(R.id.selectorAdd);
        selectorEM = (TextView) findViewById(R.id.selectorEM);
        selectorGR = (TextView) findViewById(R.id.selectorGR);
        selectorER = (TextView) findViewById(R.id.selectorER);

        fab = (ImageView) findViewById(R.id.editprofile);
        fab.setVisibility(View.GONE);
        // The edit button is also published through a static, so other code can reach it.
        Util.viewprofile = fab;

        buttonFC = (ImageButton) findViewById(R.id.family_contact);
        buttonPhn = (ImageButton) findViewById(R.id.phone);
        buttonAdd = (ImageButton) findViewById(R.id.homeaddress);
        buttonEm = (ImageButton) findViewById(R.id.emergency);
        buttonGr = (ImageButton) findViewById(R.id.emergency1);
        studentlinear = (LinearLayout) findViewById(R.id.studentlinear);
        fatherlinear = (LinearLayout) findViewById(R.id.fatherlinear);
        emergencylinear = (LinearLayout) findViewById(R.id.emergencylinear);
        guardianlinear = (LinearLayout) findViewById(R.id.guardianlinear);

        try {
            // Any exception in this block falls into the catch below, which logs it. The screen
            // then stays as already set up, with no message.
            profileRows = db.getstudentprofileinfo(Util.STID);

            // No rows for this student: the content area becomes INVISIBLE, which keeps its space
            // in the layout, unlike GONE in the branch below. A message and a dialog are then
            // shown.
            if (profileRows.size() == 0) {
                mainlay.setVisibility(View.INVISIBLE);
                nodetailstext.setVisibility(View.VISIBLE);
                nodetailstext.setText("No Student Details Available!");

                final Dialog dialog = new Dialog(StudentProfileOffline.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back and outside taps do not close it. Only the close icon
                // and OK dismiss it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.emptydatabase_dialog);


                dialog.show();

                TextView title = (TextView) dialog.findViewById(R.id.titledialog);
                title.setText("No Details");
                Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "Questrial-Regular.ttf");
                title.setTypeface(custom_font);

                TextView txt = (TextView) dialog.findViewById(R.id.txtDelete);
                txt.setText("No Student Details Available!");
                txt.setTextColor(Color.BLACK);
                Typeface custom_fonttxt = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "Questrial-Regular.ttf");
                txt.setTypeface(custom_fonttxt);

                LinearLayout background = (LinearLayout) dialog.findViewById(R.id.background);
                // The outer panel is light grey and the inner panel white.
                background.setBackgroundColor(Color.parseColor("#f7f7f7"));
                LinearLayout backinner = (LinearLayout) dialog.findViewById(R.id.backinner);
                backinner.setBackgroundColor(Color.parseColor("#ffffff"));

                final ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button okButton = (Button) dialog.findViewById(R.id.btnsubmitfor);
                okButton.setText("OK");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
            } else {
                if (profileRows != null) {

                    nodetailstext.setVisibility(View.GONE);
                    mainlay.setVisibility(View.GONE);

                    // Each row overwrites the same Util statics, so the last row's values are the
                    // ones kept. For example, with two rows the second row's name and code end up
                    // on screen.
                    for (StudentProfileParameter cn : profileRows) {
                        Util.uStudentName = cn.getStudentName();
                        Util.uBloodGroup = cn.getBloodGroup();
                        Util.uStudentCode = cn.getStudentCode();
                        Util.uuClassName = cn.getClassDiv();
                        Util.uHouseName = cn.getHouseName();
                        Util.uStudentDOB = cn.getStudentDOB();
                        Util.uStudPOB = cn.getStudPOB();
                        Util.StudGender = cn.getGender();
                        Util.uStudNationality = cn.getStudNationality();
                        Util.uStudAdharNo = cn.getStudAdharNo();
                        Util.uStudMob = cn.getStudentMobile();
                        Util.MotherTounge = cn.getMotherTounge();
                        Util.uStudPassport = cn.getStudPassport();
                        Util.uContactEmailStudent = cn.getStudentEmail();

                    }

                    // The statics are filled before this transaction. commit only schedules the
                    // replace; the fragment's view is built later on the main thread.
                    FragmentTransaction t1 = getFragmentManager().beginTransaction();
                    t1.replace(R.id.fr2_id1, FUD);
                    flag = 1;
                    t1.commit();

                    name.setText(Util.uStudentName);

                    if(txtSchoolcodevalue !=null)
                        txtSchoolcodevalue.setText(""+Util.uStudentCode);

                    if(Util.uaClassName !=null && !Util.uaClassName.isEmpty())
                    classsvalue.setText(Util.uaClassName.get(0));


                    if (Util.uaDivisionName!=null && !Util.uaDivisionName.isEmpty())
                    divisionvalue.setText(Util.uaDivisionName.get(0));
                    // Looks the picture view up again and redraws it from the same Util image
                    // lists, after the rows have been copied.
                    imageView = (ImageView) findViewById(R.id.backdrop);
                    setProfilePic();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * super is not called, so back never closes the screen directly; it always opens this
     * confirmation instead.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog;
        dialog = new Dialog(StudentProfileOffline.this);
        dialog.setContentView(R.layout.exit_app);
        // Stretches the dialog to full width; its height follows its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txttitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        txttitle.setText("Exit Application?");
        final Button btnProceed = (Button) dialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Every shared list cleared here must be non-null, because the calls are not
                // guarded. Clearing them and nulling the cached bitmap empties the session data
                // held in Util before the activities close.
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

                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                finishAffinity();

            }});

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the prompt; the screen stays as it was.
                dialog.cancel();
            }
        });

    }


    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour of their own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onStart() {

        super.onStart();

    }
    @Override
    protected void onStop() {

        super.onStop();

    }
    @Override
    protected void onRestart() {

        super.onRestart();
    }


    /**
     * Picks the header picture: the first bitmap in Util.arrayimagenew if that list is non-null
     * and non-empty, otherwise the first entry in Util.uauserimages. For example, if arrayimagenew
     * holds one bitmap, that bitmap is shown; if it is empty, uauserimages.get(0) is used. If
     * uauserimages is empty, get(0) throws, the catch below logs it, and the view keeps its
     * previous image.
     */
    private void setProfilePic()
    {
        try {
            if(Util.arrayimagenew!=null) {
                if (!Util.arrayimagenew.isEmpty()) {
                    if (Util.arrayimagenew.size() > 0)
                        imageView.setImageBitmap(Util.arrayimagenew.get(0));
                } else {
                    imageView.setImageBitmap(Util.uauserimages.get(0));

                }
            }else
            {
                imageView.setImageBitmap(Util.uauserimages.get(0));

            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
