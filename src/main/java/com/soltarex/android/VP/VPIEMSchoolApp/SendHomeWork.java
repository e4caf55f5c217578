/*
 * Lets a staff member compose and send homework. onCreate inflates the shared diary layout into
 * the navigation frame, clears the Util selection fields and, when online, calls DigitalDairy. Its
 * reply wires the class picker. A class pick rebuilds the subject lists from the cached rows and
 * calls DigitalDairyStudent, whose reply preselects All Student and wires the student picker.
 * Submit escapes the text, checks the fields in a fixed order and, after a confirm dialog, calls
 * SendHomeWorkButton, which clears the form on INSERTED. Every request goes through post, which
 * owns the progress dialog, and the picks live in Util statics.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compose screen of HomeworkStaff (its pencil icon): the staff member picks a class, a subject
 * (or General) and all of the class or one student, types a title and a description, may attach
 * a photo (uploaded by FTP like the other send screens) and sends the homework to /Homework/Homework.
 * Classes, subjects and students come from /Homework/DigitalDairy, as in SendDigital_diary.
 */
public class SendHomeWork extends NavigationActivity {

    private LinearLayout layClass, layStudent, laySubject, layUpload;
    private TextView txtClass, txtStudent, txtSubject, txtUpload;
    private TextView txtCancel, txtSubmit;
    private EditText edtTitle, edtDescription;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    private String TAG = SendHomeWork.class.getSimpleName();
    private String tag_json_obj = "SendHomeWork_string";

    /**
     * Owns the attach row and its confirm dialog. onActivityResult forwards to it, and it writes
     * Util.userProfilePic for the send request.
     */
    PhotoAttachment photo;

    // one entry per class and subject row of the GET_CLASSDIVISIONSUBJECT reply
    private final ArrayList<String> rowClassID = new ArrayList<>();
    /**
     * The three row lists stay parallel: index i of each comes from the same reply row, so a class
     * id repeats once per subject taught in it.
     */
    private final ArrayList<String> rowSubjectID = new ArrayList<>();
    private final ArrayList<String> rowSubjectName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout content_frame = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The diary screen's send_digita_diary layout is reused, which is why hints and titles are
        // set in code below.
        View child = inflater.inflate(R.layout.send_digita_diary, null, false);
        content_frame.addView(child);
        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mTopToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Send Home Work");
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        layClass = (LinearLayout) findViewById(R.id.spi_arr);
        txtClass = (TextView) findViewById(R.id.spinreplas);
        layStudent = (LinearLayout) findViewById(R.id.spi_arr2);
        txtStudent = (TextView) findViewById(R.id.spinrestudent);
        txtStudent.setSelected(true);
        laySubject = (LinearLayout) findViewById(R.id.spi_arr3);
        txtSubject = (TextView) findViewById(R.id.spinrsubject);
        layUpload = (LinearLayout) findViewById(R.id.uploadattch);
        txtUpload = (TextView) findViewById(R.id.txtupload);
        edtTitle = (EditText) findViewById(R.id.editText);
        edtDescription = (EditText) findViewById(R.id.editDes);
        // The shared layout's description hint is replaced with the homework wording.
        edtDescription.setHint("Home Work Description");
        txtSubmit = (TextView) findViewById(R.id.txtsubmit);
        txtCancel = (TextView) findViewById(R.id.txtcancel);

        // The picks live in Util statics that other send screens also use, so values left by an
        // earlier screen are cleared before any picker runs. A null subject id here later means
        // General.
        Util.uClassDivMappedID = null;
        Util.uDDStudentID = null;
        Util.uDDSubjectID = null;
        Util.userProfilePic = null;

        // Offline, no request is made and the class row never gets a click listener, so nothing
        // can be picked until the screen opens again online.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            DigitalDairy();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });

        laySubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject lists are built only by a class pick, so this picker stays shut
                // while txtClass still shows its placeholder.
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                } else {
                    showPicker("Select Subject", Util.uArrSubjectID, Util.uArrSubjectName, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            Util.uDDSubjectID = Util.uArrSubjectID.get(position);
                            Util.uDDSubjectName = Util.uArrSubjectName.get(position);
                            txtSubject.setText(Util.uDDSubjectName);
                        }
                    });
                }
            }
        });

        // Photos from this screen are named H + ddMMyyyyHHmmss.jpg. The message is passed on to
        // FTPPhotoUpload for display during the upload.
        photo = new PhotoAttachment(this, layUpload, txtUpload, "H", "Image is loading from SD card.Do not close app or press back button");

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Newlines and quotes are sent as HTML, as the diary screen sends them, because
                // the list screens strip every backslash from the reply.
                Util.uDDTitle = edtTitle.getText().toString().trim().replace("\n", "<br>").replace("\"", "&#34;");
                Util.uDDDescription = edtDescription.getText().toString().trim().replace("\n", "<br>").replace("\"", "&#34;");

                // The checks run in this order and stop at the first failure: class, subject, both
                // texts empty, title, description, student. For example, an empty title with a
                // filled description shows only the title message.
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                } else if (txtSubject.getText().toString().equals("Select Subject")) {
                    Toast.makeText(getApplicationContext(), "Select Subject", Toast.LENGTH_SHORT).show();
                } else if (Util.uDDTitle.equals("") && Util.uDDDescription.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Fields", Toast.LENGTH_SHORT).show();
                } else if (Util.uDDTitle.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Home Work Title", Toast.LENGTH_SHORT).show();
                } else if (Util.uDDDescription.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Home Work Description", Toast.LENGTH_SHORT).show();
                } else if (txtStudent.getText().toString().equalsIgnoreCase("Select Student")) {
                    Toast.makeText(getApplicationContext(), "Select at least one Student", Toast.LENGTH_SHORT).show();
                } else {
                    final Dialog dialog = new Dialog(SendHomeWork.this);
                    dialog.setCanceledOnTouchOutside(false);
                    // The exit_app confirm layout is reused, and its two text views are retitled
                    // for this question once the dialog is shown.
                    dialog.setContentView(R.layout.exit_app);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    ((TextView) dialog.findViewById(R.id.txtOldPasswordtitle)).setText("Send Home Work");
                    ((TextView) dialog.findViewById(R.id.txtRe_enter_Password)).setText("Do you want to send the home work ?");
                    Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                    btnCancel.setText("Cancel");
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request starts, so this confirm dialog
                            // cannot start a second send.
                            dialog.dismiss();
                            SendHomeWorkButton();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; PhotoAttachment itself ignores anything other than RESULT_OK.
        photo.onActivityResult(requestCode, resultCode, data);
    }

    /** HomeworkStaff loads its list when it starts, so Back starts it again to show what was sent. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SendHomeWork.this, HomeworkStaff.class));
        finish();
    }

    /**
     * Both helpers skip a finishing activity and a dialog already in the wanted state, so they can
     * be called any number of times in any order.
     */
    private void showProgressDialog() {
        if (!isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Resets the placeholders, texts and Util picks, but keeps the lists and click listeners.
     * Submit and the student picker then stay blocked until a class is picked again, because both
     * test the placeholder texts.
     */
    private void clearData() {
        txtClass.setText("Select Class");
        txtStudent.setText("Select Student");
        txtSubject.setText("Select Subject");
        Util.uClassDivMappedID = null;
        Util.uDDStudentID = null;
        Util.uDDSubjectID = null;
        Util.userProfilePic = null;
        txtUpload.setText("Attach");
        edtTitle.getText().clear();
        edtDescription.getText().clear();
    }

    /** The picker dialog of the send screens: a list of names, closed by a pick or by its X. */
    private void showPicker(String title, ArrayList<String> ids, ArrayList<String> names, final AdapterView.OnItemClickListener onPick) {
        final Dialog dialog = new Dialog(SendHomeWork.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.spinner_dailog);
        dialog.show();
        ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
        // ids and names must be parallel and at least as long as each other. The adapter counts
        // rows by ids, and a position indexes both lists.
        lv.setAdapter(new AdpterforgetItem(SendHomeWork.this, ids, names));
        TextView txtDialogHead = (TextView) dialog.findViewById(R.id.titledialog);
        txtDialogHead.setText(title);
        txtDialogHead.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The caller's listener runs before the dismiss with the same position, so it
                // reads its own lists at that index.
                onPick.onItemClick(adapterView, view, position, l);
                dialog.dismiss();
            }
        });
    }

    /** The staff member's classes and subjects (GET_CLASSDIVISIONSUBJECT); wires the class picker. */
    private void DigitalDairy() {
        post("/Homework/DigitalDairy", diaryParams(null, "GET_CLASSDIVISIONSUBJECT"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The first and last characters are dropped, and below every backslash is
                    // removed. This turns a quoted, escaped reply such as
                    // "[{\"ClassDivMappedID\":\"4\"}]" into a plain JSON array, and a quoted NO
                    // RECORD FOUND into the bare text.
                    String response1 = response.substring(1, response.length() - 1);
                    if (response1.equalsIgnoreCase("NO RECORD FOUND")) {
                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = new JSONArray(response1.replaceAll("\\\\", ""));
                        final ArrayList<String> arrayClassDivMappedID = new ArrayList<>();
                        final ArrayList<String> arrayClassName = new ArrayList<>();
                        // Cleared before refilling, so a repeated load does not duplicate the
                        // rows.
                        rowClassID.clear();
                        rowSubjectID.clear();
                        rowSubjectName.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String classID = obj.getString("ClassDivMappedID");
                            // A class enters the picker once, even when it has several subject
                            // rows. For example, rows (4, Maths), (4, Science) and (5, Maths) give
                            // classes 4 and 5 but three row entries.
                            if (!arrayClassDivMappedID.contains(classID)) {
                                arrayClassDivMappedID.add(classID);
                                arrayClassName.add(obj.getString("ClassName") + "  " + obj.getString("DivisionName"));
                            }
                            rowClassID.add(classID);
                            rowSubjectID.add(obj.getString("SubjectID"));
                            rowSubjectName.add(obj.getString("SubjectName"));
                        }

                        // The class row gets its listener only here, so tapping it does nothing
                        // until this reply has arrived.
                        layClass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPicker("Select Class", arrayClassDivMappedID, arrayClassName, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                        Util.uClassDivMappedID = arrayClassDivMappedID.get(position);
                                        Util.uClassName = arrayClassName.get(position);
                                        txtClass.setText(Util.uClassName);

                                        // the subjects taught in this class, General first
                                        Util.uArrSubjectID.clear();
                                        Util.uArrSubjectName.clear();
                                        // Index 0 is General with a null id, so picking it sends
                                        // SubjectID null. A subject listed twice for the class is
                                        // added only once, matched by id.
                                        Util.uArrSubjectID.add(null);
                                        Util.uArrSubjectName.add("General");
                                        for (int i = 0; i < rowClassID.size(); i++) {
                                            if (rowClassID.get(i).equals(Util.uClassDivMappedID) && !Util.uArrSubjectID.contains(rowSubjectID.get(i))) {
                                                Util.uArrSubjectID.add(rowSubjectID.get(i));
                                                Util.uArrSubjectName.add(rowSubjectName.get(i));
                                            }
                                        }
                                        // A new class drops any earlier subject pick, because that
                                        // subject may not be taught in this class.
                                        Util.uDDSubjectID = null;
                                        txtSubject.setText("Select Subject");

                                        // Students are fetched again for every class pick, each
                                        // time with a new request.
                                        DigitalDairyStudent();
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /** The students of the picked class (GET_STUDENT), "All Student" first; wires the student picker. */
    private void DigitalDairyStudent() {
        post("/Homework/DigitalDairy", diaryParams(Util.uClassDivMappedID, "GET_STUDENT"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is unwrapped the same way as in DigitalDairy.
                    String response1 = response.substring(1, response.length() - 1);
                    if (response1.equalsIgnoreCase("NO RECORD FOUND")) {
                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                        // With no students the placeholder is restored. Submit then refuses, and a
                        // student listener left from an earlier class stays shut because it checks
                        // this text.
                        txtStudent.setText("Select Student");
                    } else {
                        JSONArray jsonArray = new JSONArray(response1.replaceAll("\\\\", ""));
                        final ArrayList<String> newStudentID = new ArrayList<>();
                        final ArrayList<String> newStudentName = new ArrayList<>();
                        // Index 0 is All Student with a null id and is selected just below, so an
                        // untouched student field sends to the whole class.
                        newStudentID.add(null);
                        newStudentName.add("All Student");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            newStudentID.add(obj.getString("StudentID"));
                            newStudentName.add(obj.getString("StudentName"));
                        }
                        txtStudent.setText(newStudentName.get(0));
                        Util.uDDStudentID = newStudentID.get(0);

                        layStudent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!txtStudent.getText().toString().equalsIgnoreCase("Select Student")) {
                                    showPicker("Select Student", newStudentID, newStudentName, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                            Util.uDDStudentID = newStudentID.get(position);
                                            Util.uDDStudentName = newStudentName.get(position);
                                            txtStudent.setText(Util.uDDStudentName);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /** Sends the homework (Command INSERT) with the key set of the other /Homework/Homework calls. */
    private void SendHomeWorkButton() {
        // The map mirrors the key set of the other /Homework/Homework calls. Only the staff,
        // class, subject, attachment, texts, student and user vary, and keys this screen never
        // fills are given null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("CommunicationID", null);
        params.put("StaffID", Util.STID);
        params.put("ClassDivisionID", Util.uClassDivMappedID);
        params.put("StudentID", null);
        params.put("SubjectID", Util.uDDSubjectID);
        params.put("AttachmentName", Util.userProfilePic);
        params.put("ChapterID", null);
        params.put("SubchapterID", null);
        params.put("Title", Util.uDDTitle);
        params.put("SubTitle", null);
        params.put("Message", Util.uDDDescription);
        // null sends to the whole class, else the one picked student's id
        params.put("StudenIDS", Util.uDDStudentID);
        params.put("Command", "INSERT");
        params.put("Source", "Homework");
        params.put("UserID", Util.strUserID);
        params.put("MobileIMEI", Util.MobileIMEI);
        post("/Homework/Homework", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Every ACK in the array is read and only the last one decides. An empty array
                    // leaves flag null, so the else branch shows the text null.
                    JSONArray jsonArray = new JSONArray(response.substring(1, response.length() - 1).replaceAll("\\\\", ""));
                    String flag = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        flag = jsonArray.getJSONObject(i).getString("ACK");
                    }
                    // INSERTED, in any letter case, counts as success and clears the form,
                    // including Util.userProfilePic, so the next homework needs a new photo.
                    if ("INSERTED".equalsIgnoreCase(flag)) {
                        Toast.makeText(getApplicationContext(), "Home work sent successfully ", Toast.LENGTH_LONG).show();
                        clearData();
                    } else {
                        Toast.makeText(getApplicationContext(), "" + flag, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /** The key set of the /Homework/DigitalDairy calls of this screen; only the class and the command vary. */
    private Map<String, Object> diaryParams(String classDivisionID, String command) {
        // Keys this screen never uses are still put with null, so every call builds the same key
        // set and differs only in ClassDivisionID and Command.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("DigitalDiaryID", null);
        params.put("SchoolID", Util.SchoolID);
        params.put("StaffID", Util.STID);
        params.put("ClassDivisionID", classDivisionID);
        params.put("StudentID", null);
        params.put("SubjectID", null);
        params.put("ImageName", null);
        params.put("Description", null);
        params.put("AcademicYear", Util.strAcademicYear);
        params.put("Command", command);
        params.put("Title", null);
        params.put("Source", "Homework");
        params.put("UserID", Util.strUserID);
        return params;
    }

    /** Posts params as JSON to the host, with the progress dialog up until the reply or the error. */
    private void post(String path, final Map<String, ?> params, final Response.Listener<String> onReply) {
        // The progress dialog is shown on every call and hidden on both paths before onReply runs.
        // On an error onReply is never called, so the screen keeps its current state and pickers.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + path,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        onReply.onResponse(response);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() {
                // The map is logged and serialised when Volley asks for the body, so it uses the
                // values params holds at that moment.
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // All requests of this screen are queued under one shared tag.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /** Rows of the picker dialogs: the id beside the name, on the textview layout. */
    public class AdpterforgetItem extends BaseAdapter {
        LayoutInflater minflator;
        Context context;
        ArrayList<String> ItemId;
        ArrayList<String> ItemName;

        public AdpterforgetItem(Context context, ArrayList<String> ItemId, ArrayList<String> ItemName) {
            this.context = context;
            this.ItemId = ItemId;
            this.ItemName = ItemName;
        }

        @Override
        public int getCount() {
            // The row count comes from the id list, so the name list must be at least as long.
            return ItemId.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a row object; the pickers read their own lists by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list recycles row views through convertView, so both texts are set again on
            // every call.
            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }
            TextView txtItemId = (TextView) convertView.findViewById(R.id.sectionid);
            txtItemId.setText(ItemId.get(position));
            TextView txtItemName = (TextView) convertView.findViewById(R.id.classn);
            txtItemName.setText(ItemName.get(position));
            txtItemName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            return convertView;
        }
    }
}
