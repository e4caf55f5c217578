/*
 * Fetches the signed-in account's profile from the server, saves it for offline use and copies it
 * into static Util fields that the section fragments read. onCreate picks the student or staff
 * layout from Util.UserTypeConst, fills the header from values already in Util, wires each section
 * button to a fragment, and then calls UserDetails. The POST reply reaches Volley's main-thread
 * listener. That listener parses the details, writes them to the database and to Util, and only
 * then makes the content visible and places the details fragment in fr2_id1. Fragments therefore
 * see fresh Util values only after that callback has run.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The active account's profile, online (drawer entry "Profile"). It loads the details from
 * /StudentInfo/UserDetails, stores them as the profile row that StudentProfileOffline or
 * SatffProfileOffline read offline, and shows them in the same layout and fragments. A student's
 * "Parents" section hosts FragmentFatherDetails, whose edit control is this screen's edit button.
 */
public class UserProfile extends NavigationActivity {

    /**
     * Log tag for the raw reply and for Volley errors.
     */
    private String TAG = UserProfile.class.getSimpleName();
    /**
     * Tag attached to the request when it is added to the shared queue.
     */
    private String tag_json_obj = "profile_string";
    /**
     * Created in onCreate and shown for the whole request. The user cannot cancel it, so both the
     * success listener and the error listener dismiss it.
     */
    private ProgressDialog pDialog;
    private DatabaseHandler db;
    private boolean student;
    TextView name, code;
    ImageView fab;
    View mainlay;
    /**
     * Each fragment has one instance for the life of the activity. Repeated clicks on a section
     * button put the same object back into fr2_id1, and show can recognise the parents fragment by
     * identity.
     */
    final FragmentUserDetails1 FUD = new FragmentUserDetails1();
    final FragmentFatherDetails FF = new FragmentFatherDetails();
    final FragmentEmergencyDetails FE = new FragmentEmergencyDetails();
    final FragmentGuardianDetails FG = new FragmentGuardianDetails();
    final FragmentUserDetails1Staff FUDS = new FragmentUserDetails1Staff();
    final FragmentContactDetailsStaff FCS = new FragmentContactDetailsStaff();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only "STUD", in any case, selects the student layout and fragments. Every other type,
        // principal included, gets the staff ones.
        student = "STUD".equalsIgnoreCase(Util.UserTypeConst);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The profile layout goes into the frame that super.onCreate set up, so later findViewById
        // calls reach both the toolbar and the profile views.
        frameLayout.addView(inflater.inflate(student ? R.layout.studentprofilenew : R.layout.staffprofilenew, null, false));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("User Profile");
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        name = (TextView) findViewById(R.id.name);
        name.setTypeface(Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf"));
        // Until the reply arrives, the header shows the name and code already held in Util. A
        // student reply later overwrites both; a staff reply overwrites only the name.
        name.setText(Util.name);
        // The two layouts show the code in different views: the school-code value for students and
        // the view with id website for staff.
        code = (TextView) findViewById(student ? R.id.txtSchoolcodevalue : R.id.website);
        code.setText(Util.strCode);
        // A principal uses the staff layout, and its title label is renamed here.
        if ("PRN".equalsIgnoreCase(Util.UserTypeConst)) {
            ((TextView) findViewById(R.id.stuidtitle)).setText("Principal Code");
        }
        // Both lists are checked because get(0) on an empty list would throw. When either list is
        // empty, the class and division views keep their layout text.
        if (student && !Util.uaClassName.isEmpty() && !Util.uaDivisionName.isEmpty()) {
            ((TextView) findViewById(R.id.classname)).setText(Util.uaClassName.get(0));
            ((TextView) findViewById(R.id.divisionname)).setText(Util.uaDivisionName.get(0));
        }
        if (Util.bitmapimg != null) {
            ((ImageView) findViewById(R.id.backdrop)).setImageBitmap(Util.bitmapimg);
        }
        // The picture cannot be changed from this screen.
        findViewById(R.id.editpic).setVisibility(View.GONE);
        // The edit button is FragmentFatherDetails' edit control; it shows with that fragment only.
        fab = (ImageView) findViewById(R.id.editprofile);
        fab.setVisibility(View.GONE);
        mainlay = findViewById(R.id.layoutIcon);
        // INVISIBLE, unlike GONE, keeps the layout's space while hidden. The layout becomes
        // visible only after a reply that parses completely.
        mainlay.setVisibility(View.INVISIBLE);
        if (student) {
            // Stored in Util so that the parents fragment can reach this screen's edit button.
            Util.viewprofile = fab;
            show(R.id.family_contact, FUD);
            show(R.id.phone, FF);
            show(R.id.homeaddress, FG);
            // Two buttons, emergency and emergency1, open the same emergency fragment instance.
            show(R.id.emergency, FE);
            show(R.id.emergency1, FE);
        } else {
            show(R.id.family_contact, FUDS);
            show(R.id.emergency, FCS);
        }

        db = new DatabaseHandler(this);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Started last because the callback uses both db and pDialog, which must exist first.
        UserDetails();
    }

    /** A section button puts its fragment into fr2_id1. */
    private void show(int button, final Fragment fragment) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace swaps out whatever fragment fr2_id1 held, and commit schedules the
                // transaction rather than running it at once.
                getFragmentManager().beginTransaction().replace(R.id.fr2_id1, fragment).commit();
                // The check is by identity, so only the FF instance created with this activity
                // shows the edit button. Any other section hides it again.
                fab.setVisibility(fragment == FF ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * /StudentInfo/UserDetails: the active account's details. They are stored as its profile row,
     * copied into the Util fields the fragments read (as the offline screens do), and the details
     * fragment is shown.
     */
    private void UserDetails() {
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + Const.URL_ProfileUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                pDialog.dismiss();
                try {
                    // The reply is a JSON string literal, so its first and last characters, the
                    // outer quotes, are cut off. What remains is either array text with escaped
                    // quotes or a plain message.
                    String data = response.substring(1, response.length() - 1);
                    if (!data.startsWith("[")) {
                        // Anything that is not an array, such as a message from the server, is
                        // shown to the user as it stands, and nothing is stored.
                        Toast.makeText(getApplicationContext(), data, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Every backslash is removed, so [{\"StudentName\":\"A\"}] becomes
                    // [{"StudentName":"A"}]. Only the first row is used; an empty array throws
                    // JSONException and ends in the "not available" toast.
                    JSONObject o = new JSONArray(data.replaceAll("\\\\", "")).getJSONObject(0);
                    if (student) {
                        // getString throws JSONException for any missing key. One absent field
                        // stops everything after it in this block, including the fragment swap
                        // and, for keys read here, the database write.
                        StudentProfileParameter cn = new StudentProfileParameter(Util.STID, o.getString("StudentName"),
                                o.getString("BloodGroup"), o.getString("StudentCode"), o.getString("ClassDiv"),
                                o.getString("HouseName"), o.getString("StudentDOB"), o.getString("StudPOB"),
                                o.getString("Gender"), o.getString("StudNationality"), o.getString("StudAdharNo"),
                                o.getString("StudentMobile"), o.getString("MotherTounge"), o.getString("StudPassport"),
                                o.getString("StudentEmail"));
                        db.addStudentProfile(cn);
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
                        // The parents' details, which FragmentFatherDetails shows and edits
                        Util.uFatherName = o.getString("FatherName");
                        Util.uFatherContactNo = o.getString("FatherContactNo");
                        Util.uFatherEmail = o.getString("FatherEmail");
                        Util.uFatherOccupation = o.getString("FatherOccupation");
                        Util.uFatherNationality = o.getString("FatherNationality");
                        Util.uMotherName = o.getString("MotherName");
                        Util.uMotherContactNo = o.getString("MotherContactNo");
                        Util.uMotherEmail = o.getString("MotherEmail");
                        Util.uMotherOccupation = o.getString("MotherOccupation");
                        Util.uMotherNationality = o.getString("MotherNationality");
                        name.setText(Util.uStudentName);
                        code.setText(Util.uStudentCode);
                    } else {
                        // The staff row also carries Aadhar, Passport and Nationality, but those
                        // three are not copied into Util below.
                        StaffProfileParameter parameter = new StaffProfileParameter(Util.STID, o.getString("Salutation"),
                                o.getString("StaffName"), o.getString("StaffMobileNo"), o.getString("StaffEmail"),
                                o.getString("BloodGroup"), o.getString("MaritalStatus"), o.getString("Gender"),
                                o.getString("Aadhar"), o.getString("Passport"), o.getString("StaffDOB"),
                                o.getString("Nationality"));
                        db.addStaffProfile(parameter);
                        Util.sStaffName = parameter.StaffName;
                        Util.sSalutation = parameter.Salutation;
                        Util.sStaffMobileNo = parameter.StaffMobileNo;
                        Util.sStaffEmail = parameter.StaffEmail;
                        Util.sBloodGroup = parameter.BloodGroupstf;
                        Util.sMaritalStatus = parameter.MaritalStatus;
                        Util.sGender = parameter.Genderstf;
                        Util.StaffDOB = parameter.StaffDOB;
                        name.setText(Util.sStaffName);
                    }
                    // Reached only when every key was read, so a failed or partial reply leaves
                    // the content hidden.
                    mainlay.setVisibility(View.VISIBLE);
                    // Opens the basic details section for the user's type. The edit button keeps
                    // its current visibility, because this transaction does not go through show.
                    getFragmentManager().beginTransaction().replace(R.id.fr2_id1, student ? FUD : FUDS).commit();
                } catch (JSONException e) {
                    // Covers bad array text and any missing key. The raw reply was already logged
                    // above.
                    Toast.makeText(getApplicationContext(), "Details are not available..!!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // A network or HTTP failure only logs and closes the dialog. The content stays
                // hidden, and the header keeps the values it took from Util.
                pDialog.dismiss();
            }
        }) {
            @Override
            public byte[] getBody() {
                // Built each time Volley asks for the body. With STID "42" and type "STUD" it is
                // {"UserID":"42","UserTypeConst":"STUD"}; HashMap fixes no member order, which
                // JSON does not need.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("UserID", Util.STID);
                params.put("UserTypeConst", Util.UserTypeConst);
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declared so the body is read as JSON rather than as form fields.
                return "application/json; charset=utf-8";
            }
        };
        // Volley runs the request off the main thread and calls both listeners on the main thread,
        // where they may touch views.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
