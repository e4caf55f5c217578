/*
 * Runs a staff screen that sends a titled, described message linking chosen videos and students of
 * one class, with an optional photo attached by FTP upload. At start it posts a
 * class-division-subject request. That response fills the shared Util subject lists and wires the
 * class picker. Picking a class fires the student and video list requests, whose responses in turn
 * wire their own pickers. The pickers share state through Util static fields and this activity's
 * fields: selection counts updated by the checkbox adapters, and comma-joined ID strings built
 * when a picker closes. Submit checks the picker texts against their default texts, asks for
 * confirmation, then posts everything read from those fields.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.model.StudentList;
import com.soltarex.android.VP.VPIEMSchoolApp.model.StudentResponse;
import com.soltarex.android.VP.VPIEMSchoolApp.model.VideoList;
import com.soltarex.android.VP.VPIEMSchoolApp.model.VideoResponse;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on Util static fields set by earlier screens, such as UserID, SchoolID, STID,
 * strAcademicYear and strUserID. onResume sends the user to SplashScreen when UserID is null or
 * empty.
 */
public class SendVideo_eZcomLive extends AppCompatActivity {
    private String TAG = SendVideo_eZcomLive.class.getSimpleName();
    /**
     * FTP settings are read once, when the class loads, from index 1 of Util's parallel arrays, so
     * later changes to those array slots are not seen here.
     */
    static final String FTP_HOST = Util.FTPServerName[1];/*FTP address*/
    static final String FTP_USER = Util.FTPUserName[1];
    static final String FTP_PASS = Util.FTPPassword[1];
    static final String FTP_DIR = Util.FTPURL[1];
    /**
     * Camera output file. It is set in the Take Photo branch before the camera starts and read
     * back in onActivityResult, so the camera result depends on this field still holding that same
     * File.
     */
    File dest;
    /**
     * Preview dialog built once in onCreate and reused by both the camera and gallery flows. Its
     * buttons get fresh listeners each time a result arrives, so they always act on the latest
     * pick.
     */
    Dialog confirmdialog;
    ImageView imgv;
    ImageView profilepic;
    Button confirmimg;
    Button cancelimg;
    ImageView leftrotate;
    ImageView rightrotate;
    /**
     * Base64 text of the latest JPEG bytes. It is refreshed after each rotation at quality 20 and
     * on gallery confirm at quality 90.
     */
    String imgString;
    /**
     * One non-cancelable progress dialog shared by every request. Whichever response arrives first
     * hides it, even when a second request is still pending.
     */
    private ProgressDialog pDialog;
    /**
     * Reused error dialog; its message is set just before each show.
     */
    private AlertDialog alt_Dialog;
    private CheckInternet checkInternet;
    /**
     * Read once in onCreate and not updated afterwards.
     */
    private boolean connectivityState;
    private ConnectivityManager connectivityManager;
    private EditText edtTitle, edtDescription;
    private LinearLayout layClass, laySubject, layStudent, layVideo, layUpload;
    private TextView txtStudent, txtClass, txtSubject, txtUpload, txtVideo;
    private TextView txtSubmit, txtCancel;
    private Spinner spClass;
    /**
     * Volley tag passed with every request this screen queues.
     */
    private String tag_json_obj = "SendVideo_eZcomLive_string";
    /**
     * Number of real videos checked in AdapterForVideo; the All row is not counted. Reset to 0
     * whenever a class is picked.
     */
    private int selectedVideoCount = 0;
    /**
     * Same as selectedVideoCount, but kept for AdapterForStudent.
     */
    private int selectedStudentCount = 0;
    /**
     * Number of videos in the last video-list response. The video picker opens only while this is
     * non-zero, and it is reset to 0 on each class pick until the new list arrives.
     */
    private int videoFlag = 0;
    /**
     * Comma-joined student IDs from the picker, set when the student dialog closes with at least
     * one selection. Null means the All row was checked or nothing was picked.
     */
    private String finalStudntIDs;
    /**
     * Comma-joined video IDs, built the same way as finalStudntIDs and sent as VideoIDs.
     */
    private String finalVideoID = null;
    private TextView uploadimgtxt;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    /**
     * Running rotation in degrees, moved by -90 or +90 per rotate tap. The bitmap itself is
     * rotated step by step, not from this total.
     */
    float angle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_video_ezcomlive);

        // The window runs fullscreen. From Lollipop (API 21), setStatusBarColor only takes effect
        // once the window draws its own system bar backgrounds and translucent status is cleared,
        // so those flags are set first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        // getSupportActionBar assumes the theme provides an action bar. Up navigation goes through
        // onOptionsItemSelected to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send eZComLive");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Not cancelable, so the user cannot dismiss it while a request runs; only
        // hideProgressDialog closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);


        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);

        // Built once and reused. It has only an OK button, and that button just dismisses the
        // dialog.
        alt_Dialog = new AlertDialog.Builder(SendVideo_eZcomLive.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Each picker row is a LinearLayout paired with a TextView whose text doubles as its
        // state. The submit check compares these texts with their default texts.
        layClass = (LinearLayout) findViewById(R.id.spi_arr);
        txtClass = (TextView) findViewById(R.id.spinreplas);

        layStudent = (LinearLayout) findViewById(R.id.spi_arr2);
        txtStudent = (TextView) findViewById(R.id.spinrestudent);
        txtStudent.setSelected(true);

        laySubject = (LinearLayout) findViewById(R.id.spi_arr3);
        txtSubject = (TextView) findViewById(R.id.spinrsubject);

        layVideo = (LinearLayout) findViewById(R.id.spi_arrVideo);
        txtVideo = (TextView) findViewById(R.id.spinrVideo);

        layUpload = (LinearLayout) findViewById(R.id.uploadattch);
        txtUpload = (TextView) findViewById(R.id.txtupload);
        txtUpload.setTextColor(Color.BLACK);
        // The first request is sent only when ConnectionDetector reports a connection. Otherwise
        // the class picker never gets a listener and only the error dialog shows. Volley delivers
        // the response on the main thread after onCreate returns, so the views found below are set
        // by then.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            DigitalDairy();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        edtTitle = (EditText) findViewById(R.id.editText);
        edtDescription = (EditText) findViewById(R.id.editDes);

        txtSubmit = (TextView) findViewById(R.id.txtsubmit);
        txtCancel = (TextView) findViewById(R.id.txtcancel);

        // Cancel resets the form texts and selections through clearData.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });

        // FEATURE_NO_TITLE has to be requested before setContentView, or the dialog throws.
        confirmdialog = new Dialog(SendVideo_eZcomLive.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = (TextView) confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);

        // Attach row. It offers camera, gallery or cancel, and the choice is matched by comparing
        // the item text.
        layUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {"Take Photo", "Choose from Library",
                        "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SendVideo_eZcomLive.this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {
                            // A fresh timestamp is set first because both the camera file name and
                            // the later Util.userProfilePic are built from Util.strDate2 and
                            // Util.strtime2.
                            setImageName();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo goes in the external storage root as
                            // D<ddMMyyyy><hhmmss>.jpg.
                            dest = Environment.getExternalStorageDirectory();
                            dest = new File(dest, "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                            // The camera app is handed a content URI from FileProvider rather than
                            // a file URI, because a file URI shared with another app throws from
                            // API 24.
                            Uri photo =  FileProvider.getUriForFile(getApplicationContext(),"cisk.provider",dest);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,photo);
                            // Before capture the file usually does not exist yet, and File.length
                            // returns 0 for a missing file.
                            Log.e("data length", "" + dest.length());
                            startActivityForResult(intent, REQUEST_CAMERA);
                        } else if (items[item].equals("Choose from Library")) {
                            // Gallery pick. The chooser wraps the pick intent, and the result
                            // comes back with SELECT_FILE.
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            // Start the Intent
                            intent.setType("image/*");
                            startActivityForResult(
                                    Intent.createChooser(intent, "Select File"),
                                    SELECT_FILE);
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }

                    }
                });
                builder.show();

            }
        });
        // Title and description are stored in Util before validation, so they hold the latest text
        // even when a check fails.
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String body, title;
                body = edtDescription.getText().toString();
                title = edtTitle.getText().toString();

                Log.v("title", title);
                Log.v("body", body);
                Util.uDDTitle = title;
                Util.uDDDescription = body;

                // Checks run in a fixed order and stop at the first failure. A picker counts as
                // chosen once its text differs from its default text. The video check ignores
                // case; the others compare exactly.
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                } else if (txtStudent.getText().toString().equals("Select Student")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select at least one student", Toast.LENGTH_SHORT).show();
                } else if (txtSubject.getText().toString().equals("Select Subject")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select Subject", Toast.LENGTH_SHORT).show();
                } else if (txtVideo.getText().toString().equalsIgnoreCase("Select Video")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select Video", Toast.LENGTH_SHORT).show();
                } else if (edtTitle.getText().toString().equals("") && edtDescription.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Fields", Toast.LENGTH_SHORT).show();
                } else if (edtTitle.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter eZComLive Title", Toast.LENGTH_SHORT).show();
                } else if (edtDescription.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter eZComLive Description", Toast.LENGTH_SHORT).show();
                } else {

                    // The confirmation reuses the exit_app layout with its texts replaced.
                    // Touching outside does not close it.
                    final Dialog dialog1 = new Dialog(SendVideo_eZcomLive.this);
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.setContentView(R.layout.exit_app);
                    // The width is set after setContentView so the dialog spans the screen.
                    dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog1.show();

                    TextView txtHeaderTitle = (TextView) dialog1.findViewById(R.id.txtOldPasswordtitle);
                    txtHeaderTitle.setText("Send eZComLive");

                    TextView txtTitle = (TextView) dialog1.findViewById(R.id.txtRe_enter_Password);
                    txtTitle.setText("Do you want to send this eZComLive ?");
                    Button btnOK = (Button) dialog1.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) dialog1.findViewById(R.id.btnCancel);
                    btnCancel.setText("Cancel");
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The confirmation is closed before SendDigitalButton shows the
                            // progress dialog.
                            dialog1.cancel();
                            if (dialog1 != null) {
                                dialog1.dismiss();
                            }
                            SendDigitalButton();
                        }

                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();
                            if (dialog1 != null) {
                                dialog1.dismiss();
                            }
                        }
                    });
                }
            }
        });

        // The subject picker needs a class first. Its rows come from Util.uArrSubjectID and
        // Util.uArrSubjectName, which DigitalDairy fills with a General entry at index 0 whose ID
        // is null.
        laySubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                } else {
                    final Dialog dialog = new Dialog(SendVideo_eZcomLive.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.spinner_dailog);
                    dialog.show();

                    ListView lvStuListclass = (ListView) dialog.findViewById(R.id.listsenddigital);
                    lvStuListclass.setAdapter(new AdpterforgetSubject(SendVideo_eZcomLive.this, Util.uArrSubjectID, Util.uArrSubjectName));

                    TextView txtTitle = (TextView) dialog.findViewById(R.id.titledialog);
                    txtTitle.setText("Select Subject");
                    txtTitle.setTypeface(Typeface.createFromAsset(getApplicationContext()
                            .getAssets(), "Questrial-Regular.ttf"));
                    ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    lvStuListclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            {
                                // Position indexes both lists. They stay the same length because
                                // DigitalDairy adds to them and prepends to them together.
                                Util.uDDSubjectID = Util.uArrSubjectID.get(position);
                                Util.uDDSubjectName = Util.uArrSubjectName.get(position);

                                // All three branches show the name and close the dialog; they
                                // differ only in Util.uDDSubjectIDCopy. The copy is left unchanged
                                // for General (null, empty or the text null) and otherwise set to
                                // the picked ID. Picking General keeps Util.uDDSubjectID null, and
                                // SendDigitalButton sends that null as SubjectID.
                                if (Util.uDDSubjectID == null || Util.uDDSubjectID.isEmpty() || Util.uDDSubjectID.equals("null")) {
                                    txtSubject.setText(Util.uDDSubjectName);
                                    dialog.dismiss();
                                } else if (Util.uDDSubjectIDCopy == null) {
                                    txtSubject.setText(Util.uDDSubjectName);
                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                    dialog.dismiss();
                                } else {
                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                    txtSubject.setText(Util.uDDSubjectName);
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Size in MB, with integer division first. 2,500,000 bytes becomes 2441 KB, then
                // 2441 / 1024.0 = 2.38. Anything under 1,048,576 bytes gives less than 1.0 and
                // skips the resize.
                float fileSize = dest.length() / 1024 / 1024.0F;
                String size = Float.toString(fileSize);
                Log.e("Size exact", "" + size);
                Bitmap b = BitmapFactory.decodeFile(dest.getAbsolutePath());
                // Photos of 1 MB or more are passed through Util.getResizedBitmap with 700, then
                // written back over the same file at JPEG quality 100. The upload therefore sends
                // the rewritten file.
                if (fileSize >= 1) {
                    Bitmap resizeBitmap = Util.getResizedBitmap(b, 700);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    try {
                        // createNewFile does nothing when the camera already wrote the file. The
                        // FileOutputStream then truncates and rewrites it.
                        dest.createNewFile();
                        FileOutputStream fos = new FileOutputStream(dest);
                        fos.write(bitmapdata);
                        fos.close();
                        size = Float.toString(dest.length() / 1024 / 1024.0F);
                        Log.e("new Size exact", "" + size);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("final Size exact", "" + size);
                // The file is decoded again so the preview shows exactly what will be uploaded,
                // resized or not.
                Bitmap bitmap = BitmapFactory.decodeFile(dest.getAbsolutePath());
                imgv.setVisibility(View.VISIBLE);
                imgv.setImageBitmap(bitmap);
                confirmdialog.show();
                // Setting these listeners replaces any left by an earlier gallery pick.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the same name used for dest, since Util.strDate2 and
                        // Util.strtime2 are unchanged unless another confirm ran in between. The
                        // upload sends dest itself.
                        Util.userProfilePic = "D" + Util.strDate2 + Util.strtime2 + ".jpg";
                        new FTPImage(SendVideo_eZcomLive.this, confirmdialog, dest).execute();
                    }
                });
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();
                    }
                });
            } else if (requestCode == SELECT_FILE) {
                // Gallery branch. The file path is read from the DATA column only to measure the
                // file size; the image itself is loaded from the content URI.
                Uri uri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), uri, projection, null, null,
                        null);
                // loadInBackground runs the query synchronously on the calling thread, which here
                // is the main thread.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                // Only the first row is read, since a URI for one image is expected to return one
                // row.
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index_data);
                if (selectedImagePath == null) {
                    selectedImagePath = ""; // no file path (cloud or newer storage): size unknown
                }
                Log.v("selectedImagePath", selectedImagePath);
                Bitmap bm = null;
                try {
                    // Loads the full-size bitmap through the content resolver. On IOException bm
                    // stays null.
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Log.d(TAG, String.valueOf(bm));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file = new File(selectedImagePath);
                // Same MB arithmetic as the camera branch. An empty path gives a File of length 0,
                // so the size reads 0 and no resize happens.
                float fileSize = file.length() / 1024 / 1024.0F;

                Log.e("Size exact", Float.toString(fileSize));

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                try {

                    // Gallery images of 1 MB or more go through Util.getResizedBitmap with 500,
                    // lower than the camera's 700. The result stays in memory in
                    // Util.uprofil_pic_bitmap until confirm writes it to a file.
                    if (fileSize >= 1) {
                        bm = Util.getResizedBitmap(bm, 500);
                        Log.e("Siz eof image else", "" + bm.getByteCount());
                    }
                    Util.uprofil_pic_bitmap = bm;
                    imgv.setImageBitmap(Util.uprofil_pic_bitmap);
                    confirmdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                // Each rotate tap turns the current shared bitmap by 90 degrees and stores the
                // result back, so taps add up: two left taps give -180. The rotated image is also
                // encoded at JPEG quality 20 into imgString.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        angle = angle - 90;
                        Bitmap b = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(b);
                        Util.uprofil_pic_bitmap = b;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                        byte[] byteArray = stream.toByteArray();
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    }
                });
                // A View holds only one OnClickListener, so this assignment replaces the one just
                // set.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        angle = angle - 90;
                        Bitmap b = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(b);
                        Util.uprofil_pic_bitmap = b;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                        byte[] byteArray = stream.toByteArray();
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    }
                });
                // Right rotation mirrors the left one, using +90.
                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        angle = angle + 90;
                        Bitmap b = rotateImage(Util.uprofil_pic_bitmap, 90);
                        imgv.setImageBitmap(b);
                        Util.uprofil_pic_bitmap = b;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                        byte[] byteArray = stream.toByteArray();
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    }
                });
                // Gallery confirm. A new timestamp is taken so the file gets a fresh name, then
                // the in-memory bitmap is written at JPEG quality 90 to D<date><time>.jpg in the
                // external storage root.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is cleared first, so nothing from an earlier attach is left to
                        // send if writing fails.
                        Util.userProfilePic = null;
                        SimpleDateFormat destDate = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        SimpleDateFormat destTime = new SimpleDateFormat("hhmmss", Locale.US);

                        Calendar calander = Calendar.getInstance();
                        Util.strDate2 = destDate.format(calander.getTime());
                        Util.strtime2 = destTime.format(calander.getTime());
                        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                        Util.destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                        Log.e("Path", "Path   " + Util.destination);
                        byte[] byteArray = null;
                        try {

                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "D" + Util.strDate2 + Util.strtime2 + ".jpg");

                            if (!file.exists()) {

                                file.createNewFile();
                            }
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                            byteArray = bos.toByteArray();
                            FileOutputStream stream = new FileOutputStream(file);
                            stream.write(byteArray);
                            stream.flush();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
                            confirmdialog.dismiss();
                            return;
                        }

                        // copy is given path and Util.destination, both built from the same
                        // directory and name. An IOException here is only logged.
                        try {
                            copy(path, Util.destination);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The name is set before the upload so FTPImage can show it on success and
                        // clear it on failure.
                        Util.userProfilePic = "D" + Util.strDate2 + Util.strtime2 + ".jpg";
                        txtUpload.setText(Util.userProfilePic);
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        // Uploads Util.destination. The preview dialog is passed in so the task
                        // can close it when done.
                        new FTPImage(SendVideo_eZcomLive.this, confirmdialog, Util.destination).execute();
                    }
                });
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();
                        confirmdialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Copies src into dst through a read-only memory-mapped view of src, whose length is
     * src.length(). dst is created if missing. src must exist, or RandomAccessFile throws.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile aFile = new RandomAccessFile(src, "rw");
        RandomAccessFile bFile = new RandomAccessFile(dst, "rw");
        FileChannel fcin = aFile.getChannel();
        FileChannel fcout = bFile.getChannel();
        fcout.write(fcin.map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
        aFile.close();
        bFile.close();
    }

    /**
     * Returns a new bitmap turned by degree. createBitmap fits the result to the rotated bounds,
     * so a 640x480 image turned 90 degrees becomes 480x640. filter=true smooths the resampling.
     */
    private Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow goes to onBackPressed, so both ways out take the same path.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the staff screen is started explicitly and this
        // activity finished, so back always leads there.
        super.onBackPressed();
        startActivity(new Intent(SendVideo_eZcomLive.this, eZComLiveStaff.class));
        SendVideo_eZcomLive.this.finish();

    }

    @Override
    protected void onRestart() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static fields such as Util.UserID do not survive the process being killed, so a null or
        // empty UserID sends the user to SplashScreen. The null test has to come first, because
        // isEmpty on null throws.
        if (Util.UserID == null) {
            startActivity(new Intent(this, SplashScreen.class));
            SendVideo_eZcomLive.this.finish();
        } else if (Util.UserID.isEmpty() || Util.UserID.equalsIgnoreCase("") || Util.UserID == null) {
            startActivity(new Intent(this, SplashScreen.class));
            SendVideo_eZcomLive.this.finish();
        }
    }

    /**
     * isFinishing is checked because showing a dialog on an activity that is going away can throw
     * a window error. The isShowing test keeps repeated calls harmless.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Dismisses only if the dialog is showing. A response that arrives after the activity started
     * finishing leaves the dialog alone.
     */
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Fetches the staff member's class-divisions using Source DigitalVideo and wires the class
     * picker. Unlike DigitalDairy, it fills no subject list and keeps the classes in HashSet order
     * without sorting. On class pick it clears the title, description and attachment and loads
     * only students.
     */
    private void OldDigitalDairy() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        hideProgressDialog();

                        try {

                            // The body arrives as a JSON string literal. The outer quotes are cut
                            // off and every backslash removed, so "[{\"ClassName\":\"V\"}]"
                            // becomes [{"ClassName":"V"}]. Backslashes inside values are removed
                            // too.
                            String temp = response.substring(1, response.length() - 1);
                            // NO RECORD FOUND is matched ignoring case, after the quotes are
                            // removed.
                            if (temp.equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                            } else {
                                String replaceresponse = temp.replaceAll("\\\\", "");
                                Log.v("Response MarkAttendence", replaceresponse);
                                JSONArray arrayResponse = new JSONArray(replaceresponse);
                                int len = arrayResponse.length();

                                final ArrayList<String> ClassDivMappedID = new ArrayList<String>();
                                ArrayList<String> ClassName = new ArrayList<String>();
                                ArrayList<String> DivisionName = new ArrayList<String>();
                                final ArrayList<String> sortClassName = new ArrayList<String>();
                                final ArrayList<String> sortDivisionName = new ArrayList<String>();
                                ArrayList<String> SubjectID = new ArrayList<String>();
                                ArrayList<String> ModuleName = new ArrayList<String>();
                                int classIndex = 0;
                                // The shared subject lists are cleared here but not refilled by
                                // this method.
                                Util.uArrSubjectID.clear();
                                Util.uArrSubjectName.clear();
                                for (int i = 0; i < len; i++) {

                                    // A row missing any of the five keys throws inside this try.
                                    // The values already added for that row stay, and the loop
                                    // moves on to the next row.
                                    try {
                                        JSONObject c = arrayResponse.getJSONObject(i);
                                        ClassDivMappedID.add(c.getString("ClassDivMappedID"));
                                        ClassName.add(c.getString("ClassName"));
                                        DivisionName.add(c.getString("DivisionName"));
                                        SubjectID.add(c.getString("SubjectID"));
                                        ModuleName.add(c.getString("SubjectName"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Keeps the original order in unTouchClassDiv, then replaces
                                // ClassDivMappedID with its distinct values in HashSet iteration
                                // order.
                                ArrayList<String> unTouchClassDiv = new ArrayList<String>();
                                unTouchClassDiv.addAll(ClassDivMappedID);
                                Set<String> hs2 = new HashSet<String>();
                                hs2.addAll(ClassDivMappedID);
                                ClassDivMappedID.clear();
                                ClassDivMappedID.addAll(hs2);
                                // pick the class and division name for each distinct class ID
                                for (int j = 0; j < unTouchClassDiv.size(); j++) {
                                    // For each distinct ID in turn, j restarts at 0 (it is set to
                                    // -1 before the loop's increment) and stops at the first
                                    // occurrence, whose class and division names are taken. With
                                    // IDs [7,3,7] and distinct order [3,7], it takes index 1, then
                                    // index 0. The names therefore line up with ClassDivMappedID
                                    // by position.
                                    if (ClassDivMappedID.get(classIndex).equalsIgnoreCase(unTouchClassDiv.get(j))) {

                                        sortClassName.add(ClassName.get(j));
                                        sortDivisionName.add(DivisionName.get(j));
                                        classIndex++;
                                        j = -1;
                                        // Stops once every distinct ID has a name. Without the
                                        // break, the next get(classIndex) would run past the end
                                        // of the list.
                                        if (ClassDivMappedID.size() == classIndex) {
                                            break;
                                        }
                                    }
                                }
                                Log.v("sortClassName", String.valueOf(sortClassName));
                                Log.v("sortDivisionName", String.valueOf(sortDivisionName));

                                // The class picker gets its listener only here, after the data
                                // arrives. The lists it reads are the final locals of this
                                // response.
                                layClass.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog dialog = new Dialog(SendVideo_eZcomLive.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lvStuListclass = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        lvStuListclass.setAdapter(new AdpterforgetClass(SendVideo_eZcomLive.this, ClassDivMappedID, sortClassName, sortDivisionName));

                                        TextView txtTitle = (TextView) dialog.findViewById(R.id.titledialog);
                                        txtTitle.setText("Select Class");
                                        txtTitle.setTypeface(Typeface.createFromAsset(getApplicationContext()
                                                .getAssets(), "Questrial-Regular.ttf"));
                                        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        lvStuListclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                    long id) {
                                                // Picking a class resets the selection counts, the
                                                // text fields and the attachment, because students
                                                // and videos depend on the class.
                                                selectedVideoCount = 0;
                                                selectedStudentCount = 0;
                                                videoFlag = 0;
                                                Util.uClassDivMappedID = ClassDivMappedID.get(position);
                                                Util.uClassName = sortClassName.get(position);
                                                Util.uDivisionName = sortDivisionName.get(position);
                                                edtDescription.getText().clear();
                                                edtTitle.getText().clear();
                                                txtUpload.setText("Attach");
                                                Util.userProfilePic = null;

                                                // All three branches show the class and request its
                                                // students; they differ only in when
                                                // Util.uClassDivMappedIDCopy is updated.
                                                // equalsIgnoreCase returns false for a null copy, so
                                                // the first pick reaches the second branch.
                                                if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
                                                    txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                    DigitalDairyStudent();
                                                    dialog.dismiss();
                                                } else if (Util.uClassDivMappedIDCopy == null) {
                                                    txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                    Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                                    DigitalDairyStudent();
                                                    dialog.dismiss();
                                                } else {
                                                    Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                                    txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                    DigitalDairyStudent();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (JSONException e1) {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged by this handler.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", null);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_CLASSDIVISION_FOR_eZComLive");
                params.put("Title", null);
                params.put("Source", "DigitalVideo");
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            // Overrides Volley's default form content type so the body is declared as JSON.
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }

    /**
     * Loads the students of Util.uClassDivMappedID, which has to be set before the call, and wires
     * the student picker. The list gets an All Students row at index 0 with a null ID, and the
     * form starts out showing that row.
     */
    private void DigitalDairyStudent() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        hideProgressDialog();
                        try {

                            String temp = response.substring(1, response.length() - 1);
                            // The error text is compared as the server sends it, ignoring case;
                            // anything else is parsed as the student array.
                            if (temp.equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                String replaceresponse = temp.replaceAll("\\\\", "");
                                Log.v("Response MarkAttendence", replaceresponse);
                                JSONArray arrayResponse = new JSONArray(replaceresponse);
                                int len = arrayResponse.length();

                                ArrayList<String> StudentID = new ArrayList<String>();
                                ArrayList<String> StudentName = new ArrayList<String>();

                                for (int i = 0; i < len; i++) {
                                    try {
                                        JSONObject c = arrayResponse.getJSONObject(i);
                                        StudentID.add(c.getString("StudentID"));
                                        StudentName.add(c.getString("StudentName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Index 0 becomes the All Students row with a null ID, and the
                                // adapter and getFinalStudentID use that null to find it. For
                                // example, students [11 A, 12 B] become IDs [null, 11, 12] and
                                // names [All Students, A, B].
                                ArrayList<String> newStudentID = new ArrayList<String>();
                                newStudentID.addAll(StudentID);
                                newStudentID.add(0, null);
                                ArrayList<String> newStudentName = new ArrayList<String>();
                                newStudentName.addAll(StudentName);
                                newStudentName.add(0, "All Students");

                                Log.v("newStudentID", String.valueOf(newStudentID));
                                Log.v("newStudentName", String.valueOf(newStudentName));


                                // Every row starts unchecked. The same StudentList object is
                                // shared by the adapter and by getFinalStudentID, so the checks
                                // made in the dialog are what the IDs are built from.
                                final StudentList studList = new StudentList();
                                List<StudentResponse> studArr = new ArrayList<>();
                                for (int i = 0; i < newStudentID.size(); i++) {
                                    StudentResponse obj = new StudentResponse(newStudentID.get(i), newStudentName.get(i), false);
                                    studArr.add(obj);
                                }
                                studList.setStudentList(studArr);
                                // Right after loading, the student row shows All Students, so the
                                // submit check passes without the picker being opened.
                                // finalStudntIDs then keeps whatever the class pick left in it.
                                txtStudent.setText(newStudentName.get(0));
                                Util.uDDStudentID = newStudentID.get(0);
                                // Each response replaces the previous listener, so the dialog
                                // always uses the latest class's list. Reopening the dialog keeps
                                // earlier checks, because the same StudentList is reused.
                                layStudent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // clearData sets Util.uClassDivMappedID to null, after
                                        // which this listener only shows a toast.
                                        if (Util.uClassDivMappedID != null) {
                                            final Dialog dialog = new Dialog(SendVideo_eZcomLive.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setCancelable(false);
                                            dialog.setContentView(R.layout.spinner_dailog);
                                            dialog.show();
                                            ListView lvStuList = (ListView) dialog.findViewById(R.id.listsenddigital);
                                            lvStuList.setAdapter(new AdapterForStudent(SendVideo_eZcomLive.this, studList));

                                            TextView txtTitle = (TextView) dialog.findViewById(R.id.titledialog);
                                            txtTitle.setText("Select Student");
                                            txtTitle.setTypeface(Typeface.createFromAsset(getApplicationContext()
                                                    .getAssets(), "Questrial-Regular.ttf"));
                                            ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                            // The dialog is not cancelable, so this close button
                                            // is the only way out, and the selection is turned
                                            // into text and IDs here. For example, two checked
                                            // students give You Selected 2 Student's and
                                            // finalStudntIDs such as 11,13. With zero selected,
                                            // finalStudntIDs keeps its old value.
                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    if (selectedStudentCount == 0) {
                                                        txtStudent.setText("Select Student");
                                                    } else if (selectedStudentCount == 1) {
                                                        txtStudent.setText("You Selected " + selectedStudentCount + " Student");
                                                        finalStudntIDs = getFinalStudentID(studList);
                                                        Log.v("finalVideoID", String.valueOf(finalVideoID));
                                                    } else {
                                                        txtStudent.setText("You Selected " + selectedStudentCount + " Student's");
                                                        finalStudntIDs = getFinalStudentID(studList);
                                                        Log.v("finalVideoID", String.valueOf(finalVideoID));
                                                    }
                                                }
                                            });
                                        } else {
                                            Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e1) {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hideProgressDialog runs first so the dialog closes even if reading the error
                // body fails. A timeout or no-connection error has no networkResponse, and the
                // NullPointerException that follows lands in the last catch.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    hideProgressDialog();
                    NetworkResponse response = error.networkResponse;
                    // The error body is decoded twice, once as UTF-8 and once with the charset
                    // from the response headers, and both are logged.
                    String errorString = new String(error.networkResponse.data, "utf-8");
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(errorString);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonString);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                    // returned data is not JSONObject?
                } catch (UnsupportedEncodingException e1) {
                    Log.v("UnsupportedException", String.valueOf(e1));
                    // Couldn't properly decode data to string
                } catch (Exception e2) {
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_STUDENT");
                params.put("Title", null);
                params.put("Source", "DigitalVideo");
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }

    /**
     * Posts the whole message. Every value is read from Util fields and from this activity's ID
     * strings when the body is built. On an INSERTED acknowledgement the form is cleared and the
     * staff screen started.
     */
    private void SendDigitalButton() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        hideProgressDialog();
                        try {

                            String temp = response.substring(1, response.length() - 1);
                            if (temp.equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                String replaceresponse = temp.replaceAll("\\\\", "");
                                Log.v("Response sendDD", replaceresponse);
                                JSONArray arrayResponse = new JSONArray(replaceresponse);
                                int len = arrayResponse.length();

                                String ack = null;
                                // Only the last row's ACK is kept. With an empty array ack stays
                                // null and the else branch shows the retry toast. Calling
                                // equalsIgnoreCase on the literal avoids a NullPointerException
                                // when ack is null.
                                for (int i = 0; i < len; i++) {
                                    try {
                                        JSONObject c = arrayResponse.getJSONObject(i);
                                        ack = c.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if ("INSERTED".equalsIgnoreCase(ack)) {
                                    Toast.makeText(getApplicationContext(), "sent successfully.", Toast.LENGTH_LONG).show();
                                    // clearData runs before the staff screen starts. Unlike
                                    // onBackPressed, this path does not finish the activity.
                                    clearData();

                                    startActivity(new Intent(SendVideo_eZcomLive.this, eZComLiveStaff.class));
                                } else {
                                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e1) {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    hideProgressDialog();
                    NetworkResponse response = error.networkResponse;
                    String errorString = new String(error.networkResponse.data, "utf-8");
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(errorString);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonString);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                    // returned data is not JSONObject?
                } catch (UnsupportedEncodingException e1) {
                    Log.v("UnsupportedException", String.valueOf(e1));
                    // Couldn't properly decode data to string
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // VideoIDs and StudentIDs are comma-joined lists or null. ImageName is null unless
                // a confirm set it and a failed upload did not clear it.
                Map<String, String> params = new HashMap<String, String>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", null);
                params.put("SubjectID", Util.uDDSubjectID);
                params.put("ImageName", Util.userProfilePic);
                params.put("Description", Util.uDDDescription);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "INSERT_DEGITALVIDEO");
                params.put("Title", Util.uDDTitle);
                params.put("Source", "DigitalVideo");
                params.put("UserID", Util.strUserID);
                params.put("VideoIDs", finalVideoID);
                params.put("StudentIDs", finalStudntIDs);


                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }


    /**
     * Lists the StudentList rows with one checkbox each, writing checks back into the row objects
     * and into this activity's selectedStudentCount. Row 0 is the All row with a null ID. Checking
     * it checks every row, and clearing any real row clears it.
     */
    public class AdapterForStudent extends BaseAdapter {
        StudentList studentList = new StudentList();
        Context context;
        LayoutInflater minflator;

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
            // Returns the position itself; the code here reads rows through the StudentList
            // instead.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override

        public View getView(final int position, View arg1, ViewGroup arg2) {
            // A row is inflated only when no view is passed in. With one view type per position, a
            // passed view always belongs to this same position.
            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.circular_textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setText(studentList.getStudentList().get(position).getStudentTitle());
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));
            final CheckBox chk = (CheckBox) arg1.findViewById(R.id.AAkbx);
            // The checkbox state is restored from the model on every bind, because the view may
            // have been drawn before.
            if (studentList.getStudentList().get(position).isChecked()) {
                chk.setChecked(true);
            } else {
                chk.setChecked(false);
            }

            // This is a click listener rather than a change listener, so the setChecked calls
            // above do not trigger it. By the time it runs, the checkbox already shows the new
            // state.
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chk.isChecked()) {
                        // Checking a real row counts it. When the count reaches size - 1, meaning
                        // every real row is checked, the list is redrawn. For example, with All
                        // plus 3 students, the third check gives 3 = 4 - 1. Row 0 itself is not
                        // checked by this step.
                        if (studentList.getStudentList().get(position).getStudentID() != null) {
                            studentList.getStudentList().get(position).setChecked(true);
                            selectedStudentCount = selectedStudentCount + 1;
                            if (selectedStudentCount == studentList.getStudentList().size() - 1) {
                                studentList.getStudentList().get(position).setChecked(true);
                                notifyDataSetChanged();
                            }
                        } else {
                            // Checking All marks every row. The count ends at the last i, which is
                            // size - 1, the number of real rows: 3 for a list of 4.
                            for (int i = 0; i < studentList.getStudentList().size(); i++) {
                                studentList.getStudentList().get(i).setChecked(true);
                                selectedStudentCount = i;
                            }
                            notifyDataSetChanged();
                        }
                    } else {
                        // Unchecking a real row lowers the count. If All was checked, it is
                        // unchecked too and the list redrawn so its box clears.
                        if (studentList.getStudentList().get(position).getStudentID() != null) {
                            studentList.getStudentList().get(position).setChecked(false);
                            selectedStudentCount = selectedStudentCount - 1;
                            if (studentList.getStudentList().get(0).isChecked()) {
                                studentList.getStudentList().get(0).setChecked(false);
                                notifyDataSetChanged();
                            }
                        } else {
                            // Unchecking All clears every row and resets the count.
                            for (int i = 0; i < studentList.getStudentList().size(); i++) {
                                studentList.getStudentList().get(i).setChecked(false);
                            }
                            selectedStudentCount = 0;
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            return arg1;
        }

        @Override
        public View getDropDownView(int position, View arg1, ViewGroup arg2) {
            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));
            txtvstudentname.setText(studentList.getStudentList().get(position).getStudentTitle());

            return arg1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return studentList.getStudentList().size();
        }

    }

    /**
     * Puts the default texts back, which the submit checks compare against, and drops the class,
     * the video IDs and the attachment name. finalStudntIDs and the counts keep their values until
     * the next class pick.
     */
    private void clearData() {
        txtClass.setText("Select Class");
        txtStudent.setText("Select Student");
        txtSubject.setText("Select Subject");
        edtDescription.getText().clear();
        edtTitle.getText().clear();
        txtUpload.setText("Attach");
        txtVideo.setText("Select Video");
        finalVideoID = null;
        Util.userProfilePic = null;
        Util.uClassDivMappedID = null;

    }

    /**
     * Sets the shared timestamp used in photo file names: ddMMyyyy, and hhmmss on a 12-hour clock,
     * so 13:05:09 and 01:05:09 both give 010509.
     */
    private void setImageName() {
        SimpleDateFormat destDate = new SimpleDateFormat("ddMMyyyy", Locale.US);
        SimpleDateFormat destTime = new SimpleDateFormat("hhmmss", Locale.US);

        Calendar calander = Calendar.getInstance();
        Util.strDate2 = destDate.format(calander.getTime());
        Util.strtime2 = destTime.format(calander.getTime());
    }

    /**
     * Loads the video list for Util.uClassDivMappedID from a separate endpoint with a two-key
     * body, and wires the video picker. This response is parsed as plain JSON, with no unquoting
     * or backslash removal.
     */
    private void DigitalDairyVideo() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/eZComLive/eZComLive",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        hideProgressDialog();
                        try {
                            // A bare ASK body means there are no videos; it is compared ignoring
                            // case.
                            if (response.equalsIgnoreCase("ASK")) {
                                Toast.makeText(getApplicationContext(), "No Record is Available", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arrayResponse = new JSONArray(response);
                                int len = arrayResponse.length();

                                ArrayList<String> VideoID = new ArrayList<String>();
                                ArrayList<String> VideoTitle = new ArrayList<String>();
                                ArrayList<String> VideoURL = new ArrayList<String>();
                                VideoID.clear();

                                for (int i = 0; i < len; i++) {
                                    try {
                                        JSONObject c = arrayResponse.getJSONObject(i);
                                        VideoID.add(c.getString("VideoID"));
                                        VideoTitle.add(c.getString("VideoTitle"));
                                        VideoURL.add(c.getString("VideoURL"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Only a non-empty list sets videoFlag and replaces the picker
                                // listener. With no videos, the listener from an earlier class
                                // stays, but videoFlag is still 0 from the class pick, so a tap
                                // shows No Record.
                                if (VideoID.size() != 0) {
                                    videoFlag = VideoID.size();
                                    // Index 0 becomes the All Video row with a null ID and URL,
                                    // the same layout as the student list.
                                    ArrayList<String> newVideoID = new ArrayList<String>();
                                    newVideoID.addAll(VideoID);
                                    newVideoID.add(0, null);
                                    ArrayList<String> newVideoTitle = new ArrayList<String>();
                                    newVideoTitle.addAll(VideoTitle);
                                    newVideoTitle.add(0, "All Video");
                                    ArrayList<String> newVideoURL = new ArrayList<String>();
                                    newVideoURL.addAll(VideoURL);
                                    newVideoURL.add(0, null);


                                    // This VideoList is shared by the adapter and
                                    // getFinalVideosID, so the checks made in the dialog are what
                                    // the IDs are built from. Reopening the dialog keeps them.
                                    final VideoList videoList = new VideoList();
                                    List<VideoResponse> videoArr = new ArrayList<>();
                                    for (int i = 0; i < newVideoID.size(); i++) {
                                        VideoResponse obj = new VideoResponse(newVideoID.get(i), newVideoTitle.get(i), newVideoURL.get(i), false);
                                        videoArr.add(obj);
                                    }
                                    videoList.setVideoList(videoArr);
                                    Log.v("videoList", String.valueOf(videoList.getVideoList().size()));


                                    layVideo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (Util.uClassDivMappedID != null) {
                                                // videoFlag is 0 from the moment a class is picked
                                                // until this response arrives, so taps in between
                                                // show No Record rather than the old list.
                                                if (videoFlag != 0) {
                                                    final Dialog dialog = new Dialog(SendVideo_eZcomLive.this);
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setCancelable(false);
                                                    dialog.setContentView(R.layout.spinner_dailog);
                                                    dialog.show();
                                                    ListView lvStuList = (ListView) dialog.findViewById(R.id.listsenddigital);
                                                    lvStuList.setAdapter(new AdapterForVideo(SendVideo_eZcomLive.this, videoList));

                                                    TextView txtTitle = (TextView) dialog.findViewById(R.id.titledialog);
                                                    txtTitle.setText("Select Video");
                                                    txtTitle.setTypeface(Typeface.createFromAsset(getApplicationContext()
                                                            .getAssets(), "Questrial-Regular.ttf"));
                                                    ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                                    // Same close handling as the student picker. One
                                                    // video gives You Selected 1 Video, more give
                                                    // Video's, and zero puts back the default text and
                                                    // leaves finalVideoID as it was.
                                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            if (selectedVideoCount == 0) {
                                                                txtVideo.setText("Select Video");
                                                            } else if (selectedVideoCount == 1) {
                                                                txtVideo.setText("You Selected " + selectedVideoCount + " Video");
                                                                finalVideoID = getFinalVideosID(videoList);
                                                                Log.v("finalVideoID", String.valueOf(finalVideoID));
                                                            } else {
                                                                txtVideo.setText("You Selected " + selectedVideoCount + " Video's");
                                                                finalVideoID = getFinalVideosID(videoList);
                                                                Log.v("finalVideoID", String.valueOf(finalVideoID));
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "No Record is Available", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(getApplicationContext(), "No Record is Available", Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (JSONException e1) {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    // Same error handling as the student request: the dialog is hidden first, and
                    // a missing networkResponse ends in the last catch.
                    hideProgressDialog();
                    NetworkResponse response = error.networkResponse;
                    String errorString = new String(error.networkResponse.data, "utf-8");
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(errorString);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonString);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                    // returned data is not JSONObject?
                } catch (UnsupportedEncodingException e1) {
                    Log.v("UnsupportedException", String.valueOf(e1));
                    // Couldn't properly decode data to string
                } catch (Exception e2) {
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the class ID and the command are sent, and the class ID is read when the
                // body is built.
                params.put("ClassDivMappedID", Util.uClassDivMappedID);
                params.put("Command", "GetVedioList");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }

    /**
     * Joins the IDs of checked rows with commas. A checked row with a null ID (the All row at
     * index 0) empties the list and stops, so the result is null, the same as when nothing is
     * checked. For example, rows [All, 5, 8, 9] with 5 and 9 checked give 5,9.
     */
    private String getFinalVideosID(VideoList videoList) {
        ArrayList<String> videoIds = new ArrayList<String>();
        for (int i = 0; i < videoList.getVideoList().size(); i++) {
            if (videoList.getVideoList().get(i).isChecked()) {
                if (videoList.getVideoList().get(i).getVideoID() == null) {
                    videoIds.clear();
                    break;
                }
                videoIds.add(videoList.getVideoList().get(i).getVideoID());
            }
        }
        String joinedIds = null;
        if (videoIds.size() != 0) {
            joinedIds = TextUtils.join(",", videoIds);
        }
        return joinedIds;
    }

    /**
     * Same rule as getFinalVideosID, applied to students: the All row or no selection gives null;
     * otherwise the result is a list such as 11,13.
     */
    private String getFinalStudentID(StudentList studentList) {
        ArrayList<String> studentIds = new ArrayList<String>();
        for (int i = 0; i < studentList.getStudentList().size(); i++) {
            if (studentList.getStudentList().get(i).isChecked()) {
                if (studentList.getStudentList().get(i).getStudentID() == null) {
                    studentIds.clear();
                    break;
                }
                studentIds.add(studentList.getStudentList().get(i).getStudentID());
            }
        }
        String joinedIds = null;
        if (studentIds.size() != 0) {
            joinedIds = TextUtils.join(",", studentIds);
        }
        return joinedIds;
    }

    /**
     * Mirrors AdapterForStudent for VideoList rows and updates selectedVideoCount. Row 0 is the
     * All Video row with a null ID.
     */
    public class AdapterForVideo extends BaseAdapter {
        VideoList videoList = new VideoList();
        Context context;
        LayoutInflater minflator;

        public AdapterForVideo(Context c, VideoList st) {
            context = c;
            videoList = st;
        }

        @Override
        public int getCount() {
            return videoList.getVideoList().size();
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

        public View getView(final int position, View arg1, ViewGroup arg2) {
            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.circular_textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setText(videoList.getVideoList().get(position).getVideoTitle());
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));
            final CheckBox chk = (CheckBox) arg1.findViewById(R.id.AAkbx);
            if (videoList.getVideoList().get(position).isChecked()) {
                chk.setChecked(true);
            } else {
                chk.setChecked(false);
            }

            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same counting as the student adapter. Checking the last remaining real row
                    // redraws, checking All sets the count to size - 1, and unchecking a real row
                    // also clears All.
                    if (chk.isChecked()) {
                        if (videoList.getVideoList().get(position).getVideoID() != null) {
                            videoList.getVideoList().get(position).setChecked(true);
                            selectedVideoCount = selectedVideoCount + 1;
                            if (selectedVideoCount == videoList.getVideoList().size() - 1) {
                                videoList.getVideoList().get(position).setChecked(true);
                                notifyDataSetChanged();
                            }
                        } else {
                            for (int i = 0; i < videoList.getVideoList().size(); i++) {
                                videoList.getVideoList().get(i).setChecked(true);
                                selectedVideoCount = i;
                            }
                            notifyDataSetChanged();
                        }
                    } else {
                        if (videoList.getVideoList().get(position).getVideoID() != null) {
                            videoList.getVideoList().get(position).setChecked(false);
                            selectedVideoCount = selectedVideoCount - 1;
                            if (videoList.getVideoList().get(0).isChecked()) {
                                videoList.getVideoList().get(0).setChecked(false);
                                notifyDataSetChanged();
                            }
                        } else {
                            for (int i = 0; i < videoList.getVideoList().size(); i++) {
                                videoList.getVideoList().get(i).setChecked(false);
                            }
                            selectedVideoCount = 0;
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            return arg1;
        }

        @Override
        public View getDropDownView(int position, View arg1, ViewGroup arg2) {
            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));
            txtvstudentname.setText(videoList.getVideoList().get(position).getVideoTitle());

            return arg1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return videoList.getVideoList().size();
        }

    }

    /**
     * Uploads one file by FTP off the main thread while a blocking progress dialog shows, then
     * closes the preview dialog and updates the attach label. It records the outcome in
     * Util.userProfilePic, which SendDigitalButton sends as ImageName.
     */
    public class FTPImage extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        Context context;
        Dialog dialog;
        File destination;

        /**
         * Takes the activity as the dialog context, the preview dialog to close afterwards, and
         * the file to send.
         */
        public FTPImage(Activity activity, Dialog confirmdialog, File f) {
            context = activity;
            dialog = confirmdialog;
            progressDialog = new ProgressDialog(context);
            destination = f;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Image is loading from SD card. Do not close app or press back button.");
            // Not cancelable, so back cannot dismiss it during the upload.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Returns success or failed as a string for onPostExecute; only an IOException maps to
         * failed. The server and directory come from FTP_HOST and FTP_DIR.
         */
        @SuppressWarnings("unused")
        @Override
        protected String doInBackground(Void... arg0) {
            SimpleFTP ftp = null;
            try {
                // Binary mode is set before the store so the JPEG bytes pass through without
                // line-ending conversion.
                ftp = new SimpleFTP();
                // Connect to an FTP server on port 21.
                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);

                // Set to binary mode.
                ftp.bin();

                // Change to a new working directory on the FTP server.
                ftp.cwd(FTP_DIR);

                // stor(File) sends the file under its own name, which is why Util.userProfilePic
                // is built from the same D<date><time>.jpg pattern as the file.
                ftp.stor(destination);

                // Quit from the FTP server.
                ftp.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from connect through store ends here as failed.
                return "failed";
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result.equalsIgnoreCase("success")) {
                txtUpload.setText(Util.userProfilePic);
                txtUpload.setTextColor(Color.BLACK);
            } else {
                txtUpload.setText("Attach");
                txtUpload.setTextColor(Color.BLACK);
                Util.userProfilePic = null;
                Toast.makeText(context, "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows parallel subject ID and name lists by index. The ID list sets the count, so both lists
     * have to be the same length.
     */
    public class AdpterforgetSubject extends BaseAdapter {

        Context context;
        ArrayList<String> SubjectId;
        ArrayList<String> SubjectName;


        LayoutInflater minflator;

        public AdpterforgetSubject(Context c, ArrayList<String> SubjectId, ArrayList<String> SubjectName) {

            context = c;

            this.SubjectId = SubjectId;
            this.SubjectName = SubjectName;
        }

        @Override
        public int getCount() {
            return SubjectId.size();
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
        public View getView(int position, View arg1, ViewGroup arg2) {

            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            // Row 0's ID is null, for General.
            txtvstudentid.setText(SubjectId.get(position));

            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setText(SubjectName.get(position));
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));

            return arg1;
        }

        @Override
        public View getDropDownView(int position, View arg1, ViewGroup arg2) {
            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            txtvstudentid.setText(SubjectId.get(position));
            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));
            txtvstudentname.setText(SubjectName.get(position));


            return arg1;
        }
    }

    /**
     * Shows the distinct class-divisions as class name and division name joined by two spaces. The
     * three lists are parallel, and the ID list sets the count.
     */
    public class AdpterforgetClass extends BaseAdapter {

        Context context;
        ArrayList<String> ClassDivMappedID;
        ArrayList<String> ClassName;
        ArrayList<String> DivisionName;


        LayoutInflater minflator;

        public AdpterforgetClass(Context c, ArrayList<String> ClassDivMappedID,
                                 ArrayList<String> ClassName, ArrayList<String> DivisionName) {

            context = c;

            this.ClassDivMappedID = ClassDivMappedID;
            this.ClassName = ClassName;
            this.DivisionName = DivisionName;
        }

        @Override
        public int getCount() {
            return ClassDivMappedID.size();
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
        public View getView(int position, View arg1, ViewGroup arg2) {

            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            txtvstudentid.setText(ClassDivMappedID.get(position));

            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setText(ClassName.get(position) + "  " + DivisionName.get(position));
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));

            return arg1;
        }

        @Override
        public View getDropDownView(int position, View arg1, ViewGroup arg2) {
            LayoutInflater layoutInflater = minflator = LayoutInflater.from(context);
            if (arg1 == null) {
                arg1 = layoutInflater.inflate(R.layout.textview, arg2, false);
            }
            TextView txtvstudentid = (TextView) arg1.findViewById(R.id.sectionid);
            txtvstudentid.setText(ClassDivMappedID.get(position));
            TextView txtvstudentname = (TextView) arg1.findViewById(R.id.classn);
            txtvstudentname.setTypeface(Typeface.createFromAsset(context
                    .getAssets(), "OpenSans-Regular_0.ttf"));
            txtvstudentname.setText(ClassName.get(position) + "  " + DivisionName.get(position));


            return arg1;
        }
    }

    /**
     * First request of the screen: posts GET_CLASSDIVISIONSUBJECT for the staff member. The
     * response builds the distinct subject list into Util.uArrSubjectID and Util.uArrSubjectName,
     * and the distinct, sorted class list for the class picker. Picking a class resets the student
     * and video state and fires DigitalDairyStudent and DigitalDairyVideo together.
     */
    private void DigitalDairy() {
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);

                        hideProgressDialog();

                        try {

                            // Quotes are removed and backslashes stripped the same way as in
                            // OldDigitalDairy before parsing.
                            String temp = response.substring(1, response.length() - 1);
                            if (temp.equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                            } else {
                                String replaceresponse = temp.replaceAll("\\\\", "");
                                Log.v("Response MarkAttendence", replaceresponse);
                                JSONArray arrayResponse = new JSONArray(replaceresponse);
                                int len = arrayResponse.length();

                                final ArrayList<String> ClassDivMappedID = new ArrayList<String>();
                                ArrayList<String> ClassName = new ArrayList<String>();
                                ArrayList<String> DivisionName = new ArrayList<String>();
                                ArrayList<String> SubjectID = new ArrayList<String>();
                                final ArrayList<String> sortClassName = new ArrayList<String>();
                                final ArrayList<String> sortDivisionName = new ArrayList<String>();
                                ArrayList<String> ModuleName = new ArrayList<String>();
                                int subjectIndex = 0;
                                int classIndex = 0;
                                // The shared subject lists are cleared before refilling, so
                                // repeated responses do not stack entries.
                                Util.uArrSubjectID.clear();
                                Util.uArrSubjectName.clear();
                                for (int i = 0; i < len; i++) {

                                    try {
                                        JSONObject c = arrayResponse.getJSONObject(i);
                                        ClassDivMappedID.add(c.getString("ClassDivMappedID"));
                                        ClassName.add(c.getString("ClassName"));
                                        DivisionName.add(c.getString("DivisionName"));
                                        SubjectID.add(c.getString("SubjectID"));
                                        ModuleName.add(c.getString("SubjectName"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Distinct subject IDs come out of the HashSet in its iteration
                                // order, not sorted.
                                ArrayList<String> untouchSubject = new ArrayList<String>();
                                untouchSubject.addAll(SubjectID);

                                Set<String> hs = new HashSet<String>();
                                hs.addAll(SubjectID);
                                SubjectID.clear();
                                SubjectID.addAll(hs);

                                ArrayList<String> arSubjectID = new ArrayList<String>();
                                ArrayList<String> arSubjectName = new ArrayList<String>();
                                // pick the subject name for each distinct subject ID
                                for (int i = 0; i < untouchSubject.size(); i++) {
                                    // For each distinct ID, i scans the original list from the
                                    // start and takes the name of the first match. For example,
                                    // IDs [4,9,4] with names [M,S,M] and distinct order [4,9] take
                                    // index 0, then index 1, giving [4,9] and [M,S]. The break
                                    // comes before i is reset, so the loop ends once every ID has
                                    // a name.
                                    int arSize = SubjectID.size();
                                    if (SubjectID.get(subjectIndex).equalsIgnoreCase(untouchSubject.get(i))) {
                                        arSubjectID.add(untouchSubject.get(i));
                                        arSubjectName.add(ModuleName.get(i));
                                        subjectIndex++;
                                        if (arSize == subjectIndex) {
                                            break;
                                        }
                                        i = -1;
                                    }
                                }
                                // General is prepended with a null ID, so the subject lists are
                                // one longer than the number of distinct subjects and General is
                                // always row 0.
                                Util.uArrSubjectID.addAll(arSubjectID);
                                Util.uArrSubjectID.add(0, null);
                                Util.uArrSubjectName.addAll(arSubjectName);
                                Util.uArrSubjectName.add(0, "General");
                                Log.v("Util.uArrSubjectID", String.valueOf(Util.uArrSubjectID));
                                Log.v("Util.uArrSubjectName", String.valueOf(Util.uArrSubjectName));

                                ArrayList<String> unTouchClassDiv = new ArrayList<String>();
                                unTouchClassDiv.addAll(ClassDivMappedID);
                                Set<String> hs2 = new HashSet<String>();
                                hs2.addAll(ClassDivMappedID);
                                ClassDivMappedID.clear();
                                ClassDivMappedID.addAll(hs2);
                                // Distinct class IDs are sorted as strings, so 10 comes before 9.
                                // The matching loop below then picks names in this order.
                                Collections.sort(ClassDivMappedID);
                                // pick the class and division name for each distinct class ID
                                for (int j = 0; j < unTouchClassDiv.size(); j++) {
                                    // Same first-occurrence match as in OldDigitalDairy, keeping
                                    // sortClassName and sortDivisionName aligned with the sorted
                                    // IDs.
                                    if (ClassDivMappedID.get(classIndex).equalsIgnoreCase(unTouchClassDiv.get(j))) {

                                        sortClassName.add(ClassName.get(j));
                                        sortDivisionName.add(DivisionName.get(j));
                                        classIndex++;
                                        j = -1;
                                        if (ClassDivMappedID.size() == classIndex) {
                                            break;
                                        }
                                    }
                                }
                                Log.v("sortClassName", String.valueOf(sortClassName));
                                Log.v("sortDivisionName", String.valueOf(sortDivisionName));

                                // Replaces the class picker listener with one that reads this
                                // response's lists.
                                layClass.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog dialog = new Dialog(SendVideo_eZcomLive.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lvStuListclass = (ListView) dialog.findViewById(R.id.listsenddigital);
                                        lvStuListclass.setAdapter(new AdpterforgetClass(SendVideo_eZcomLive.this, ClassDivMappedID, sortClassName, sortDivisionName));

                                        TextView txtTitle = (TextView) dialog.findViewById(R.id.titledialog);
                                        txtTitle.setText("Select Class");
                                        txtTitle.setTypeface(Typeface.createFromAsset(getApplicationContext()
                                                .getAssets(), "Questrial-Regular.ttf"));
                                        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        lvStuListclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                    long id) {
                                                // Clears every selection that depends on the class,
                                                // including both ID strings and the video label,
                                                // before the new lists load. videoFlag 0 blocks the
                                                // video picker until DigitalDairyVideo answers.
                                                selectedVideoCount = 0;
                                                selectedStudentCount = 0;
                                                videoFlag = 0;
                                                finalStudntIDs = null;
                                                finalVideoID = null;
                                                txtVideo.setText("Select Video");
                                                Util.uClassDivMappedID = ClassDivMappedID.get(position);
                                                Util.uClassName = sortClassName.get(position);
                                                Util.uDivisionName = sortDivisionName.get(position);

                                                // Both requests fire in every branch; only the
                                                // handling of Util.uClassDivMappedIDCopy differs, as
                                                // in OldDigitalDairy. The two responses can arrive
                                                // in either order, and the first one hides the
                                                // shared progress dialog.
                                                if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
                                                    txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                    DigitalDairyStudent();
                                                    DigitalDairyVideo();
                                                    dialog.dismiss();
                                                } else if (Util.uClassDivMappedIDCopy == null) {
                                                    txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                    Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                                    DigitalDairyStudent();
                                                    DigitalDairyVideo();
                                                    dialog.dismiss();
                                                } else {
                                                    Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                                    txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                    DigitalDairyStudent();
                                                    DigitalDairyVideo();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (JSONException e1) {
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Hides the progress dialog so a failed first load does not leave the screen
                // blocked.
                hideProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", null);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_CLASSDIVISIONSUBJECT");
                params.put("Title", null);
                // Source is DigitalDiary here, while the other diary requests in this class send
                // DigitalVideo.
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }

}
