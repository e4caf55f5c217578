/*
 * Shows a student's father and mother details, read from and written back to static fields on
 * Util, and lets the user edit and save them. A shared header button, Util.viewprofile, switches
 * between a read-only view and an edit view, and modeCounter counts its presses. Entering edit
 * mode posts a request for default lists. The reply fills the nationality and profession lists and
 * attaches picker dialogs to the matching fields. Saving checks both parents' entries, copies them
 * into Util and posts them to an update endpoint, whose reply is checked for an acknowledgement
 * value.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All wiring happens in onCreateView. The view and list fields below are shared between the
 * header-button listener, the picker listeners attached by NationalityCountry and the two request
 * callbacks, so they must be assigned before a reply arrives to use them.
 */
public class FragmentFatherDetails  extends Fragment {


    /**
     * Contact, email and occupation inputs for both parents. Going by the code, division holds the
     * father's occupation text and divisionmother holds the mother's.
     */
    EditText fatherfirstname,division,mobile,email,divisionmother,motherfirstname,motherlastname,mobilemother,emailmother;

    /**
     * nationalitytxt and nationalitytxtmother are both the place a picked nationality name is
     * shown and the value that is checked and saved.
     */
    EditText fatherlastname,nationalitytxtmother,nationalitytxt;


    /**
     * Tapping nationalityselect (father) or nationalityselectmother opens the nationality picker,
     * but only after a NationalityCountry reply has attached its listener.
     */
    LinearLayout nationalityselect;
    LinearLayout nationalityselectmother;
    LinearLayout arrownationality;
    LinearLayout arrownatinalitymother;
    /**
     * The two profession arrow containers are made visible when editing starts and hidden again
     * after a successful save.
     */
    LinearLayout arrowprofessionmother;
    LinearLayout arrowprofession;
    LinearLayout emailhint;
    /**
     * professionfather and professionmother open the father and mother profession pickers once a
     * reply has attached listeners to them.
     */
    LinearLayout professionfather;
    LinearLayout professionmother;
    LinearLayout namehint;
    LinearLayout mobilehint;
    LinearLayout divisionhint;
    LinearLayout linearpro;


    /**
     * An even value means read-only, and the next press starts editing. An odd value means
     * editing, and the next press checks and saves. For example, 2 goes to 3 on the first press; a
     * press that fails a check leaves 3; a valid save makes it 4.
     */
    int modeCounter = 2;

    /**
     * These hold snapshots of the input texts, taken on every header-button press before the mode
     * check, so the checks work on the text as it stood at that press.
     */
    String email1mother;
    String mobile1mother;
    String occupationmother;
    String email1;
    String mobile1;
    String occupation;

    TextView fatherinfo;
    TextView motherinfo;
    TextView nodetails;
    TextView nodetailsmother;

    String nationality;
    String nationalitymother;

    /**
     * NationalityIDArr and NationalityArr are filled together from the same row, so index i of one
     * matches index i of the other. Each reply replaces them with new lists, and the pickers read
     * the fields when tapped, so they always show the latest reply.
     */
    ArrayList<String> NationalityIDArr;
    ArrayList<String> NationalityArr;
    ArrayList<String> GenderIDArr;
    ArrayList<String> GenderNameArr;
    /**
     * The father profession lists get rows whose Gender text contains "Male", and the mother lists
     * get rows whose Gender contains "Female".
     */
    ArrayList<String> FProfessionIDArr;
    ArrayList<String> FProfessionNameArr;
    ArrayList<String> MProfessionNameArr;
    ArrayList<String> MProfessionIDArr;
    ArrayList<String> Genderprof;
    ArrayList<String> FProf;



    /**
     * Holds the ACK value from the last update reply. Because it is a field, it keeps its value
     * between saves.
     */
    String res;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_father_details_new,container,false);
        // Reset on every view creation, so a rebuilt view always starts in read-only mode even
        // when this fragment instance kept an odd count from an earlier view.
        modeCounter=2;

        fatherfirstname = (EditText) view.findViewById(R.id.name1);
        fatherlastname = (EditText)view.findViewById(R.id.name1last);
        mobile = (EditText)view.findViewById(R.id.mobile);

        email = (EditText)view.findViewById(R.id.email);
        division = (EditText)view.findViewById(R.id.division);

        arrownationality = (LinearLayout) view.findViewById(R.id.imageclick3);
        arrownatinalitymother = (LinearLayout) view.findViewById(R.id.imageclick3mother);

        arrowprofessionmother = (LinearLayout) view.findViewById(R.id.imageclick5);
        arrowprofession = (LinearLayout) view.findViewById(R.id.imageclick4);

        nationalitytxt = (EditText)view.findViewById(R.id.nationalitytxt);



        nodetails = (TextView) view.findViewById(R.id.nodetails);
        nodetailsmother = (TextView) view.findViewById(R.id.nodetailsmother);



        // Each createFromAsset call loads the font from the app's assets again; the same pattern
        // repeats for every styled field below.
        nodetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"HindSiliguri-Medium.ttf"));
        nodetailsmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"HindSiliguri-Medium.ttf"));

        try {
            // The name is split at its first space. The first word becomes the first name and the
            // rest the last name, so "A B C" gives "A" and "B C"; a one-word name has no last
            // name. A null name throws before either is set, and the catch lets the view build
            // anyway.
            String[] fathername = Util.uFatherName.split(" ", 2);
            Util.uFatherFirstName = fathername[0];
            Util.uFatherLastName = fathername.length > 1 ? fathername[1] : "";
        }catch (Exception e){
            e.printStackTrace();
        }

        // A field is filled only when the Util value is non-null, non-empty and not the text
        // "null". Otherwise the layout's own text stays. For example, a stored first name of
        // "null" leaves the field blank.
        if (Util.uFatherFirstName!=null && !Util.uFatherFirstName.equalsIgnoreCase("") && !Util.uFatherFirstName.equalsIgnoreCase("null")) {
            fatherfirstname.setText(Util.uFatherFirstName);
            Log.v("fname",""+Util.uFatherFirstName);
        }

        if (Util.uFatherLastName!=null && !Util.uFatherLastName.equalsIgnoreCase("") && !Util.uFatherLastName.equalsIgnoreCase(null)) {
            fatherlastname.setText(Util.uFatherLastName);
            Log.v("lname",""+Util.uFatherLastName);
        }

        // Contact number and email follow the same fill rule. Values are logged as they are set.
        if (Util.uFatherContactNo != null && !Util.uFatherContactNo.equalsIgnoreCase("") && !Util.uFatherContactNo.equalsIgnoreCase("null")) {
            mobile.setText(Util.uFatherContactNo);
            Log.v("fno",""+Util.uFatherContactNo);
        }

        if (Util.uFatherEmail != null && !Util.uFatherEmail.equalsIgnoreCase("") && !Util.uFatherEmail.equalsIgnoreCase("null")) {
            email.setText(Util.uFatherEmail);
            Log.v("fmail",""+Util.uFatherEmail);
        }

        // Occupation text is shown as stored in Util, whether it came from the server or from an
        // earlier pick.
        if (Util.uFatherOccupation != null && !Util.uFatherOccupation.equalsIgnoreCase("") && !Util.uFatherOccupation.equalsIgnoreCase("null")) {
            division.setText(Util.uFatherOccupation);
        }

        // Nationality is also skipped when it is "0", so an unset value does not show up as a
        // number in the field.
        if (Util.uFatherNationality != null && !Util.uFatherNationality.equalsIgnoreCase("null") && !Util.uFatherNationality.equalsIgnoreCase("null") && !Util.uFatherNationality.equalsIgnoreCase("0")){
            nationalitytxt.setText(Util.uFatherNationality);
        }

        fatherfirstname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        fatherlastname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        email.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        division.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        nationalitytxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));



        nationalityselect = (LinearLayout)view.findViewById(R.id.spi_arr3);
        professionfather = (LinearLayout)view.findViewById(R.id.professionlinear);
        professionmother = (LinearLayout)view.findViewById(R.id.professionmotherlinear);


        // The progress dialog cannot be cancelled, so the back key does not close it and only
        // hideProgressDialog removes it. Both requests share this one dialog.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);



        // The OK button finishes the host activity and then calls System.exit(0), which ends the
        // whole process, not just this screen. Touching outside the dialog does not close it.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });

        // Mother views are looked up after the father's. The name split below uses the same rule
        // as the father's.
        motherfirstname = (EditText) view.findViewById(R.id.name1mother);
        motherlastname = (EditText) view.findViewById(R.id.name1motherlast);
        mobilemother = (EditText) view.findViewById(R.id.mobilemother);
        emailmother = (EditText) view.findViewById(R.id.emailmother);
        divisionmother = (EditText) view.findViewById(R.id.divisionmother);

        nationalitytxtmother = (EditText) view.findViewById(R.id.nationalitytxtmother);



        fatherinfo = (TextView) view.findViewById(R.id.fatherinfotext);
        motherinfo = (TextView) view.findViewById(R.id.motherinfotext);

        nationalitytxtmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        fatherinfo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));
        motherinfo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "HindSiliguri-Medium.ttf"));

        try {
            // This uses the same split rule as the father's name. A one-word mother name has no
            // last name, and the words after the first all go to the last name.
            String[] mothername = Util.uMotherName.split(" ", 2);
            Util.uMotherFirstName = mothername[0];
            Util.uMotherLastName = mothername.length > 1 ? mothername[1] : "";
        }catch (Exception e){
            e.printStackTrace();
        }

        // The mother's checks use isEmpty in place of comparing with "", which gives the same
        // result for non-null text.
        if (Util.uMotherFirstName != null && !Util.uMotherFirstName.isEmpty() && !Util.uMotherFirstName.equalsIgnoreCase("null")) {
            motherfirstname.setText(Util.uMotherFirstName);
            Log.v("mname", Util.uMotherFirstName);
        }
        if (Util.uMotherLastName != null && !Util.uMotherLastName.isEmpty() && !Util.uMotherLastName.equalsIgnoreCase("null")) {
            motherlastname.setText(Util.uMotherLastName);
            Log.v("mname", Util.uMotherLastName);
        }

        if (Util.uMotherContactNo != null && !Util.uMotherContactNo.isEmpty() && !Util.uMotherContactNo.equalsIgnoreCase("null") && !Util.uMotherContactNo.equalsIgnoreCase("")){
            mobilemother.setText(Util.uMotherContactNo);
            Log.v("mno",Util.uMotherContactNo);
        }

        if(Util.uMotherEmail != null && !Util.uMotherEmail.isEmpty() && !Util.uMotherEmail.equalsIgnoreCase("null") && !Util.uMotherEmail.equalsIgnoreCase("")){
            emailmother.setText(Util.uMotherEmail);
            Log.v("mmail",Util.uMotherEmail);
        }

        if (Util.uMotherOccupation != null && !Util.uMotherOccupation.isEmpty() && !Util.uMotherOccupation.equalsIgnoreCase("null")){
            divisionmother.setText(Util.uMotherOccupation);
        }

        // As for the father, a mother nationality of "null", empty or "0" leaves the field as the
        // layout sets it.
        if (Util.uMotherNationality != null && !Util.uMotherNationality.equalsIgnoreCase("null") && !Util.uMotherNationality.isEmpty() && !Util.uMotherNationality.equalsIgnoreCase("0")){
            nationalitytxtmother.setText(Util.uMotherNationality);
        }

        motherfirstname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        motherlastname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        mobilemother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        emailmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));
        divisionmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));

        nationalitytxtmother.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light_0.ttf"));


        // This must be assigned here, before any NationalityCountry reply attaches a listener to
        // it. Requests only start on a button press, which comes after onCreateView returns.
        nationalityselectmother = (LinearLayout)view.findViewById(R.id.spi_arr3mother);


        // Clears any error markers so every input starts unflagged. Later checks report problems
        // with toasts, not these markers.
        fatherfirstname.setError(null);
        fatherlastname.setError(null);
        mobile.setError(null);
        email.setError(null);

        nationalitytxt.setError(null);
        nationalitytxtmother.setError(null);

        division.setError(null);
        divisionmother.setError(null);

        motherfirstname.setError(null);
        motherlastname.setError(null);
        mobilemother.setError(null);
        emailmother.setError(null);



        // Util.viewprofile lives outside this fragment. setOnClickListener replaces any earlier
        // listener, so the view created most recently controls the button, and the listener keeps
        // references to that view's inputs.
        Util.viewprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken even on the press that starts editing. On that press the
                // values are read but not used.
                mobile1 = mobile.getText().toString();

                email1 = email.getText().toString();
                occupation = division.getText().toString();

                nationality = nationalitytxt.getText().toString();

                mobile1mother = mobilemother.getText().toString();

                email1mother = emailmother.getText().toString();
                occupationmother = divisionmother.getText().toString();

                nationalitymother = nationalitytxtmother.getText().toString();

                // Even count: switch to edit mode; odd count: validate and save
                if((modeCounter % 2)==0){
                    // Only the contact, email, occupation and nationality inputs are unlocked for
                    // each parent. The name fields are left as the layout sets them and are never
                    // written back to Util.
                    mobile.setEnabled(true);
                    email.setEnabled(true);
                    division.setEnabled(true);
                    nationalitytxt.setEnabled(true);

                    mobilemother.setEnabled(true);
                    emailmother.setEnabled(true);
                    divisionmother.setEnabled(true);
                    nationalitytxtmother.setEnabled(true);

                    // The "no details" notices are hidden once editing starts, and nothing in this
                    // code shows them again.
                    nodetailsmother.setVisibility(View.GONE);
                    nodetails.setVisibility(View.GONE);

                    // The button now shows a check icon, because with the count odd the next press
                    // checks and saves.
                    Util.viewprofile.setBackgroundResource(R.drawable.checkbox_marked_circle);
                    modeCounter++;

                    // NationalityCountry runs once for each parent whose Util occupation is
                    // non-null, and either inner branch shows the arrow and loads. For example, if
                    // both are non-null two requests go out; if both are null none go out, and the
                    // pickers get no new listeners during this edit.
                    if(Util.uFatherOccupation!=null) {
                        if (Util.uFatherOccupation.equalsIgnoreCase("Select occupation") ||
                                Util.uFatherOccupation.equalsIgnoreCase(null) || Util.uFatherOccupation.equalsIgnoreCase("") ||
                                Util.uFatherOccupation.equalsIgnoreCase("0")
                                ) {
                            arrowprofession.setVisibility(View.VISIBLE);
                            NationalityCountry();

                        }else {
                            arrowprofession.setVisibility(View.VISIBLE);
                            NationalityCountry();
                        }
                    }

                    // Same handling for the mother. A second request here overlaps with the
                    // father's, and the first reply to arrive hides the shared progress dialog.
                    if(Util.uMotherOccupation!=null){

                        if(Util.uMotherOccupation.equalsIgnoreCase("Select occupation")  ||
                                Util.uMotherOccupation.equalsIgnoreCase(null) || Util.uMotherOccupation.equalsIgnoreCase("") ||
                                Util.uMotherOccupation.equalsIgnoreCase("0")){

                            arrowprofessionmother.setVisibility(View.VISIBLE);
                            NationalityCountry();

                        }else{
                            arrowprofessionmother.setVisibility(View.VISIBLE);
                            NationalityCountry();
                        }
                    }



                }else{

                    // The checks run in this order: mother email, mother mobile, mother
                    // occupation, mother nationality, then the father's four. The first failure
                    // shows a toast and skips the rest without changing the count, so the next
                    // press checks again. For example, a mother email of "x@y" fails because it
                    // has no dotted ending.
                    if( !isValidEmail(email1mother.trim())){
                        Toast.makeText(getActivity(),"Please Enter Valid Email Id.",Toast.LENGTH_SHORT).show();
                    }else if(!isValidPone(mobile1mother.trim())){
                        Toast.makeText(getActivity(),"Please Enter Valid Mobile Number.",Toast.LENGTH_SHORT).show();
                    }else{
                        // Any non-empty occupation passes, typed or picked. Only empty text is
                        // rejected.
                        if (occupationmother.equals("") || occupationmother.length() == 0
                                || occupationmother.equals(null)) {
                            Toast.makeText(getActivity(), "Please Enter Occupation", Toast.LENGTH_SHORT).show();



                        } else {
                            // A nationality is rejected when it is empty or still reads "Select
                            // Nationality".
                            if (nationalitymother.equals("") || nationalitymother.length() == 0
                                    || nationalitymother.equals(null) || nationalitymother.equals("Select Nationality") ) {

                                Toast.makeText(getActivity(), "Please Select Nationality", Toast.LENGTH_SHORT).show();



                            }else{

                                // The father's email and mobile use the same patterns as the
                                // mother's, applied to trimmed text.
                                if( !isValidEmail(email1.trim())){
                                    Toast.makeText(getActivity(),"Please Enter Valid Email Id.",Toast.LENGTH_SHORT).show();
                                }else if(!isValidPone(mobile1.trim())){
                                    Toast.makeText(getActivity(),"Please Enter Valid Mobile Number.",Toast.LENGTH_SHORT).show();
                                }else{
                                    if (occupation.equals("") || occupation.length() == 0
                                            || occupation.equals(null)) {

                                        Toast.makeText(getActivity(), "Please Enter Occupation", Toast.LENGTH_SHORT).show();

                                    } else {
                                        if (nationality.equals("") || nationality.length() == 0
                                                || nationality.equals(null)|| nationality.equals("Select Nationality") ) {

                                            Toast.makeText(getActivity(), "Please Select Nationality", Toast.LENGTH_SHORT).show();



                                        }else{
                                            // Every check has passed at this point. The fields are
                                            // locked, the four arrows hidden and the count made
                                            // even, so the next press starts editing again.
                                            Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);
                                            mobile.setEnabled(false);
                                            email.setEnabled(false);
                                            division.setEnabled(false);
                                            nationalitytxt.setEnabled(false);

                                            mobilemother.setEnabled(false);
                                            emailmother.setEnabled(false);
                                            divisionmother.setEnabled(false);
                                            nationalitytxtmother.setEnabled(false);


                                            arrownationality.setVisibility(View.GONE);
                                            arrownatinalitymother.setVisibility(View.GONE);
                                            arrowprofession.setVisibility(View.GONE);
                                            arrowprofessionmother.setVisibility(View.GONE);
                                            modeCounter++;


                                            // The edited texts are copied into Util before the
                                            // request is queued, because UpdateStudentInfo builds
                                            // its body from these Util fields and not from the
                                            // views. Without this the post would carry the old
                                            // values.
                                            Util.uFatherContactNo = mobile.getText().toString();

                                            Util.uFatherOccupation = division.getText().toString();
                                            Util.uFatherNationality = nationalitytxt.getText().toString();
                                            Util.uFatherEmail = email.getText().toString();

                                            Util.uMotherOccupation = divisionmother.getText().toString();
                                            Util.uMotherNationality = nationalitytxtmother.getText().toString();
                                            Util.uMotherContactNo = mobilemother.getText().toString();
                                            Util.uMotherEmail = emailmother.getText().toString();


                                            // The screen is already read-only and Util already
                                            // updated before the server answers. What the reply
                                            // leads to depends on UpdateStudentInfo's callbacks.
                                            UpdateStudentInfo();



                                        }

                                    }
                                }
                            }

                        }

                    }
                }
            }
            private boolean isValidEmail(String email) {
                String email_pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

                // The pattern is compiled again on every call, and matches() requires the whole
                // string to fit.
                Pattern pattern = Pattern.compile(email_pattern);
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }

            private boolean isValidPone(String phone) {
                // An optional prefix of "+91", "91", "091" or "0091", optionally followed by a
                // hyphen with spaces around it, or a single leading "0", then ten digits with the
                // first being 6 to 9. "9876543210", "09876543210" and "+91-9876543210" pass; "+91
                // 9876543210" fails because spaces are only allowed around a hyphen, and
                // "5876543210" fails.
                String phone_pattern = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";

                Pattern pattern = Pattern.compile(phone_pattern);
                Matcher matcher = pattern.matcher(phone);

                return matcher.matches();
            }
        });

        return view;
    }

    /**
     * Both requests are queued under this same tag.
     */
    private String tag_json_obj = "edit_profile_string";
    private String TAG = FragmentFatherDetails.class.getSimpleName();
    private ProgressDialog pDialog;

    private AlertDialog alt_Dialog;

    /**
     * Does nothing when the activity is gone or finishing, so no window is shown for a closing
     * screen. It also does nothing when the dialog is already up, so overlapping requests share
     * one dialog.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Has the same activity guard as showProgressDialog and dismisses only a dialog that is
     * showing, so calling it twice is harmless.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Posts the school ID with the NATIONALITYANDCOUNTRY command. The reply is read as a quoted
     * JSON string, and its "Table", "Table1", "Gender" and "Profession" arrays are parsed in that
     * order, with the eight picker listeners attached along the way. Each call attaches new
     * listeners that replace those from an earlier reply.
     */
    private void NationalityCountry() {
        showProgressDialog();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/DefaultValues",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {


                            // Drops the first and last characters, the quotes around the payload.
                            // The backslash removal below then unescapes the inner quotes. For
                            // example, "{\"Table\":[]}" with its outer quotes becomes
                            // {"Table":[]}.
                            String data = response.substring(1, response.length() - 1);

                            // The comparison is made after the quotes are stripped and ignores
                            // case. On a match no lists are built and no pickers are attached.
                            if(data.equalsIgnoreCase("Invalid School Code")){

                                Toast.makeText(getActivity(),"Invalid School Code",Toast.LENGTH_LONG).show();

                            }else {



                                // In Java source "\\\\" is the regex \\, which matches one literal
                                // backslash, so every backslash in the payload is removed.
                                String data1 = data.replaceAll("\\\\", "");

                                Log.v("ResponseNationality", data1);

                                // A missing top-level key makes getJSONArray throw, which jumps to
                                // the outer catch. A bad row is caught inside its loop and only
                                // that row is skipped.
                                JSONObject jsonObj = new JSONObject(data1);
                                JSONArray jsonarray = jsonObj.getJSONArray("Table");
                                int N = jsonarray.length();

                                NationalityIDArr = new ArrayList<String>();
                                NationalityArr = new ArrayList<String>();

                                for (int k = 0; k < N; k++) {

                                    try {

                                        // Both names are read before either add, so a row missing
                                        // "Nationality" throws before anything is added and the
                                        // two lists stay the same length.
                                        JSONObject jsonobject = jsonarray.getJSONObject(k);

                                        String nationalityId = jsonobject.getString("NationalityID");
                                        String nationalityName = jsonobject.getString("Nationality");

                                        NationalityIDArr.add(nationalityId);
                                        NationalityArr.add(nationalityName);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Each tap builds a new dialog that cannot be cancelled, so
                                // neither the back key nor a touch outside closes it. Only the
                                // close icon or picking a row does.
                                nationalityselect.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        // The adapter is given the current name list and ID list,
                                        // read from the fields when the picker is tapped.
                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Nationality");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                // pos indexes both lists, which were built together.
                                                // The name, not the ID, goes into
                                                // Util.uFatherNationality and the text field; the ID
                                                // is kept in uNationalityIDfather.
                                                Util.selectednationalitynamefather = "";
                                                Util.uNationalityNamefather = NationalityArr.get(pos);
                                                Util.uNationalityIDfather = NationalityIDArr.get(pos);
                                                Util.selectednationalitynamefather = NationalityArr.get(pos);
                                                Util.uFatherNationality = Util.selectednationalitynamefather;

                                                nationalitytxt.setText(Util.selectednationalitynamefather);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });


                                // The text field opens the same picker as its container, so
                                // tapping either one picks the father's nationality.
                                nationalitytxt.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Nationality");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                Util.selectednationalitynamefather = "";
                                                Util.uNationalityNamefather = NationalityArr.get(pos);
                                                Util.uNationalityIDfather = NationalityIDArr.get(pos);
                                                Util.selectednationalitynamefather = NationalityArr.get(pos);
                                                Util.uFatherNationality = Util.selectednationalitynamefather;

                                                nationalitytxt.setText(Util.selectednationalitynamefather);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });

                                // The mother picker uses the same nationality lists but writes
                                // only the mother's Util fields and input.
                                nationalityselectmother.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Nationality");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                Util.selectednationalitynamemother = "";
                                                Util.uNationalityNamemother = NationalityArr.get(pos);
                                                Util.uNationalityIDmother = NationalityIDArr.get(pos);
                                                Util.selectednationalitynamemother = NationalityArr.get(pos);
                                                Util.uMotherNationality = Util.selectednationalitynamemother;

                                                nationalitytxtmother.setText(Util.selectednationalitynamemother);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });


                                // The mother's text field opens the same picker as
                                // nationalityselectmother.
                                nationalitytxtmother.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), NationalityArr, NationalityIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Nationality");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                Util.selectednationalitynamemother = "";
                                                Util.uNationalityNamemother = NationalityArr.get(pos);
                                                Util.uNationalityIDmother = NationalityIDArr.get(pos);
                                                Util.selectednationalitynamemother = NationalityArr.get(pos);
                                                Util.uMotherNationality = Util.selectednationalitynamemother;

                                                nationalitytxtmother.setText(Util.selectednationalitynamemother);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });



                                // The nationality pickers are already attached by this point. If
                                // "Table1", "Gender" or "Profession" is missing, the throw skips
                                // the profession pickers below while the nationality pickers keep
                                // working.
                                JSONArray jsonarrayCountry = jsonObj.getJSONArray("Table1");
                                int N1 = jsonarrayCountry.length();

                                ArrayList<String> CountryIDArr;
                                ArrayList<String> CountryNameArr;

                                CountryIDArr = new ArrayList<String>();
                                CountryNameArr = new ArrayList<String>();

                                for (int k = 0; k < N1; k++) {

                                    try {

                                        JSONObject jsonobject = jsonarrayCountry.getJSONObject(k);


                                        String id = jsonobject.getString("CountryID");
                                        String countryName = jsonobject.getString("CountryName");

                                        CountryIDArr.add(id);
                                        CountryNameArr.add(countryName);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                                //gender name

                                JSONArray jsonarrayGenderNew = jsonObj.getJSONArray("Gender");
                                // Gender rows are read the same way, one catch per row, and the
                                // list so far is logged after each row.
                                int G = jsonarrayGenderNew.length();

                                GenderIDArr = new ArrayList<String>();
                                GenderNameArr = new ArrayList<String>();

                                for (int k = 0; k < G; k++) {

                                    try {

                                        JSONObject jsonobject = jsonarrayGenderNew.getJSONObject(k);

                                        String genderId = jsonobject.getString("GenderID");
                                        String genderName = jsonobject.getString("GenderName");

                                        GenderIDArr.add(genderId);
                                        GenderNameArr.add(genderName);

                                        Log.v("GenderNameArr", String.valueOf(GenderNameArr));


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // All four profession lists are rebuilt from scratch on each
                                // reply, so entries from an earlier reply never carry over.
                                JSONArray jsnaraprofession = jsonObj.getJSONArray("Profession");
                                int P = jsnaraprofession.length();

                                FProfessionIDArr = new ArrayList<String>();
                                FProfessionNameArr = new ArrayList<String>();
                                MProfessionNameArr = new ArrayList<String>();
                                MProfessionIDArr = new ArrayList<String>();
                                Genderprof = new ArrayList<String>();
                                FProf=new ArrayList<String>();



                                for (int i = 0; i < P; i++) {

                                    try {
                                        JSONObject jsnobjprofession = jsnaraprofession.getJSONObject(i);

                                        if (jsnobjprofession.getString("Gender") != null) {
                                            String SGender = jsnobjprofession.getString("Gender");

                                            // contains is case-sensitive, so "Female" does not
                                            // contain "Male" and such a row goes only to the
                                            // mother list. A Gender text holding both words goes
                                            // to both lists, and one holding neither goes to none.
                                            if (SGender != null && jsnobjprofession.getString("Gender").contains("Male")) {
                                                FProfessionNameArr.add(jsnobjprofession.getString("OccupationName"));
                                                FProfessionIDArr.add(jsnobjprofession.getString("OccupationID"));
                                            }
                                        }

                                        // getString throws on a missing key, and the per-row catch
                                        // then skips the rest of that row.
                                        if (jsnobjprofession.getString("Gender") != null && jsnobjprofession.getString("Gender").contains("Female")) {

                                            MProfessionNameArr.add(jsnobjprofession.getString("OccupationName"));
                                            MProfessionIDArr.add(jsnobjprofession.getString("OccupationID"));


                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //profession name

                                professionfather.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), FProfessionNameArr, FProfessionIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Profession");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                // The pick writes Util.uFatherOccupation at once,
                                                // before any save. Pressing save later copies the
                                                // input text into the same field again.
                                                Util.selectedprofessionnamefather = "";
                                                Util.uProfessionNamefather = FProfessionNameArr.get(pos);
                                                Util.uFatherOccupation = Util.uProfessionNamefather;
                                                Util.uProfessionIDfather = FProfessionIDArr.get(pos);
                                                Util.selectedprofessionnamefather = FProfessionNameArr.get(pos);

                                                Log.v("uFatherOccupation", Util.uFatherOccupation);



                                                division.setText(Util.selectedprofessionnamefather);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });


                                // Tapping the occupation input opens the same father profession
                                // picker as professionfather.
                                division.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), FProfessionNameArr, FProfessionIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Profession");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                Util.selectedprofessionnamefather = "";
                                                Util.uProfessionNamefather = FProfessionNameArr.get(pos);
                                                Util.uFatherOccupation = Util.uProfessionNamefather;
                                                Util.uProfessionIDfather = FProfessionIDArr.get(pos);
                                                Util.selectedprofessionnamefather = FProfessionNameArr.get(pos);

                                                Log.v("uFatherOccupation", Util.uFatherOccupation);



                                                division.setText(Util.selectedprofessionnamefather);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });

                                // The mother profession picker reads MProfessionNameArr and
                                // MProfessionIDArr and writes the mother's occupation fields.
                                professionmother.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), MProfessionNameArr, MProfessionIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Profession");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                // pos indexes the mother name and ID lists; the name
                                                // becomes uMotherOccupation and the input text.
                                                Util.selectedprofessionnamemother = "";
                                                Util.uProfessionNamemother = MProfessionNameArr.get(pos);
                                                Util.uMotherOccupation = Util.uProfessionNamemother;
                                                Util.uProfessionIDmother = MProfessionIDArr.get(pos);
                                                Util.selectedprofessionnamemother = MProfessionNameArr.get(pos);

                                                Log.v("uMotherOccupation", Util.uMotherOccupation);



                                                divisionmother.setText(Util.selectedprofessionnamemother);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });


                                // Tapping the mother's occupation input opens the same picker as
                                // professionmother.
                                divisionmother.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();
                                        final ListView listview = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        listview.setAdapter(new MyBaseAdpterforContry(getActivity(), MProfessionNameArr, MProfessionIDArr));

                                        TextView tvheader = (TextView) dialog.findViewById(R.id.titledialog);
                                        tvheader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Questrial-Regular.ttf"));
                                        tvheader.setText("Select Profession");

                                        ImageView btnclose = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                        btnclose.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                    long id) {
                                                Util.selectedprofessionnamemother = "";
                                                Util.uProfessionNamemother = MProfessionNameArr.get(pos);
                                                Util.uMotherOccupation = Util.uProfessionNamemother;
                                                Util.uProfessionIDmother = MProfessionIDArr.get(pos);
                                                Util.selectedprofessionnamemother = MProfessionNameArr.get(pos);

                                                Log.v("uMotherOccupation", Util.uMotherOccupation);



                                                divisionmother.setText(Util.selectedprofessionnamemother);
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            // Shown when the outer parse fails, for example on a missing top-level
                            // array. Any listeners attached before the failure stay in place.
                            Toast.makeText(getActivity(), "Details are not available..!!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    // A failed request only logs and hides the progress dialog. The fields stay
                    // unlocked and keep whatever listeners an earlier reply attached.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hideProgressDialog();

                    }

                }) {
            // Overriding getBody sends a raw JSON object in place of Volley's form parameters.
            // Util.SchoolID is read when Volley builds the body, not when the request is created.
            @Override
            public byte[] getBody() {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("Command", "NATIONALITYANDCOUNTRY");

                Log.v("RequestNationality", String.valueOf(params));
                // getBytes uses the platform default charset, which on Android is UTF-8, the same
                // charset the declared content type names.
                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                // Sets the request's Content-Type so the server reads the body as JSON.
                return "application/json; charset=utf-8";
            }
        };

        // Hands the request to the shared queue from AppController under the common tag; the
        // callbacks above run when the reply or an error comes back.
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Posts both parents' saved contact, email, occupation and nationality, plus the student and
     * user IDs, then looks for an ACK value in the reply and shows a success toast when it
     * matches.
     */
    private void UpdateStudentInfo() {
        showProgressDialog();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/StudentInfo/UpdateParentInfo",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.d(TAG, response);
                        hideProgressDialog();



                        try {




                            // The same unwrapping as in NationalityCountry: the outer quotes are
                            // dropped here and the backslashes removed below.
                            String data = response.substring(1,response.length()-1);

                            if(data.equalsIgnoreCase("Invalid School Code")){

                                Toast.makeText(getActivity(),"Invalid School Code",Toast.LENGTH_LONG).show();



                            }else {

                                String data1 = data.replaceAll("\\\\", "");

                                Log.v("Response student update", data1);

                                // This reply is a JSON array, not an object. Each row's ACK
                                // overwrites res, so the last row decides. For example,
                                // [{"ACK":"UPDATEDSUCESSFULL"}] leads to the success toast.
                                JSONArray jsonArray1 = new JSONArray(data1);
                                int N = jsonArray1.length();
                                for (int i = 0; i < N; i++) {

                                    try {
                                        JSONObject jsonObject = jsonArray1.getJSONObject(i);

                                        // A row without ACK is skipped by the inner catch, and res
                                        // keeps its earlier value.
                                        res = jsonObject.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The constant comes first, so a null res simply fails the test.
                                // Any other ACK value, or an empty array with no earlier value,
                                // shows no message.
                                if("UPDATEDSUCESSFULL".equalsIgnoreCase(res)){

                                    Toast.makeText(getActivity(),"Parent Profile Updated Successfully",Toast.LENGTH_LONG).show();



                                }
                            }




                        }catch (JSONException e) {

                            // Shown when the unwrapped reply is not a JSON array. The screen stays
                            // read-only with the edited values.
                            Toast.makeText(getActivity()," Please try again ",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Update failures hide the dialog and ask to try again. The fields stay
                        // locked with the edited values and the Util statics already overwritten.
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hideProgressDialog();
                        if (getActivity() != null)
                            Toast.makeText(getActivity()," Please try again ",Toast.LENGTH_LONG).show();

                    }

                }) {
            @Override
            public byte[] getBody() {

                HashMap<String, String> params = new HashMap<String, String>();

                // Only the student ID, the two parents' email, occupation, contact number and
                // nationality, and the user ID are sent; names are not part of the update.
                // Occupation and nationality go as the name texts, not as IDs.
                params.put("StudentID", Util.STID);
                params.put("FatherEmail", Util.uFatherEmail);
                params.put("FatherOccupation", Util.uFatherOccupation);
                params.put("FatherContactNo",Util.uFatherContactNo);
                params.put("FatherNationality", Util.uFatherNationality);
                params.put("MotherEmail", Util.uMotherEmail);
                params.put("MotherOccupation", Util.uMotherOccupation);
                params.put("MotherContactNo",Util.uMotherContactNo);
                params.put("MotherNationality", Util.uMotherNationality);
                // The values are read from Util when Volley builds the body, so the copies made
                // just before queueing are the ones that get sent.
                params.put("UserID", Util.UserID);

                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                // Matches the JSON body built in getBody above.
                return "application/json; charset=utf-8";
            }
        };

        // Shares the same tag as the lists request, and the progress dialog shown above stays up
        // until one of the callbacks hides it.
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }
}
