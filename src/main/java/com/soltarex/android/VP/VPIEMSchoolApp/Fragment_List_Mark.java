/*
 * Shows a class's students as a scrolling list for marking attendance, with a search box that
 * narrows the list. onCreateView sets up the dialogs and the search field and, if a connection is
 * present, posts a StudentList command to the MarkAttendence endpoint. The quoted,
 * backslash-escaped JSON array that comes back fills the parallel static lists on Util and a list
 * of SearchClass rows. An AttendanceListMarkAdapter built from these is kept in Util.adpterL and
 * set on the list that was stored in Util.AttStudentList. A search watcher then filters through
 * that shared adapter. Without a connection, an error dialog offers only an OK button that ends
 * the app.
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
import android.widget.ListView;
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

public class Fragment_List_Mark extends Fragment
{
    /**
     * Log tag taken from this class's simple name; the grid fragment logs under the same tag.
     */
    private String TAG = Fragment_List_Mark.class.getSimpleName();
    private ProgressDialog pDialog;
    private ListView StudentList;
    private AlertDialog alt_Dialog;
    /**
     * The same request tag value that Fragment_Grid_View_Staff uses for its queue entry.
     */
    private String tag_json_obj = "studentlist_string";
    private EditText search;
    /**
     * Rebuilt from every reply with one SearchClass per parsed student, in the order the server
     * sent them.
     */
    private ArrayList<SearchClass> arraylist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.student_attendance1, container, false);
        // Logged at error level each time the view is created, as a marker that this fragment's
        // view was built.
        Log.e("Call List fragment","List Fragment");
        // Shown and hidden only through the guarded helpers below; it cannot be cancelled by the
        // user.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        search= (EditText) view.findViewById(R.id.searchv);
        // Cleared on each view creation, so a query typed earlier does not carry over. The field
        // is found before the request starts, so it is ready when the reply handler uses it.
        search.getText().clear();
        search.setHint("Search by Student Code or Name");
        // Touching outside does not dismiss this dialog; its single button is the only way to
        // close it.
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Finishing the activity is followed by System.exit(0), which ends the whole
                // process.
                getActivity().finish();
                System.exit(0);
            }
        });
        // The list is looked up after the request is queued; Volley delivers the reply on the main
        // thread only after onCreateView has returned, so Util.AttStudentList is set by then.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent)
            MarkAttendence();
        else{
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        StudentList = (ListView) view.findViewById(R.id.attendanclist);
        // The reply handler reaches the list through this Util field, not through StudentList.
        Util.AttStudentList = StudentList;
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Play-Regular.ttf");
        search.setTypeface(custom_font);
        // Losing focus on the search box closes the soft keyboard.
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
        // Hides the soft keyboard attached to the given view's window.
        InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void showProgressDialog()
    {
        // Nothing is shown when there is no activity or it is finishing, because there is no
        // window left to show the dialog over; isShowing prevents a second show.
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
        // If the activity is gone or finishing, the dialog is not touched here.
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
        // Both listeners below dismiss this dialog, so every queued request that completes or
        // fails closes it.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        // Closed before parsing, so a parse failure still leaves the screen
                        // usable.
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
                            // After stripping the outer quotes, a reply such as "[{...}]" becomes
                            // [{...}]. A reply shorter than two characters makes substring throw
                            // StringIndexOutOfBoundsException, which the JSONException catch does
                            // not handle. On a case-insensitive match of the school-code text,
                            // only a toast is shown and the list keeps its old adapter.
                            if (result.equalsIgnoreCase("Invalide School Code"))
                                Toast.makeText(getActivity(),"Invalid School Code",Toast.LENGTH_LONG).show();
                            else
                            {
                                // Removes every backslash, since the regex \\\\ stands for one
                                // literal backslash; escaped quotes such as \" become plain " so
                                // that the text parses as JSON.
                                result = result.replaceAll("\\\\","");
                                Log.v("Response Student list",result);
                                // A reply that is not a JSON array throws here, before the Util
                                // lists are cleared, so the previous lists and adapter stay as
                                // they were.
                                JSONArray array = new JSONArray(result);
                                int len = array.length();
                                // Local lists collect the rows first; the shared Util lists are
                                // refilled only once the loop has finished.
                                ArrayList<String> studentMarkIDArraytemp = new ArrayList<String>();
                                ArrayList<String> studentMarkArraytemp = new ArrayList<String>();
                                ArrayList<String> studentCodeArraytemp = new ArrayList<String>();
                                ArrayList<String> studentNameArraytemp = new ArrayList<String>();
                                ArrayList<String> StudentDOBTemp = new ArrayList<String>();
                                ArrayList<String> StudentIDTemp = new ArrayList<String>();
                                // The existing Util list objects are emptied in place rather than
                                // replaced.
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
                                        // If element i is not an object, getJSONObject throws
                                        // before any add, so that index is left out of all six
                                        // lists alike and they stay parallel. Missing keys give
                                        // empty strings through optString. For example, [obj, 5,
                                        // obj] produces lists of length two.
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
                                // After copying, index k in each Util list belongs to the same
                                // student.
                                Util.AttAttendanceTypeID.addAll(studentMarkIDArraytemp);
                                Util.AttAttendanceType.addAll(studentMarkArraytemp);
                                Util.AttStudentCode.addAll(studentCodeArraytemp);
                                Util.AttStudentName.addAll(studentNameArraytemp);
                                Util.AttDOB.addAll(StudentDOBTemp);
                                Util.AttStudentID.addAll(StudentIDTemp);
                                // Its size follows the parsed count, which is below len whenever
                                // elements were skipped.
                                arraylist = new ArrayList<SearchClass>(studentCodeArraytemp.size());
                                for(int a=0;a<studentCodeArraytemp.size();a++){
                                    // Arguments are name, roll number, attendance type ID,
                                    // attendance type and student ID, in that order; DOB is not
                                    // passed.
                                    SearchClass searchc = new SearchClass(studentNameArraytemp.get(a),studentCodeArraytemp.get(a),studentMarkIDArraytemp.get(a),studentMarkArraytemp.get(a),StudentIDTemp.get(a));
                                    arraylist.add(searchc);
                                }
                                // Each branch builds an identical adapter; the spinner value only
                                // decides which log line is written: non-empty, null, or empty.
                                if(Util.selectedAttendanceTypespinner!=null && !Util.selectedAttendanceTypespinner.isEmpty()){
                                    Log.v("if_called","if_called");
                                    Util.adpterL = new AttendanceListMarkAdapter(getActivity(), Util.AttStudentCode,Util.AttStudentName,Util.AttDOB,Util.AttStudentID,arraylist,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                                }
                                else if(Util.selectedAttendanceTypespinner==null){
                                    Log.v("null_called","null_called");
                                    Util.adpterL = new AttendanceListMarkAdapter(getActivity(), Util.AttStudentCode,Util.AttStudentName,Util.AttDOB,Util.AttStudentID,arraylist,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                                }
                                else{
                                    Log.v("else_called","else_called");
                                    Util.adpterL = new AttendanceListMarkAdapter(getActivity(), Util.AttStudentCode,Util.AttStudentName,Util.AttDOB,Util.AttStudentID,arraylist,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                                }
                                // An inflater from the activity's layout inflater service and the
                                // activity itself are handed to the adapter before it is set on
                                // the list.
                                Util.adpterL.setinflater((LayoutInflater) getActivity().getSystemService(getActivity().getBaseContext().LAYOUT_INFLATER_SERVICE),getActivity());
                                // Util.AttStudentList holds the list that onCreateView found in
                                // this fragment's view.
                                Util.AttStudentList.setAdapter(Util.adpterL);
                                search.setHint("Search by Student Code or Name");
                                // Attached anew on every successful reply; each watcher filters
                                // through the adapter that Util.adpterL refers to when the text
                                // changes.
                                search.addTextChangedListener(new TextWatcher()
                                {
                                    @Override
                                    public void afterTextChanged(Editable arg0) {
                                        // The query is upper-cased with the default locale, so
                                        // "rahul" becomes "RAHUL"; how rows are matched is left to
                                        // the adapter.
                                        String text = search.getText().toString().toUpperCase(Locale.getDefault());
                                        Log.v("text",text);
                                        Util.adpterL.filter(text);
                                        // Asks the list to redraw from the adapter's data after
                                        // filtering.
                                        Util.adpterL.notifyDataSetChanged();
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
                // On any Volley error the dialog is closed and a retry toast is shown; the list
                // keeps its previous content.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Guards against a fragment that has already detached from its activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity()," please Try Again ",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public byte[] getBody() {
                // Filled when Volley requests the body, so the current Util values at send time go
                // into the request. Command StudentList is paired with school, academic year,
                // class division, date and user; the remaining keys are put with null.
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
                // The JSON text is encoded with the platform default charset, UTF-8 on Android,
                // which agrees with the content type declared below.
                return new JSONObject(params2).toString().getBytes();
            }
            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }
        };
        // Added to the app-wide queue under tag_json_obj; the reply or error comes back through
        // the listeners above.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
