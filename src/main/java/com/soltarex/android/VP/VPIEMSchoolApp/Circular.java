/*
 * Runs the whole compose flow for a circular. When the device is online, onCreate loads the
 * classes once through CircularClass. Closing the class picker turns the ticks into finalClassIDs
 * and, for exactly one class, loads that class's students. Closing the student picker sets
 * finalStudntIDs. Submit checks the fields, asks for confirmation and calls SendCircular. Every
 * request goes through post, and readRows turns list replies into picker rows. The title, message,
 * attachment name and chosen class pass through Util statics, not fields.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.model.StudentList;
import com.soltarex.android.VP.VPIEMSchoolApp.model.StudentResponse;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compose screen of PrincipalCircular: the sender picks classes (all their students) or, for a
 * single class, some of its students, types a title and a message, may attach a photo (uploaded
 * by FTP like the other send screens) and sends the circular to /Homework/SchoolCircular.
 */
public class Circular extends AppCompatActivity {
    /**
     * The log tag for replies and errors.
     */
    private String TAG = Circular.class.getSimpleName();
    /**
     * The tag every request of this screen is queued under.
     */
    private String tag_json_obj = "Circular_string";
    /**
     * Drives the attach row; it gets the picture result forwarded from onActivityResult.
     */
    PhotoAttachment photo;
    private ProgressDialog pDialog;
    /**
     * One error dialog, reused for every message.
     */
    private AlertDialog alt_Dialog;
    private EditText edtTitle, edtDescription;
    private LinearLayout layClass, layStudent, layUpload;
    private TextView txtClass, txtStudent, txtUpload;
    private TextView txtSubmit, txtCancel;
    /**
     * Both stay null until a reply fills them. studentList is also null whenever zero or several
     * classes are chosen.
     */
    private StudentList classList, studentList;
    /**
     * The checked class ids joined by commas, or null when none is checked.
     */
    private String finalClassIDs;
    /**
     * Null means every student of the chosen classes; otherwise it holds the ids of the picked
     * students of the one class.
     */
    private String finalStudntIDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circular);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Circular");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Not cancelable, so the user cannot act on the form while a request runs.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        alt_Dialog = new AlertDialog.Builder(Circular.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        layClass = (LinearLayout) findViewById(R.id.spi_arr);
        txtClass = (TextView) findViewById(R.id.spinreplas);
        layStudent = (LinearLayout) findViewById(R.id.spi_arr2);
        txtStudent = (TextView) findViewById(R.id.spinrestudent);
        txtStudent.setSelected(true);
        layUpload = (LinearLayout) findViewById(R.id.uploadattch);
        txtUpload = (TextView) findViewById(R.id.txtupload);
        edtTitle = (EditText) findViewById(R.id.editText);
        edtDescription = (EditText) findViewById(R.id.editDes);
        txtSubmit = (TextView) findViewById(R.id.txtsubmit);
        txtCancel = (TextView) findViewById(R.id.txtcancel);

        // Classes are only fetched when a connection exists. Offline, classList stays null and the
        // class row only toasts.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            CircularClass();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // Cancel resets the form but stays on this screen.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });

        layClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // classList is null while the reply is pending, after it failed, or when there was
                // no record.
                if (classList == null) {
                    Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPicker("Select Class", classList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new class choice drops the students picked for the earlier one.
                        finalClassIDs = getFinalIDs(classList);
                        finalStudntIDs = null;
                        studentList = null;
                        // The count is the number of joined ids. For example, "12,15,20" gives 3
                        // and "You Selected 3 Classes". The "All Classes" row has no id, so it is
                        // never counted.
                        int count = finalClassIDs == null ? 0 : finalClassIDs.split(",").length;
                        txtClass.setText(count == 0 ? "Select Class" : count == 1 ? "You Selected 1 Class" : "You Selected " + count + " Classes");
                        // Once any class is chosen, the default target is every student.
                        txtStudent.setText(count == 0 ? "Select Student" : "All Students");
                        // Students load only for a single class. With two classes, studentList
                        // stays null, so the student row asks for one class.
                        if (count == 1) {
                            // Set first, because CircularStudent reads it as the ClassDivisionID.
                            Util.uClassDivMappedID = finalClassIDs;
                            CircularStudent();
                        }
                    }
                });
            }
        });

        layStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when no single class is chosen, or while its students are still loading.
                if (studentList == null) {
                    Toast.makeText(getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPicker("Select Student", studentList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the "All Students" row is ticked, the ids stay null and the send
                        // goes to the whole class. When nothing is ticked, getFinalIDs also gives
                        // null, with the same result. For example, ticking 2 of 30 students gives
                        // two ids and "You Selected 2 Student's".
                        finalStudntIDs = studentList.getStudentList().get(0).isChecked() ? null : getFinalIDs(studentList);
                        int count = finalStudntIDs == null ? 0 : finalStudntIDs.split(",").length;
                        txtStudent.setText(count == 0 ? "All Students" : count == 1 ? "You Selected 1 Student" : "You Selected " + count + " Student's");
                    }
                });
            }
        });

        photo = new PhotoAttachment(this, layUpload, txtUpload, "C", "Image is loading from SD card. Do not close app or press back button.");

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Newlines and quotes are sent as HTML, as the diary screen sends them, because
                // the list screens strip every backslash from the reply.
                Util.uDDTitle = edtTitle.getText().toString().trim().replace("\n", "<br>").replace("\"", "&#34;");
                Util.uDDDescription = edtDescription.getText().toString().trim().replace("\n", "<br>").replace("\"", "&#34;");

                // Checks run in this order: class first, then both fields, then each one. Because
                // the text is trimmed, a field with only spaces counts as empty.
                if (finalClassIDs == null) {
                    Toast.makeText(getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                } else if (Util.uDDTitle.equals("") && Util.uDDDescription.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Fields", Toast.LENGTH_SHORT).show();
                } else if (Util.uDDTitle.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Circular Title", Toast.LENGTH_SHORT).show();
                } else if (Util.uDDDescription.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Circular Message", Toast.LENGTH_SHORT).show();
                } else {
                    // Reuses the exit_app layout as a yes/no dialog, relabelling its title and
                    // text for sending.
                    final Dialog dialog1 = new Dialog(Circular.this);
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.setContentView(R.layout.exit_app);
                    dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog1.show();
                    TextView txtHeaderTitle = (TextView) dialog1.findViewById(R.id.txtOldPasswordtitle);
                    txtHeaderTitle.setText("Send Circular");
                    TextView txtTitle = (TextView) dialog1.findViewById(R.id.txtRe_enter_Password);
                    txtTitle.setText("Do you want to send this Circular ?");
                    Button btnOK = (Button) dialog1.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) dialog1.findViewById(R.id.btnCancel);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request starts, so it cannot be tapped
                            // twice for one send.
                            dialog1.dismiss();
                            SendCircular();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, so the picture chosen for the attachment reaches photo.
        photo.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** PrincipalCircular finished itself when it opened this screen, so Back starts it again. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Circular.this, PrincipalCircular.class));
        Circular.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included. With no Util.UserID, the screen gives way
        // to SplashScreen.
        if (Util.UserID == null || Util.UserID.isEmpty()) {
            startActivity(new Intent(this, SplashScreen.class));
            Circular.this.finish();
        }
    }

    private void showProgressDialog() {
        // The guards keep the dialog from showing twice or on a screen that is closing.
        if (!isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // Dismisses only a showing dialog on a live screen, so a reply that arrives late does not
        // touch a closed window.
        if (!isFinishing() && pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    private void clearData() {
        // The loaded classes are kept with their ticks cleared, so the picker reopens without a
        // new request.
        if (classList != null) {
            for (StudentResponse r : classList.getStudentList()) {
                r.setChecked(false);
            }
        }
        studentList = null;
        finalClassIDs = null;
        finalStudntIDs = null;
        txtClass.setText("Select Class");
        txtStudent.setText("Select Student");
        edtTitle.getText().clear();
        edtDescription.getText().clear();
        txtUpload.setText("Attach");
        // Dropping the attachment name means the next send goes without it.
        Util.userProfilePic = null;
    }

    /** The ids of the checked rows joined by commas, or null when none is checked. */
    private String getFinalIDs(StudentList list) {
        List<String> ids = new ArrayList<>();
        for (StudentResponse r : list.getStudentList()) {
            // Rows with a null id, that is the "All ..." row, are skipped. For example, "All" plus
            // classes 5 and 7 ticked gives "5,7".
            if (r.isChecked() && r.getStudentID() != null) {
                ids.add(r.getStudentID());
            }
        }
        return ids.isEmpty() ? null : TextUtils.join(",", ids);
    }

    /** A check-box list dialog; the close icon hands the choice to onClose. */
    private void showPicker(String title, StudentList list, final View.OnClickListener onClose) {
        // Not cancelable, so the close icon is the only way out and onClose always runs when the
        // picker closes.
        final Dialog dialog = new Dialog(Circular.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.spinner_dailog);
        dialog.show();
        ListView lvList = (ListView) dialog.findViewById(R.id.listsenddigital);
        // The adapter flips the checked flags of the list itself, so the ticks stay in classList
        // or studentList after the dialog closes.
        lvList.setAdapter(new AdapterForStudent(Circular.this, list));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.titledialog);
        txtTitle.setText(title);
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Runs the caller's action after the dialog closes, so it reads the ticks as they
                // were last left.
                onClose.onClick(v);
            }
        });
    }

    /** The first row ("All ...", id null) checks or clears every row. */
    public class AdapterForStudent extends BaseAdapter {
        /**
         * This shadows the activity's studentList; it is the list being shown, classes or
         * students.
         */
        StudentList studentList;
        Context context;

        public AdapterForStudent(Context c, StudentList st) {
            context = c;
            studentList = st;
        }

        @Override
        public int getCount() {
            return studentList.getStudentList().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.circular_textview, parent, false);
            }
            final List<StudentResponse> rows = studentList.getStudentList();
            TextView txtvstudentname = (TextView) convertView.findViewById(R.id.classn);
            txtvstudentname.setText(rows.get(position).getStudentTitle());
            txtvstudentname.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            final CheckBox chk = (CheckBox) convertView.findViewById(R.id.AAkbx);
            // The tick is set from the row's model on each bind, because a reused view keeps the
            // tick of another row.
            chk.setChecked(rows.get(position).isChecked());
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first row sets every row, itself included, to its new state.
                    if (position == 0) {
                        for (StudentResponse r : rows) {
                            r.setChecked(chk.isChecked());
                        }
                    } else {
                        rows.get(position).setChecked(chk.isChecked());
                        boolean all = true;
                        // Starts at 1 to skip the "All" row. That row ends up ticked only when
                        // every other row is. For example, with two of three ticked, it is
                        // cleared.
                        for (int i = 1; i < rows.size(); i++) {
                            all = all && rows.get(i).isChecked();
                        }
                        rows.get(0).setChecked(all);
                    }
                    // Redraws, so the rows changed by this tap show their new ticks.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /** The classes the sender may write to, with "All Classes" first. */
    private void CircularClass() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("CommunicationID", null);
        params.put("StaffID", Util.STID);
        params.put("ClassDivisionID", null);
        params.put("StudentID", null);
        params.put("SubjectID", null);
        params.put("AttachmentName", null);
        params.put("Message", null);
        params.put("StudenIDS", null);
        // The Command and Source values choose what the server returns; here, the sender's
        // classes.
        params.put("Command", "GetClass");
        params.put("Source", "Circular");
        params.put("UserID", Util.strUserID);
        params.put("MobileIMEI", Util.MobileIMEI);
        post("/Homework/Homework", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Class rows start unchecked, with ids read from ClassDivMappedID and names from
                // Class.
                StudentList rows = readRows(response, "All Classes", false, "ClassDivMappedID", "Class", " please Try Again ");
                if (rows != null) {
                    // A failed or empty reply leaves the earlier list in place.
                    classList = rows;
                }
            }
        });
    }

    /** The students of the one chosen class, with "All Students" first and checked. */
    private void CircularStudent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("DigitalDiaryID", null);
        params.put("SchoolID", Util.SchoolID);
        params.put("StaffID", Util.STID);
        params.put("ClassDivisionID", Util.uClassDivMappedID);
        params.put("AcademicYear", Util.strAcademicYear);
        params.put("Command", "GET_STUDENT");
        params.put("Source", "Circular");
        params.put("UserID", Util.strUserID);
        post("/Homework/DigitalDairy", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Student rows start checked, so the default target is the whole class.
                StudentList rows = readRows(response, "All Students", true, "StudentID", "StudentName", " Please try again ");
                if (rows != null) {
                    studentList = rows;
                }
            }
        });
    }

    /**
     * The rows of a class or student list reply, after a first "All ..." row (id null), all checked
     * or not; null, after a toast, when there is no record or the reply does not parse.
     */
    private StudentList readRows(String response, String allTitle, boolean checked, String idKey, String nameKey, String retryText) {
        try {
            // The reply is a JSON string literal wrapping the array, so its first and last
            // characters, the quotes, are dropped.
            String temp = response.substring(1, response.length() - 1);
            if (temp.equalsIgnoreCase("NO RECORD FOUND")) {
                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                return null;
            }
            // Removing every backslash unescapes the inner quotes. For example, [{\"ID\":\"5\"}]
            // becomes [{"ID":"5"}].
            JSONArray arrayResponse = new JSONArray(temp.replaceAll("\\\\", ""));
            List<StudentResponse> rows = new ArrayList<>();
            rows.add(new StudentResponse(null, allTitle, checked));
            for (int i = 0; i < arrayResponse.length(); i++) {
                JSONObject c = arrayResponse.getJSONObject(i);
                // getString throws when a row lacks either key; the catch then toasts retryText,
                // and no list is returned.
                rows.add(new StudentResponse(c.getString(idKey), c.getString(nameKey), checked));
            }
            StudentList list = new StudentList();
            list.setStudentList(rows);
            return list;
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), retryText, Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return null;
        }
    }

    /** Sends to the picked students of the one class, else to every student of the picked classes. */
    private void SendCircular() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("CommunicationID", null);
        params.put("StaffRoleID", null);
        // Class ids go only when no students were picked, so the server gets one target. For
        // example, picked students send StudentIDs with ClassDivMappedID null.
        params.put("ClassDivMappedID", finalStudntIDs == null ? finalClassIDs : null);
        params.put("StudentIDs", finalStudntIDs);
        params.put("MobileIMEI", Util.MobileIMEI);
        params.put("Title", Util.uDDTitle);
        // Util.userProfilePic is the attachment name; it is null after clearData.
        params.put("AttachmentName", Util.userProfilePic);
        params.put("Message", Util.uDDDescription);
        params.put("SchoolID", Util.SchoolID);
        params.put("UserID", Util.strUserID);
        params.put("Command", "INSERT");
        params.put("Source", "Circular");
        post("/Homework/SchoolCircular", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String temp = response.substring(1, response.length() - 1);
                    JSONArray arrayResponse = new JSONArray(temp.replaceAll("\\\\", ""));
                    // The outcome is read from the ACK of the last object in the reply.
                    String flag = arrayResponse.getJSONObject(arrayResponse.length() - 1).getString("ACK");
                    // On "INSERTED" the form is cleared and PrincipalCircular is started again,
                    // because this screen is about to finish.
                    if (flag.equalsIgnoreCase("INSERTED")) {
                        Toast.makeText(getApplicationContext(), "Circular sent successfully.", Toast.LENGTH_LONG).show();
                        clearData();
                        startActivity(new Intent(Circular.this, PrincipalCircular.class));
                        Circular.this.finish();
                    } else {
                        // Any other ACK text is shown as it stands, and the form is kept.
                        Toast.makeText(getApplicationContext(), flag, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /** Posts params as JSON to the host, with the progress dialog up until the reply or the error. */
    private void post(String path, final Map<String, String> params, final Response.Listener<String> onReply) {
        // Shown here and hidden in both the reply and the error path, so each request keeps the
        // form locked until it ends.
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        // Hidden before the caller runs, so a screen the caller opens is not
                        // covered.
                        hideProgressDialog();
                        onReply.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only logs and hides the dialog; the user sees no message.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Log.v("requestpar", String.valueOf(params));
                // The params go as one JSON object built from the map, not as form fields.
                return new JSONObject(params).toString().getBytes();
            }

            // Matches the JSON body, so the server reads it as JSON.
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The shared queue from AppController runs the request and calls back on the main thread.
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }
}
