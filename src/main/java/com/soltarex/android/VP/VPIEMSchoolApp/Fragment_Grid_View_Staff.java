/*
 * Shows a class's students in a four-column grid for staff to mark attendance, with a search box
 * that narrows the grid. onCreateView builds the dialogs and views and, when a connection is
 * present, posts a StudentList command to the MarkAttendence endpoint. The reply is a quoted,
 * backslash-escaped JSON array that is unpacked into the parallel static lists on Util and into a
 * list of SearchClass rows. Those lists, the grid kept in Util.AttStudentGrid and the adapter kept
 * in Util.adpterGStaff are shared static state that the adapter and the search listener read after
 * the reply arrives. Without a connection, an error dialog is shown whose OK button ends the app.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Grid_View_Staff extends Fragment
{
    /**
     * The log tag takes the simple name of Fragment_List_Mark, so this screen's log lines appear
     * under that tag.
     */
    private String TAG = Fragment_List_Mark.class.getSimpleName();
    private ProgressDialog pDialog;
    private GridView StudentGrid;
    private AlertDialog alt_Dialog;
    /**
     * Tag under which the request is added to the AppController queue; Fragment_List_Mark uses the
     * same value.
     */
    private String tag_json_obj = "studentlist_string";
    private EditText search;
    /**
     * Searchable rows built from each reply, one SearchClass per parsed student in server order;
     * the list is replaced, not appended to, on every reply.
     */
    private ArrayList<SearchClass> arraylist;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.student_attendance_grid, container, false);
        // Created here but shown only through showProgressDialog; it is not cancelable, so the
        // user waits for the reply or the error.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Error dialog used for the no-connection case; touching outside it does not close it, so
        // OK is the only way out.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK finishes the host activity, and then System.exit(0) ends the whole process,
                // not just this screen.
                getActivity().finish();
                System.exit(0);
            }
        });
        // The request starts before the grid and the search box are looked up below. This works
        // because Volley delivers the reply on the main thread later, after onCreateView has
        // returned and both fields are set.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent)
            MarkAttendence();
        else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        StudentGrid = (GridView) view.findViewById(R.id.gridView);
        // Fixed at four columns whatever the screen width.
        StudentGrid.setNumColumns(4);
        // Stored in Util because the reply handler attaches the adapter through
        // Util.AttStudentGrid rather than through the field.
        Util.AttStudentGrid = StudentGrid;
        search= (EditText) view.findViewById(R.id.searchv);
        search.setHint("Search by Student Code or Name");
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Play-Regular.ttf");
        search.setTypeface(custom_font);
        // Hides the soft keyboard whenever the search box loses focus.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard(v);
                }
            }
        });
        return view;
    }
    public void hideKeyboard(View view)
    {
        // Hides the soft keyboard that belongs to the window of the given view.
        InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void showProgressDialog()
    {
        // Skips showing when the fragment has no activity or the activity is finishing, since
        // there is no live window to show the dialog in; the isShowing check keeps repeated calls
        // from showing it twice.
        if(getActivity() != null && !getActivity().isFinishing())
        {
            if (pDialog != null && !pDialog.isShowing())
            {
                pDialog.show();
            }
        }
    }
    private void hideProgressDialog()
    {
        // Same guard as showProgressDialog: if the activity is already finishing, the dialog is
        // left alone.
        if(getActivity() != null && !getActivity().isFinishing())
        {
            if (pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
        }
    }
    private void MarkAttendence()
    {
        // The dialog goes up before the request is queued, and both the success listener and the
        // error listener take it down.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        // Dismissed first, so the dialog closes even if parsing below fails.
                        hideProgressDialog();
                        // A reply that arrives after the fragment has left its activity has no
                        // screen to fill.
                        if (getActivity() == null)
                            return;
                        String result;
                        try
                        {
                            // The server wraps the payload in quotes; strip them before checking it
                            result = response.substring(1, response.length() - 1);
                            // After unquoting, a reply such as "[{...}]" becomes [{...}]. A reply
                            // shorter than two characters makes substring throw
                            // StringIndexOutOfBoundsException, which the JSONException catch does
                            // not handle. The school-code check ignores case; on a match only a
                            // toast appears and the grid keeps its current adapter.
                            if (result.equalsIgnoreCase("Invalide School Code"))
                                Toast.makeText(getActivity(),"Invalide School Code",Toast.LENGTH_LONG).show();
                            else
                            {
                                // The regex \\\\ matches one literal backslash, so every backslash
                                // is removed; for example, {\"DOB\":\"x\"} becomes {"DOB":"x"}. A
                                // backslash that belongs to a value's own text is removed too.
                                result = result.replaceAll("\\\\","");
                                Log.v("Response Student list",result);
                                // Parsing happens before the Util lists are cleared. A reply that
                                // is not a JSON array therefore throws here, is caught at the end,
                                // and leaves the previous lists and adapter in place.
                                JSONArray array = new JSONArray(result);
                                int len = array.length();
                                // Rows are gathered in local lists first and copied into the
                                // shared Util lists only after the whole array has been read.
                                ArrayList<String> studentMarkIDArraytemp = new ArrayList<String>();
                                ArrayList<String> studentMarkArraytemp = new ArrayList<String>();
                                ArrayList<String> studentCodeArraytemp = new ArrayList<String>();
                                ArrayList<String> studentNameArraytemp = new ArrayList<String>();
                                ArrayList<String> StudentDOBTemp = new ArrayList<String>();
                                ArrayList<String> StudentIDTemp = new ArrayList<String>();
                                // The shared lists are cleared in place rather than replaced with
                                // new list objects.
                                Util.AttAttendanceTypeID.clear();
                                Util.AttAttendanceType.clear();
                                Util.AttStudentCode.clear();
                                Util.AttStudentName.clear();
                                Util.AttDOB.clear();
                                Util.AttStudentID.clear();
                                for (int i = 0; i < len; i++)
                                {
                                    try
                                    {
                                        // getJSONObject throws before any add when element i is
                                        // not an object, so that index is skipped in all six lists
                                        // and they stay the same length. optString returns an
                                        // empty string for a missing key. Example: an array of
                                        // three whose second element is a number yields lists of
                                        // size two.
                                        JSONObject obj = array.getJSONObject(i);
                                        studentMarkIDArraytemp.add(obj.optString("StudentAttendanceTypeID"));
                                        studentMarkArraytemp.add(obj.optString("AttendanceType"));
                                        studentCodeArraytemp.add(obj.optString("StudentRollNo"));
                                        studentNameArraytemp.add(obj.optString("StudentName"));
                                        StudentDOBTemp.add(obj.optString("DOB"));
                                        StudentIDTemp.add(obj.optString("StudentID"));
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                // Index k of every Util list refers to the same student;
                                // AttStudentCode.get(k) and AttStudentID.get(k), for example,
                                // describe one row.
                                Util.AttAttendanceTypeID.addAll(studentMarkIDArraytemp);
                                Util.AttAttendanceType.addAll(studentMarkArraytemp);
                                Util.AttStudentCode.addAll(studentCodeArraytemp);
                                Util.AttStudentName.addAll(studentNameArraytemp);
                                Util.AttDOB.addAll(StudentDOBTemp);
                                Util.AttStudentID.addAll(StudentIDTemp);
                                // Sized to the number of students actually parsed, which is
                                // smaller than len when elements were skipped.
                                arraylist = new ArrayList<SearchClass>(studentCodeArraytemp.size());
                                for(int a=0;a<studentCodeArraytemp.size();a++){
                                    // Arguments are name, roll number, attendance type ID,
                                    // attendance type and student ID; DOB is not part of the row.
                                    SearchClass searchc = new SearchClass(studentNameArraytemp.get(a),studentCodeArraytemp.get(a),studentMarkIDArraytemp.get(a),studentMarkArraytemp.get(a),StudentIDTemp.get(a));
                                    arraylist.add(searchc);
                                }
                                // All three branches build the same adapter from the same
                                // arguments; only the logged text depends on whether
                                // Util.selectedAttendanceTypespinner is non-empty, null or empty.
                                if(Util.selectedAttendanceTypespinner!=null && !Util.selectedAttendanceTypespinner.isEmpty()){
                                    Log.v("if_called","if_called_grid");
                                    Util.adpterGStaff = new AttendanceGridViewStaffAdapter(getActivity(), Util.AttStudentCode,Util.AttStudentName,Util.AttDOB,Util.AttStudentID,arraylist,Util.AttAttendanceTypeID,Util.AttAttendanceType);

                                }
                                else if(Util.selectedAttendanceTypespinner==null){
                                    Log.v("null_called","null_called_grid");
                                    Util.adpterGStaff = new AttendanceGridViewStaffAdapter(getActivity(), Util.AttStudentCode,Util.AttStudentName,Util.AttDOB,Util.AttStudentID,arraylist,Util.AttAttendanceTypeID,Util.AttAttendanceType);

                                }
                                else{
                                    Log.v("else_called","else_called_grid");
                                    Util.adpterGStaff = new AttendanceGridViewStaffAdapter(getActivity(), Util.AttStudentCode,Util.AttStudentName,Util.AttDOB,Util.AttStudentID,arraylist,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                                }
                                // The adapter receives an inflater from the activity's layout
                                // inflater service, together with the activity, before it is
                                // attached to the grid.
                                Util.adpterGStaff.setinflater((LayoutInflater) getActivity().getSystemService(getActivity().getBaseContext().LAYOUT_INFLATER_SERVICE),getActivity());
                                // Uses the grid that onCreateView stored in Util, which is this
                                // fragment's own grid.
                                Util.AttStudentGrid.setAdapter(Util.adpterGStaff);
                                // A new watcher is attached on each successful reply, and each
                                // watcher filters through whatever adapter Util.adpterGStaff holds
                                // when the text changes.
                                search.addTextChangedListener(new TextWatcher()
                                {
                                    @Override
                                    public void afterTextChanged(Editable arg0) {
                                        // The query is upper-cased with the device locale before
                                        // filtering, so "ab12" becomes "AB12"; how rows are
                                        // matched is decided by the adapter's filter.
                                        String text = search.getText().toString().toUpperCase(Locale.getDefault());
                                        Log.v("text",text);
                                        Util.adpterGStaff.filter(text);
                                    }
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A network or server error only logs, closes the progress dialog and asks the
                // user to retry; the grid keeps whatever it showed before.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // The toast is skipped when the fragment has already left its activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity()," please Try Again ",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public byte[] getBody() {
                // Built when Volley asks for the body, so the Util values are read as the request
                // is sent, not when MarkAttendence runs. The school, academic year, class
                // division, date and user come from Util, and the other keys are put with null.
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("SchoolID", Util.SchoolID);
                params2.put("AcademicYear", Util.strAcademicYear);
                params2.put("MonthYear", null);
                params2.put("ClassDivisionID", Util.uClassDivMapID);
                params2.put("StudentID", null);
                params2.put("StudentIDs", null);
                params2.put("StudentAttendanceTypeIDs", null);
                params2.put("AttendanceDate", Util.uSelectedDate);
                params2.put("AttendanceTakenCount",null);
                params2.put("UserID", Util.STID);
                params2.put("Command", "StudentList");
                Log.v("requestpar",String.valueOf(params2));
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the declared content type.
                return new JSONObject(params2).toString().getBytes();
            }
            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }
        };
        // Queued with tag_json_obj as its tag; the listeners above run when the reply or the error
        // arrives.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
