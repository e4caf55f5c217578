/*
 * Lets a staff user choose a class, students, a subject and videos, optionally attach a photo sent
 * to an FTP server, and post the whole selection to the server as one insert request. Only the
 * class list is fetched at start. Picking a class fires three concurrent POSTs for students,
 * subjects and videos, and each response installs the click listener on its row that opens a
 * selection dialog, so a row does nothing until its data arrives. Selections live partly in
 * activity fields and partly in static fields of Util, which the request bodies read at send time.
 * The photo path runs from camera or gallery through onActivityResult, a preview dialog and the
 * FTPImage task, whose success leaves the file name in Util.userProfilePic for the insert.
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
import android.view.ViewGroup.LayoutParams;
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
 * onResume sends the user back to SplashScreen whenever Util.UserID is null or empty. Every way
 * into this screen therefore needs that ID set, including the return from the camera or gallery.
 */
public class SendVideo_eZcomLivenew extends AppCompatActivity {

    private Spinner spClass;

    /**
     * Photo preview dialog, built once in onCreate and reused for every pick. onActivityResult
     * replaces the click listeners of its confirm and cancel buttons on each result, so they
     * always act on the latest photo.
     */
    Dialog confirmdialog;
    Button confirmimg, cancelimg;
    /**
     * Views inside confirmdialog: imgv shows the picked image, and the two arrows rotate it by 90
     * degrees. The arrow listeners are set only in the gallery branch of onActivityResult.
     */
    ImageView imgv,leftrotate,rightrotate;
    ImageView profilepic;
    TextView uploadimgtxt;
    /**
     * Tappable selection rows. Only layUpload gets its listener in onCreate; the class, student,
     * subject and video rows get theirs inside the response handlers of the matching requests,
     * which capture the lists those responses built.
     */
    private LinearLayout layClass, layStudent, laySubject, layUpload,layVideo;
    /**
     * Labels that also act as state: submit and the subject row compare their text with
     * placeholders such as "Select Class". A placeholder string must therefore stay identical
     * everywhere it is set and tested.
     */
    private TextView txtClass, txtStudent, txtSubject, txtUpload,txtVideo;
    private EditText edtTitle, edtDescription;
    private TextView txtSubmit, txtCancel;
    private String TAG = "SendVideo_eZcomLive";
    /**
     * Tag given to every request this screen adds to the shared request queue.
     */
    private String tag_json_obj = "SendVideo_eZcomLive_string";
    /**
     * One progress dialog shared by all requests. showProgressDialog only shows it when it is
     * hidden, so the three requests fired together after a class pick share it, and the first of
     * them to answer hides it for all.
     */
    private ProgressDialog pDialog;
    private CheckInternet checkInternet;
    private ConnectivityManager connectivityManager;
    private boolean connectivityState;
    /**
     * Single error alert that is reused; in the shown code it only carries the missing-connection
     * notice from onCreate.
     */
    private AlertDialog alt_Dialog;
    /**
     * Number of real videos checked. AdapterForVideo's checkbox clicks keep it up to date, and it
     * is read when the video dialog closes to build the label. It is reset to 0 on every class
     * pick because the new list starts unchecked.
     */
    private int selectedVideoCount = 0;
    /**
     * Same count for students, kept up to date by AdapterForStudent and read when the student
     * dialog closes.
     */
    private int selectedStudentCount = 0;
    /**
     * Number of videos in the last non-empty video-list reply, reset to 0 on each class pick. The
     * video row opens its dialog only when this is nonzero.
     */
    private int videoFlag = 0;
    /**
     * Comma-joined IDs of the checked students, sent as StudentIDs in the insert. It is null when
     * the "All Students" row is checked or no student was picked one by one.
     */
    private String finalStudntIDs;
    /**
     * Comma-joined IDs of the checked videos, sent as VideoIDs. It is null for none or for the
     * "All Video" row, and cleared by clearData and by each class pick.
     */
    private String finalVideoID = null;
    /**
     * FTP connection settings, read once from Util's arrays when the class loads and used by
     * FTPImage for every upload.
     */
    static final String FTP_HOST = Util.FTPServerName[1];
    static final String FTP_USER = Util.FTPUserName[1];
    static final String FTP_PASS = Util.FTPPassword[1];
    static final String FTP_DIR = Util.FTPURL[1];
    /**
     * Base64 text of the current gallery image as JPEG, rebuilt after every rotation and on
     * confirm.
     */
    String imgString;
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell camera results
     * (100) from gallery results (200).
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    /**
     * Camera output file, chosen when "Take Photo" is picked. The REQUEST_CAMERA branch reads its
     * length and decodes it, so it must be set before that result arrives.
     */
    File dest;
    /**
     * Running rotation in degrees, moved by -90 or +90 per arrow click. The shown bitmap is
     * rotated separately through rotateImage, so this value only tracks the total.
     */
    float angle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_video_ezcomlive);
        // Hides the status bar for a full-screen layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setStatusBarColor exists only from Lollipop, hence the check. Drawing the system-bar
        // background and clearing the translucent flag are both needed for the colour to take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The up arrow is handled in onOptionsItemSelected, which routes it through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send eZcomLive");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Not cancelable, so the user cannot close it while a request runs; only
        // hideProgressDialog removes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        // Connection state is sampled once here; the class request below relies on a separate
        // check.
        connectivityState = checkInternet.isConnected(connectivityManager);

        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);

        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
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
        layVideo = (LinearLayout) findViewById(R.id.spi_arrVideo);
        txtVideo = (TextView) findViewById(R.id.spinrVideo);
        layUpload = (LinearLayout) findViewById(R.id.uploadattch);
        txtUpload = (TextView) findViewById(R.id.txtupload);
        txtUpload.setTextColor(Color.BLACK);

        // Only the class list is requested at start. Without a connection the alert is shown and
        // nothing is fetched, so on this screen instance no row besides layUpload ever gets a
        // listener.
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

        // Cancel resets the form through clearData, which also forgets the chosen class ID. The
        // student and video rows then refuse taps until a class is picked again.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });
        // Built once from the confirmimgdialog layout. The view lookups below depend on
        // setContentView having run first.
        confirmdialog = new Dialog(SendVideo_eZcomLivenew.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = confirmdialog.findViewById(R.id.imagev);
        confirmimg = confirmdialog
                .findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = confirmdialog.findViewById(R.id.rotateright);
        rightrotate = confirmdialog.findViewById(R.id.rotateright);


        // Offers camera, gallery or cancel. Each real choice starts an activity whose result lands
        // in onActivityResult under REQUEST_CAMERA or SELECT_FILE.
        layUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final CharSequence[] items = {"Take Photo",
                        "Choose from Library", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SendVideo_eZcomLivenew.this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int item) {
                        // Choices are told apart by their label text, so renaming an entry in
                        // items means changing these comparisons too.
                        if (items[item].equals("Take Photo")) {

                            // Stamps Util.strDate2 and Util.strtime2 first. The camera file name
                            // below and the upload name set on confirm are both built from these
                            // two values, so they agree as long as nothing restamps in between.
                            setImageName();
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            dest = Environment.getExternalStorageDirectory();
                            // The name is "D", eight date digits (ddMMyyyy), six time digits
                            // (hhmmss) and ".jpg", 19 characters in all, placed at the root of
                            // external storage.
                            dest = new File(dest, "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                            // The camera writes into dest through a content URI from FileProvider
                            // under the "cisk.provider" authority. That authority must match a
                            // provider the app declares, or getUriForFile throws.
                            i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
                                    "cisk.provider", dest));
                            // Logged before the capture, when the file normally does not exist
                            // yet, so File.length() gives 0 here.
                            Log.e("data length", dest.length() + "");
                            startActivityForResult(i, REQUEST_CAMERA);
                        } else if (items[item].equals("Choose from Library")) {
                            // Gallery pick over external images, wrapped in a chooser; the
                            // SELECT_FILE branch resolves the returned URI.
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

        // Submit reads the form, then checks it in a fixed order and stops at the first failing
        // rule with a toast. Only a fully valid form reaches the confirmation dialog.
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String description = edtDescription.getText().toString();
                final String title = edtTitle.getText().toString();
                Log.v("title", title);
                Log.v("body", description);
                // Title and description go into Util before validation because SendDigitalButton's
                // request body reads them from there, not from the fields.
                Util.uDDTitle = title;
                Util.uDDDescription = description;
                // Rows are judged by their label text. After the student response the label reads
                // "All Students", so the student check passes even if that dialog is never opened.
                // The video check ignores case; the others do not.
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class",
                            Toast.LENGTH_SHORT).show();
                } else if (txtStudent.getText().toString().equals("Select Student")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(),
                            "Select at least one student", Toast.LENGTH_SHORT)
                            .show();
                } else if (txtSubject.getText().toString().equals("Select Subject")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(),
                            "Select Subject", Toast.LENGTH_SHORT).show();
                }else if (txtVideo.getText().toString().equalsIgnoreCase("Select Video")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(),
                            "Select Video", Toast.LENGTH_SHORT).show();
                }
                else if (edtTitle.getText().toString().equals("") && edtDescription.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Fields", Toast.LENGTH_SHORT).show();
                } else if (edtTitle.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Video Title", Toast.LENGTH_SHORT).show();
                } else if (edtDescription.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter eZComLive Description", Toast.LENGTH_SHORT).show();
                } else {
                    // The confirmation reuses the exit_app layout and relabels its title, text and
                    // cancel button; tapping outside does not close it.
                    final Dialog sendDialog = new Dialog(SendVideo_eZcomLivenew.this);
                    sendDialog.setCanceledOnTouchOutside(false);
                    sendDialog.setContentView(R.layout.exit_app);
                    sendDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    sendDialog.show();

                    TextView dialogTitle = (TextView) sendDialog.findViewById(R.id.txtOldPasswordtitle);
                    dialogTitle.setText("Send eZComLive");
                    TextView text = (TextView) sendDialog.findViewById(R.id.txtRe_enter_Password);
                    text.setText("Do you want to send this eZComLive ?");
                    final Button okButton = (Button) sendDialog.findViewById(R.id.btnOK);
                    final Button cancelButton = (Button) sendDialog.findViewById(R.id.btnCancel);
                    cancelButton.setText("Cancel");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendDialog.cancel();
                            if (sendDialog != null) {
                                sendDialog.dismiss();
                            }
                            // The insert request starts only after the dialog is gone. It takes
                            // everything else it sends from Util and the two joined-ID fields.
                            SendDigitalButton();

                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendDialog.cancel();
                            if (sendDialog != null) {
                                sendDialog.dismiss();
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
        // Only successful results are handled. A cancelled camera or gallery leaves the form and
        // Util.userProfilePic as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {

                // Integer division by 1024 truncates to whole kilobytes before the float division
                // gives megabytes. For example, 2,621,440 bytes is 2560 KB and 2.5 MB, and
                // 1,500,000 bytes is 1464 KB and about 1.43 MB.
                float fileSize = dest.length() / 1024 / 1024.0f;
                String size = Float.toString(fileSize);
                Log.e("Size exact", fileSize + "");
                Bitmap bp = BitmapFactory.decodeFile(dest.getAbsolutePath());
                // Photos of 1 MB or more are resized through Util.getResizedBitmap with 700,
                // recompressed as JPEG at quality 100 and written back over dest, so the later
                // upload sends the rewritten file. Smaller photos stay as the camera saved them.
                if (fileSize >= 1) {
                    int BITMAP_RESIZER = 700;
                    bp = Util.getResizedBitmap(bp, BITMAP_RESIZER);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] byteArray = bytes.toByteArray();


                    try {
                        // createNewFile only creates the file when it is absent; FileOutputStream
                        // then truncates and rewrites it.
                        dest.createNewFile();
                        FileOutputStream fo = new FileOutputStream(dest);
                        fo.write(byteArray);
                        fo.close();
                        size = Float.toString(dest.length() / 1024 / 1024.0f);
                        Log.e("new Size exact", size + "");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("final Size exact", size + "");

                // Decoded again from disk so the preview shows exactly the file that will be
                // uploaded, whether or not it was resized.
                Bitmap myBitmap2 = BitmapFactory.decodeFile(dest.getAbsolutePath());

                imgv.setVisibility(View.VISIBLE);
                imgv.setImageBitmap(myBitmap2);

                confirmdialog.show();


                // Camera confirm uploads dest itself. The upload name is rebuilt from the same
                // stamps used for dest's file name, so Util.userProfilePic matches the stored
                // file.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.userProfilePic = "D" + Util.strDate2 + Util.strtime2 + ".jpg";
                        new FTPImage(SendVideo_eZcomLivenew.this, confirmdialog, dest).execute();

                    }
                });

                // Closing the preview without confirming starts no upload.
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();
                    }
                });

            } else if (requestCode == SELECT_FILE) {
                // The gallery URI is resolved to a file path through the DATA column only to
                // measure the file's size; the image itself is read from the URI.
                Uri selectedImageUri = data.getData();

                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getApplicationContext(),
                        selectedImageUri, projection, null, null,
                        null);
                // loadInBackground is called directly here, so the query runs on the calling
                // thread.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                if (selectedImagePath == null) {
                    selectedImagePath = ""; // no file path (cloud or newer storage): size unknown
                }
                Log.v("selectedImagePath", selectedImagePath);

                Bitmap bm = null;
                try {
                    // Full-size decode through the content resolver. On IOException the failure is
                    // only logged and bm stays null.
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    Log.d(TAG, String.valueOf(bm));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file = new File(selectedImagePath);

                // Same truncating size calculation as in the camera branch. An empty path gives a
                // length of 0 and so skips the resize.
                float fileSize = file.length() / 1024 / 1024.0f;
                Log.e("Size exact", Float.toString(fileSize));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;


                try {
                    // Images of 1 MB or more are scaled with 500 rather than the camera branch's
                    // 700. Only the in-memory bitmap changes; the picked file itself is not
                    // rewritten.
                    if (fileSize >= 1) {
                        int BITMAP_RESIZER = 500;
                        bm = Util.getResizedBitmap(bm, BITMAP_RESIZER);
                        Log.e("Siz eof image else", "" + bm.getByteCount());

                    }

                    // Util.uprofil_pic_bitmap is the shared working image. The arrow buttons
                    // replace it and the confirm handler encodes it, so every later step sees the
                    // latest rotation.
                    Util.uprofil_pic_bitmap = bm;
                    imgv.setImageBitmap(Util.uprofil_pic_bitmap);

                    confirmdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                }

                // Rotates the working image 90 degrees counterclockwise and stores the result
                // back, so rotations add up. It also refreshes imgString from a quality-20 JPEG of
                // the new image. Two clicks give -180 in angle and an upside-down image.
                leftrotate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        angle -= 90;

                        Bitmap onBmp = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(onBmp);

                        Util.uprofil_pic_bitmap = onBmp;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap imgbitmap = Util.uprofil_pic_bitmap;

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        imgbitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                        byte[] imgbytearray = out.toByteArray();
                        imgString = Base64.encodeToString(imgbytearray, Base64.DEFAULT);

                    }
                });

                leftrotate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        angle -= 90;
                        Bitmap onBmp = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(onBmp);
                        Util.uprofil_pic_bitmap = onBmp;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap imgbitmap = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        imgbitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                        byte[] imgbytearray = out.toByteArray();
                        imgString = Base64.encodeToString(imgbytearray, Base64.DEFAULT);
                    }
                });

                // Clockwise counterpart of the left arrow, at +90 per click, with the image
                // replaced and re-encoded the same way. A left click after a right click returns
                // the image to where it started.
                rightrotate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        angle += 90;
                        Bitmap onBmp = rotateImage(Util.uprofil_pic_bitmap, 90);
                        imgv.setImageBitmap(onBmp);

                        Util.uprofil_pic_bitmap = onBmp;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap imgbitmap = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        imgbitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                        byte[] imgbytearray = out.toByteArray();
                        imgString = Base64.encodeToString(imgbytearray, Base64.DEFAULT);
                    }
                });

                // Gallery confirm. The listener keeps the target file, the stream and the encoded
                // bytes in its own fields; the same bytes written to disk later become imgString.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    FileOutputStream fos = null;
                    File destination = null;
                    byte[] bitmapdata = null;

                    @Override
                    public void onClick(View v) {
                        // Cleared first so that any failure below leaves no attachment name for
                        // the insert request.
                        Util.userProfilePic = null;
                        // The gallery path never calls setImageName, so a fresh date and time are
                        // stamped here. The file follows the same 19-character D, date, time
                        // pattern as the camera file.
                        SimpleDateFormat sdfq = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        SimpleDateFormat sdft = new SimpleDateFormat("hhmmss", Locale.US);
                        Calendar c = Calendar.getInstance();
                        Util.strDate2 = sdfq.format(c.getTime());
                        Util.strtime2 = sdft.format(c.getTime());
                        Util.destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                        Log.e("Path", "Path   " + Util.destination);
                        try {

                            destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                            // Writes the working bitmap, with any rotations, as a JPEG at quality
                            // 90.
                            destination.createNewFile();
                            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                            Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                            bitmapdata = ostream.toByteArray();
                            fos = new FileOutputStream(destination);
                            fos.write(bitmapdata);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
                            confirmdialog.dismiss();
                            return;
                        }

                        try {
                            copy(destination, Util.destination);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The name is recorded and shown before the upload finishes; FTPImage
                        // resets both if the upload fails.
                        Util.userProfilePic = "D" + Util.strDate2 + Util.strtime2 + ".jpg";
                        txtUpload.setText(Util.userProfilePic);
                        imgString = Base64.encodeToString(bitmapdata, Base64.DEFAULT);

                        // Uploads the file at Util.destination. confirmdialog is handed over so
                        // the task can close it when done.
                        new FTPImage(SendVideo_eZcomLivenew.this, confirmdialog, Util.destination).execute();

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
     * Background upload of one file over FTP. onPreExecute shows a blocking progress dialog, and
     * doInBackground connects, switches to binary, changes directory and stores the file.
     * onPostExecute closes both dialogs and updates the attachment label from the returned
     * "success" or "failed" text.
     */
    public class FTPImage extends AsyncTask<Void, Void, String> {
        /**
         * Receives the activity, which the progress dialog needs for its window and the failure
         * toast uses for display.
         */
        Context context;
        /**
         * Dialog to close on completion; both callers pass the photo preview.
         */
        Dialog dialog;
        private ProgressDialog progressDialog;
        /**
         * File handed to stor; callers build Util.userProfilePic with this file's name.
         */
        File destination;

        public FTPImage(Activity activity, Dialog dialog, File destination) {
            this.context = activity;
            this.dialog = dialog;
            progressDialog = new ProgressDialog(context);
            this.destination = destination;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the back button cannot close it while the upload runs.
            progressDialog.setMessage("Image is loading from SD card. Do not close app or press back button.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The result is a plain marker string compared in onPostExecute; only an IOException
            // from the FTP calls yields "failed".
            String result = "";
            try {
                // A new client is created for each upload, so tasks share no connection.
                SimpleFTP ftp = new SimpleFTP();
                // Connect to an FTP server on port 21.
                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                //SET TO BINARY
                ftp.bin();
                // Change to a new working directory on the FTP server.
                ftp.cwd(FTP_DIR);

                // Upload the file.
                ftp.stor(destination);
                ftp.disconnect();
                // Reached only when stor and disconnect both returned without an IOException.
                result = "success";

            } catch (IOException e) {
                e.printStackTrace();
                result = "failed";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both dialogs are checked before dismissing, since either may already have been
            // closed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Success keeps the name set by the caller, which SendDigitalButton sends as
            // ImageName. Failure clears it, so the insert goes out without an image.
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
     * Copies src into dst by memory-mapping the whole of src read-only and writing that buffer
     * through dst's channel from position 0. dst is created first when absent, and an IOException
     * from any step propagates to the caller.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile file_1 = new RandomAccessFile(src, "rw");
        RandomAccessFile file_2 = new RandomAccessFile(dst, "rw");
        file_2.getChannel().write(file_1.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
        file_1.close();
        file_2.close();
    }

    /**
     * Returns a new bitmap rotated by angle degrees. createBitmap shifts the result to start at
     * 0,0, and for ±90 the sides swap, so 700 by 500 becomes 500 by 700. The filter flag smooths
     * the resampling, and the input bitmap is left as it is.
     */
    private Bitmap rotateImage(Bitmap bitmap, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the fixed screen named in the Intent is then
        // started explicitly. Back therefore always lands on that screen, whatever lay below this
        // one.
        super.onBackPressed();
        startActivity(new Intent(this, eZComLiveStaff.class));
        finish();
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

        // Checked on every resume, including the return from the camera or gallery. A null or
        // empty Util.UserID sends the user to SplashScreen and ends this screen. The null test
        // runs first, so isEmpty is never called on null.
        if (Util.UserID == null) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        } else if (Util.UserID.isEmpty() || Util.UserID.equalsIgnoreCase("") || Util.UserID == null) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
    }

    private void showProgressDialog() {
        // Skipped while the activity is finishing; the isShowing check keeps concurrent requests
        // from showing the dialog twice.
        if (!this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        // Hides the shared dialog, so whichever request answers first closes it for any still
        // pending.
        if (!this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Fetches the user's class-divisions with the class-division command and, on success, wires
     * the class row to a list dialog built from the result.
     */
    private void DigitalDairy() {
        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {

                    // The body arrives as a quoted string holding escaped JSON. The first and last
                    // characters are dropped, then every backslash is removed, including any
                    // inside the data. For example, the text "[{\"ClassName\":\"V\"}]", outer
                    // quotes included, becomes [{"ClassName":"V"}].
                    String finalResult = response.substring(1, response.length() - 1);

                    // The server's no-data reply is the text NO RECORD FOUND after unwrapping,
                    // matched ignoring case. In that case the class row gets no listener.
                    if (!finalResult.equalsIgnoreCase("NO RECORD FOUND")) {

                        response = finalResult.replaceAll("\\\\", "");

                        Log.v("Response MarkAttendence", response);

                        JSONArray Jarray = new JSONArray(response);
                        int ResponseCount = Jarray.length();

                        final ArrayList<String> ClassDivMappedID = new ArrayList<String>();
                        final ArrayList<String> ClassDivMappedIDTemp = new ArrayList<String>();
                        ArrayList<String> ClassName = new ArrayList<String>();
                        ArrayList<String> DivisionName = new ArrayList<String>();
                        final ArrayList<String> ClassName_Temp = new ArrayList<String>();
                        final ArrayList<String> DivisionName_Temp = new ArrayList<String>();
                        final ArrayList<String> ClassDivNameTemp = new ArrayList<String>();

                        // Clears the shared subject lists too; DigitalDairySubject clears and
                        // refills them again on its own response.
                        Util.uArrSubjectID.clear();
                        Util.uArrSubjectName.clear();

                        JSONObject jsonObject = null;
                        // An entry whose keys fail to read is logged, and the loop continues with
                        // the next one.
                        for (int i = 0; i < ResponseCount; i++) {
                            try {
                                jsonObject = Jarray.getJSONObject(i);

                                ClassDivMappedID.add(jsonObject.getString("ClassDivMappedID"));
                                ClassName.add(jsonObject.getString("ClassName"));
                                DivisionName.add(jsonObject.getString("DivisionName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Temp keeps the server order, duplicates included. The HashSet then drops
                        // duplicate IDs, and ClassDivMappedID takes the set's iteration order, not
                        // the server order.
                        ClassDivMappedIDTemp.addAll(ClassDivMappedID);

                        Set<String> set = new HashSet<String>();
                        set.addAll(ClassDivMappedID);
                        ClassDivMappedID.clear();
                        ClassDivMappedID.addAll(set);

                        int start = 0; // taking first value

                        // For each distinct ID in turn, the loop scans Temp from the start for its
                        // first occurrence and takes that row's class and division. It then
                        // restarts the scan, since value becomes -1 and then 0. With IDs [7, 3,
                        // 7], names [A, B, A] and set order [3, 7], 3 is found at index 1 giving
                        // B, then 7 at index 0 giving A. start reaches 2 and the loop breaks,
                        // leaving names [B, A] aligned with IDs [3, 7]. An empty reply skips the
                        // loop.
                        for (int value = 0; value < ClassDivMappedIDTemp.size(); value++) {

                            if (ClassDivMappedID.get(start)
                                    .equalsIgnoreCase(ClassDivMappedIDTemp.get(value))) {
                                ClassName_Temp.add(ClassName.get(value));
                                DivisionName_Temp.add(DivisionName.get(value));
                                start++;
                                if (start == ClassDivMappedID.size()) { // break condition
                                    break;
                                }
                                value = -1; // start the loop again

                            }

                        }
                        Log.v("sortClassName", String.valueOf(ClassName_Temp));
                        Log.v("sortDivisionName", String.valueOf(DivisionName_Temp));


                        // Installed only here, so the dialog always works on the lists captured
                        // from this response.
                        layClass.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                final Dialog classlistDialog = new Dialog(
                                        SendVideo_eZcomLivenew.this);
                                classlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Not cancelable: it closes only through the cancel icon or by
                                // picking a class.
                                classlistDialog.setCancelable(false);
                                classlistDialog.setContentView(R.layout.spinner_dailog);
                                classlistDialog.show();
                                ListView classListView = (ListView) classlistDialog
                                        .findViewById(R.id.listsenddigital);
                                // The adapter gets the distinct IDs and the names aligned with
                                // them above, so position pos means the same class in all three
                                // lists.
                                AdpterforgetClass adapter = new AdpterforgetClass(
                                        SendVideo_eZcomLivenew.this, ClassDivMappedID,
                                        ClassName_Temp,
                                        DivisionName_Temp);

                                classListView.setAdapter(adapter);

                                TextView Titledialog = (TextView) classlistDialog
                                        .findViewById(R.id.titledialog);
                                Titledialog.setText("Select Class");
                                Titledialog
                                        .setTypeface(Typeface.createFromAsset(
                                                getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                ImageView btnCANCEL = (ImageView) classlistDialog
                                        .findViewById(R.id.btnCancelDetailsDialog);
                                btnCANCEL.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        classlistDialog.dismiss(); // dismiss the
                                        // dialog
                                    }

                                });

                                classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                                        // A new class brings new student and video lists with
                                        // nothing checked, so the counts and joined ID strings of
                                        // the previous class are dropped.
                                        selectedVideoCount = 0;
                                        selectedStudentCount = 0;
                                        videoFlag = 0;
                                        finalStudntIDs = null;
                                        finalVideoID = null;
                                        txtVideo.setText("Select Video");

                                        // Stored in Util because the student and video request
                                        // bodies read the class ID at send time. It must therefore
                                        // be set before the three calls below.
                                        Util.uClassDivMappedID = ClassDivMappedID.get(pos);
                                        Util.uClassName = ClassName_Temp.get(pos);
                                        Util.uDivisionName = DivisionName_Temp.get(pos);

                                        // Picking a class also clears the title, the description
                                        // and the attachment, so these have to be filled after the
                                        // selections.
                                        edtDescription.getText().clear();
                                        edtTitle.getText().clear();
                                        txtUpload.setText("Attach");
                                        Util.userProfilePic = null;

                                        // All three branches set the label and fire the same three
                                        // requests. They differ only in
                                        // Util.uClassDivMappedIDCopy, which takes the new ID
                                        // unless it already holds it.
                                        if (Util.uClassDivMappedID
                                                .equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
                                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);

                                            // The three requests run concurrently and share
                                            // pDialog; their responses rebuild the student,
                                            // subject and video rows independently.
                                            DigitalDairyStudent();
                                            DigitalDairySubject();
                                            DigitalDairyVideo();

                                            classlistDialog.dismiss();

                                        } else if (Util.uClassDivMappedIDCopy == null) {

                                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                            Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                            DigitalDairyStudent();
                                            DigitalDairySubject();
                                            DigitalDairyVideo();
                                            classlistDialog.dismiss();
                                        } else {
                                            Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);

                                            DigitalDairyStudent();
                                            DigitalDairySubject();
                                            DigitalDairyVideo();
                                            classlistDialog.dismiss();

                                        }
                                    }
                                });
                            }
                        });
                    } else {

                        // No classes: only a toast is shown, and the class row stays without a
                        // listener.
                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    // Reached when the unwrapped text does not parse as a JSON array.
                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only hide the progress dialog; no message is shown to
                // the user.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {
            // Full request body to be sended to api server
            @Override
            public byte[] getBody() throws AuthFailureError {

                // Every call to this endpoint sends the same keys and differs by Command and which
                // fields are filled. Here only the school, staff, academic year and user identify
                // the request.
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("DigitalDiaryID", null);
                parmas.put("SchoolID", Util.SchoolID);
                parmas.put("StaffID", Util.STID);
                parmas.put("ClassDivisionID", null);
                parmas.put("StudentID", null);
                parmas.put("SubjectID", null);
                parmas.put("ImageName", null);
                parmas.put("Description", null);
                parmas.put("AcademicYear",
                        Util.strAcademicYear);
                parmas.put("Command", "GET_CLASSDIVISION_FOR_eZComLive");
                parmas.put("Title", null);
                parmas.put("Source", "DigitalVideo");
                parmas.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(parmas));

                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the declared content type.
                return new JSONObject(parmas).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON so the server reads the getBody bytes as JSON.
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * Fetches the students of the chosen class with GET_STUDENT and rebuilds the student row as a
     * checkbox list led by an "All Students" entry.
     */
    private void DigitalDairyStudent() {
        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {

                    String finalResult = response.substring(1, response.length() - 1);
                    // The unwrapped text is compared with the server's error string, spelled as
                    // the server sends it. Any other text that is not an array, such as a
                    // no-record reply, ends in the JSONException toast below.
                    if (finalResult.equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code",
                                Toast.LENGTH_LONG).show();
                    } else {
                        response = finalResult.replaceAll("\\\\", "");

                        Log.v("Response MarkAttendence", response);

                        JSONArray Jarray = new JSONArray(response);
                        int ResponseCount = Jarray.length();
                        final ArrayList<String> StudentID = new ArrayList<String>();
                        ArrayList<String> StudentName = new ArrayList<String>();

                        ArrayList<String> newStudentID = new ArrayList<String>();
                        ArrayList<String> newStudentName = new ArrayList<String>();

                        JSONObject jsonObject = null;

                        for (int i = 0; i < ResponseCount; i++) {
                            try {
                                jsonObject = Jarray.getJSONObject(i);
                                StudentID.add(jsonObject.getString("StudentID"));
                                StudentName.add(jsonObject.getString("StudentName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // A null ID and the label "All Students" go in at index 0 of both lists,
                        // keeping them aligned. Three students give four entries, with the real
                        // ones at 1 to 3.
                        newStudentID.addAll(StudentID);
                        newStudentID.add(0, null);

                        newStudentName.addAll(StudentName);
                        newStudentName.add(0, "All Students");

                        Log.v("newStudentID", String.valueOf(newStudentID));
                        Log.v("newStudentName", String.valueOf(newStudentName));

                        // Each entry starts unchecked. setStudentList is handed the same growing
                        // list on every pass, so after the loop it holds all entries.
                        final StudentList studentList = new StudentList();
                        List<StudentResponse> students = new ArrayList<StudentResponse>();
                        for (int i = 0; i < newStudentID.size(); i++) {
                            StudentResponse v = new StudentResponse(newStudentID.get(i), newStudentName.get(i), false);
                            students.add(v);

                            studentList.setStudentList(students); // adding the student list to
                            // setStudentList()

                        }

                        // Sets the label to "All Students" and Util.uDDStudentID to null, so the
                        // form passes the student check even if the dialog is never opened. In
                        // that case finalStudntIDs stays null.
                        txtStudent.setText(newStudentName.get(0));
                        Util.uDDStudentID = newStudentID.get(0);

                        layStudent.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The class ID is checked at tap time. clearData sets it to null,
                                // so after a cancel this row asks for a class again.
                                if (Util.uClassDivMappedID != null) {

                                    final Dialog stulist = new Dialog(
                                            SendVideo_eZcomLivenew.this);
                                    stulist.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    stulist.setCancelable(false);
                                    stulist.setContentView(R.layout.spinner_dailog);
                                    stulist.show();

                                    ListView classListView = (ListView) stulist
                                            .findViewById(R.id.listsenddigital);
                                    // The adapter works on the captured studentList itself, so
                                    // checks survive closing and reopening the dialog until the
                                    // next class pick rebuilds the list.
                                    AdapterForStudent adapterForStudent = new AdapterForStudent(
                                            SendVideo_eZcomLivenew.this, studentList);

                                    classListView.setAdapter(adapterForStudent);

                                    TextView Titledialog = (TextView) stulist
                                            .findViewById(R.id.titledialog);
                                    Titledialog.setText("Select Student");
                                    Titledialog
                                            .setTypeface(Typeface.createFromAsset(
                                                    getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                    ImageView btnCANCEL = (ImageView) stulist
                                            .findViewById(R.id.btnCancelDetailsDialog);
                                    // The cancel icon is the only way out of this dialog, and it
                                    // also commits the choice. The label comes from
                                    // selectedStudentCount, so 1 gives "You Selected 1 Student"
                                    // and 3 gives "You Selected 3 Student's", and finalStudntIDs
                                    // is recomputed for any nonzero count. With 0 the label
                                    // returns to its placeholder, and submit rejects it.
                                    btnCANCEL.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            stulist.dismiss();

                                            if (selectedStudentCount == 0) {
                                                txtStudent.setText("Select Student");
                                            } else if (selectedStudentCount == 1) {
                                                txtStudent.setText("You Selected "+selectedStudentCount+" Student");
                                                finalStudntIDs = getFinalStudentID(studentList);
                                                Log.v("finalVideoID", String.valueOf(finalVideoID));
                                            } else {
                                                txtStudent.setText("You Selected "+selectedStudentCount+" Student's");
                                                finalStudntIDs = getFinalStudentID(studentList);
                                                Log.v("finalVideoID", String.valueOf(finalVideoID));
                                            }
                                        }

                                    });
                                } else {
                                    Toast.makeText(getApplicationContext().getApplicationContext(),
                                            "Select One Class", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Tries to log the error body as JSON. When there is no response, as on a timeout,
                // reading its data throws, and the last catch absorbs it after the progress dialog
                // is already hidden.
                try {
                    hideProgressDialog();
                    NetworkResponse networkResponse = error.networkResponse;
                    String errorString = new String(error.networkResponse.data, "utf-8");
                    // The body is decoded twice: once as UTF-8 for parsing, and once with the
                    // charset from the response headers for logging.
                    String str = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(errorString);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", str);
                } catch (JSONException je) {
                    Log.v("JSONException", String.valueOf(je));

                } catch (UnsupportedEncodingException ee) {
                    Log.v("UnsupportedException", String.valueOf(ee));
                } catch (Exception e) {


                }
            }
        }) {
            // Full request body to be sended to api server
            @Override
            public byte[] getBody() throws AuthFailureError {

                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("DigitalDiaryID", null);
                parmas.put("SchoolID", Util.SchoolID);
                parmas.put("StaffID", Util.STID);
                // Read when the request is sent, so it carries the ID stored by the class pick.
                parmas.put("ClassDivisionID", Util.uClassDivMappedID);
                parmas.put("StudentID", null);
                parmas.put("SubjectID", null);
                parmas.put("ImageName", null);
                parmas.put("Description", null);
                parmas.put("AcademicYear",
                        Util.strAcademicYear);
                parmas.put("Command", "GET_STUDENT");
                parmas.put("Title", null);
                parmas.put("Source", "DigitalVideo");
                parmas.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(parmas));
                return new JSONObject(parmas).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * Sends the assembled record with INSERT_DEGITALVIDEO and treats the reply as an array of
     * objects carrying ACK values.
     */
    private void SendDigitalButton() {
        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {

                    // Same unwrapping as the other replies from this endpoint: the outer
                    // characters are dropped and the backslashes removed.
                    String finalResult = response.substring(1, response.length() - 1);
                    if (finalResult.equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code",
                                Toast.LENGTH_LONG).show();
                    } else {

                        response = finalResult.replaceAll("\\\\", "");
                        Log.v("Response sendDD", response);
                        JSONArray Jarray = new JSONArray(response);
                        int ResponseCount = Jarray.length();
                        ArrayList<String> ack_status = new ArrayList<String>();
                        JSONObject jsonObject = null;

                        for (int i = 0; i < ResponseCount; i++) {
                            try {
                                jsonObject = Jarray.getJSONObject(i);
                                ack_status.add(jsonObject.getString("ACK"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Success needs at least one ACK equal to INSERTED, matched
                        // case-sensitively. [{"ACK":"INSERTED"}] clears the form; any other
                        // values, or an empty array, give the retry toast.
                        if (ack_status.contains("INSERTED")) {
                            Toast.makeText(getApplicationContext(), "Your video has been sent successfully.",
                                    Toast.LENGTH_LONG).show();
                            // clearData resets the labels, the fields and the class ID, but not
                            // the selection counts or finalStudntIDs; the next class pick resets
                            // those.
                            clearData();
                        } else {
                            Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    hideProgressDialog();
                    {
                        NetworkResponse networkResponse = error.networkResponse;
                            String errorString = new String(error.networkResponse.data, "utf-8");
                        String str = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject jsonObject = new JSONObject(errorString);
                        Log.v("jsonObject", String.valueOf(jsonObject));
                        Log.v("jsonObject", str);
                    }
                } catch (JSONException je) {
                    Log.v("JSONException", String.valueOf(je));

                } catch (UnsupportedEncodingException ee) {
                    Log.v("UnsupportedException", String.valueOf(ee));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }) {
            // Full request body to be sended to api server
            @Override
            public byte[] getBody() throws AuthFailureError {

                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("DigitalDiaryID", null);
                parmas.put("SchoolID", Util.SchoolID);
                parmas.put("StaffID", Util.STID);
                parmas.put("ClassDivisionID", Util.uClassDivMappedID);
                // StudentID stays null. The chosen students travel in the comma-joined StudentIDs
                // below, where null means the "All Students" row or no individual pick.
                parmas.put("StudentID", null);
                parmas.put("SubjectID", Util.uDDSubjectID);
                // ImageName is whatever the last upload left in Util.userProfilePic: null when
                // nothing was attached or the upload failed.
                parmas.put("ImageName", Util.userProfilePic);
                parmas.put("Description", Util.uDDDescription);
                parmas.put("AcademicYear",
                        Util.strAcademicYear);
                parmas.put("Command", "INSERT_DEGITALVIDEO");
                parmas.put("Title", Util.uDDTitle);
                parmas.put("Source", "DigitalVideo");
                parmas.put("UserID", Util.strUserID);
                // VideoIDs and StudentIDs are the joined strings built when the video and student
                // dialogs closed, such as "12,15".
                parmas.put("VideoIDs", finalVideoID);
                parmas.put("StudentIDs", finalStudntIDs);
                Log.v("requestpar", String.valueOf(parmas));
                return new JSONObject(parmas).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * Fetches the subject list with the subject command and wires the subject row to a list dialog
     * over it. The body carries no class ID, so the list does not change with the class.
     */
    private void DigitalDairySubject() {
        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL
                + "/Homework/DigitalDairy", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {

                    String finalResult = response.substring(1, response.length() - 1);

                    if (!finalResult.equalsIgnoreCase("NO RECORD FOUND")) {

                        response = finalResult.replaceAll("\\\\", "");

                        Log.v("Response MarkAttendence", response);

                        JSONArray Jarray = new JSONArray(response);
                        int ResponseCount = Jarray.length();

                        final ArrayList<String> SubjectID = new ArrayList<String>();
                        ArrayList<String> SubjectName = new ArrayList<String>();
                        final ArrayList<String> SubjectIDTemp = new ArrayList<String>();

                        // The shared lists are cleared before refilling, so repeated class picks
                        // do not append the same subjects again.
                        Util.uArrSubjectID.clear();
                        Util.uArrSubjectName.clear();

                        JSONObject jsonObject = null;
                        for (int i = 0; i < ResponseCount; i++) {
                            try {
                                jsonObject = Jarray.getJSONObject(i);
                                SubjectID.add(jsonObject.getString("SubjectID"));
                                SubjectName.add(jsonObject.getString("SubjectName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        SubjectIDTemp.addAll(SubjectID);

                        // Same de-duplication as for the class list: the HashSet drops repeated
                        // IDs and decides the order.
                        Set<String> set = new HashSet<String>();
                        set.addAll(SubjectID);
                        SubjectID.clear();
                        SubjectID.addAll(set);

                        ArrayList<String> sortedSubjectID = new ArrayList<String>();
                        ArrayList<String> sortedSubjectName = new ArrayList<String>();

                        int start = 0; // taking first value

                        // Same restart scan as for classes, with srno as the number of distinct
                        // IDs. For IDs [4, 9, 4], names [M, E, M] and set order [9, 4], it yields
                        // IDs [9, 4] and names [E, M].
                        for (int value = 0; value < SubjectIDTemp.size(); value++) {

                            int srno = SubjectID.size();

                            if (SubjectID.get(start)
                                    .equalsIgnoreCase(SubjectIDTemp.get(value))) {
                                sortedSubjectID.add(SubjectIDTemp.get(value));
                                sortedSubjectName.add(SubjectName.get(value));
                                start++;
                                if (srno == start) { // break condition
                                    break;
                                }
                                value = -1; // start the loop again

                            }

                        }

                        // Copied into Util so the dialog adapter and the item click below both
                        // index the same lists.
                        Util.uArrSubjectID.addAll(sortedSubjectID);
                        Util.uArrSubjectName.addAll(sortedSubjectName);

                        Log.v("Util.uArrSubjectID", String.valueOf(Util.uArrSubjectID));
                        Log.v("Util.uArrSubjectName", String.valueOf(Util.uArrSubjectName));

                        laySubject.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Guarded by the label rather than the class ID, so after
                                // clearData the placeholder text blocks the dialog.
                                if (txtClass.getText().toString().equals("Select Class")) {
                                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    final Dialog classlistDialog = new Dialog(
                                            SendVideo_eZcomLivenew.this);
                                    classlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    classlistDialog.setCancelable(false);
                                    classlistDialog.setContentView(R.layout.spinner_dailog);
                                    classlistDialog.show();

                                    ListView classListView = (ListView) classlistDialog
                                            .findViewById(R.id.listsenddigital);
                                    AdpterforgetSubject adapter = new AdpterforgetSubject(
                                            SendVideo_eZcomLivenew.this, Util.uArrSubjectID,
                                            Util.uArrSubjectName);
                                    classListView.setAdapter(adapter);

                                    TextView Titledialog = (TextView) classlistDialog
                                            .findViewById(R.id.titledialog);
                                    Titledialog.setText("Select Subject");
                                    Titledialog
                                            .setTypeface(Typeface.createFromAsset(
                                                    getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                    ImageView btnCANCEL = (ImageView) classlistDialog
                                            .findViewById(R.id.btnCancelDetailsDialog);
                                    btnCANCEL.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            classlistDialog.dismiss(); // dismiss the
                                            // dialog
                                        }

                                    });
                                    classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int pos, long id) {

                                            // Picking a subject stores its ID and name and, like
                                            // the class pick, clears the title, the description
                                            // and the attachment.
                                            Util.uDDSubjectID = Util.uArrSubjectID.get(pos);
                                            Util.uDDSubjectName = Util.uArrSubjectName.get(pos);

                                            edtDescription.getText().clear();
                                            edtTitle.getText().clear();
                                            txtUpload.setText("Attach");
                                            Util.userProfilePic = null;

                                            // A JSON null read with getString comes back as the
                                            // text "null", so that case is tested along with null
                                            // and empty. Such an entry only sets the label and
                                            // leaves Util.uDDSubjectIDCopy untouched; a real ID
                                            // also updates that copy.
                                            if ((Util.uDDSubjectID == null) || Util.uDDSubjectID.isEmpty()
                                                    || (Util.uDDSubjectID.equals("null"))) {

                                                txtSubject
                                                        .setText(Util.uDDSubjectName);

                                                classlistDialog.dismiss();
                                            } else {
                                                if (Util.uDDSubjectIDCopy == null) {

                                                    txtSubject
                                                            .setText(Util.uDDSubjectName);

                                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                                    classlistDialog.dismiss();

                                                } else {
                                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;

                                                    txtSubject
                                                            .setText(Util.uDDSubjectName);
                                                    classlistDialog.dismiss();
                                                }

                                            }
                                        }
                                    });

                                }
                            }
                        });

                    } else {

                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {
            // Full request body to be sended to api server
            @Override
            public byte[] getBody() throws AuthFailureError {

                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("DigitalDiaryID", null);
                parmas.put("SchoolID", Util.SchoolID);
                parmas.put("StaffID", Util.STID);
                parmas.put("ClassDivisionID", null);
                parmas.put("StudentID", null);
                parmas.put("SubjectID", null);
                parmas.put("ImageName", null);
                parmas.put("Description", null);
                parmas.put("AcademicYear",
                        Util.strAcademicYear);
                parmas.put("Command", "GET_SUBJECT_FOR_eZComLive");
                parmas.put("Title", null);
                parmas.put("Source", "DigitalVideo");
                parmas.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(parmas));

                return new JSONObject(parmas).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * List adapter for the class dialog. Each row shows the ID in the sectionid view and "Class
     * Division" in the other, taken from three parallel lists of equal length. getItem and
     * getItemId just return the position.
     */
    public class AdpterforgetClass extends BaseAdapter {

        Context context;
        ArrayList<String> ClassDivMappedID;
        ArrayList<String> ClassName;
        ArrayList<String> DivisionName;
        LayoutInflater minflator;

        public AdpterforgetClass(Context applicationContext,
                                 ArrayList<String> classDivMappedID, ArrayList<String> className,
                                 ArrayList<String> divisionName) {
            this.context = applicationContext;
            this.ClassDivMappedID = classDivMappedID;
            this.ClassName = className;
            this.DivisionName = divisionName;
        }

        @Override
        public int getCount() {
            return ClassDivMappedID.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            // Reuses the recycled row when one is given and inflates the textview layout only for
            // new rows. The font is loaded from assets on every bind.
            LayoutInflater linf = minflator = LayoutInflater.from(context);
            // CHECK IF THE CONVERTVIEW IS NULL
            if (view == null) {
                // INFLATE THE LAYOUT
                view = linf.inflate(R.layout.textview, viewgroup, false);
            }
            TextView sectionid = (TextView) view.findViewById(R.id.sectionid);
            sectionid.setText(ClassDivMappedID.get(position));

            TextView ClassNameDiv = (TextView) view.findViewById(R.id.classn);
            ClassNameDiv.setText(ClassName.get(position) + "  "
                    + DivisionName.get(position));
            ClassNameDiv
                    .setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return view;
        }

        /**
         * Same binding for drop-down use, as when the adapter backs a spinner.
         */
        @Override
        public View getDropDownView(int position, View view, ViewGroup viewgroup) {
            LayoutInflater linf = minflator = LayoutInflater.from(context);

            // CHECK IF THE CONVERTVIEW IS NULL
            if (view == null) {
                // INFLATE THE LAYOUT
                view = linf.inflate(R.layout.textview, viewgroup, false);

            }

            TextView sectionid = (TextView) view.findViewById(R.id.sectionid);
            sectionid.setText(ClassDivMappedID.get(position));

            TextView ClassNameDiv = (TextView) view.findViewById(R.id.classn);
            ClassNameDiv
                    .setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            ClassNameDiv.setText(ClassName.get(position) + "  "
                    + DivisionName.get(position));

            return view;
        }

    }

    /**
     * Subject dialog adapter over the two parallel Util lists of IDs and names, bound the same way
     * as the class adapter.
     */
    public class AdpterforgetSubject extends BaseAdapter {

        Context context;
        ArrayList<String> SubjectId;
        ArrayList<String> SubjectName;

        LayoutInflater minflator;

        public AdpterforgetSubject(Context applicationContext,
                                   ArrayList<String> SubjectId, ArrayList<String> SubjectName) {
            this.context = applicationContext;
            this.SubjectId = SubjectId;
            this.SubjectName = SubjectName;

        }

        @Override
        public int getCount() {
            return SubjectId.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            LayoutInflater linf = minflator = LayoutInflater.from(context);
            if (view == null) {
                view = linf.inflate(R.layout.textview, viewgroup, false);
            }

            TextView sectionid = (TextView) view.findViewById(R.id.sectionid);
            sectionid.setText(SubjectId.get(position));

            TextView ClassNameDiv = (TextView) view.findViewById(R.id.classn);
            ClassNameDiv.setText(SubjectName.get(position));
            ClassNameDiv
                    .setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            return view;
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup viewgroup) {
            LayoutInflater linf = minflator = LayoutInflater.from(context);

            // CHECK IF THE CONVERTVIEW IS NULL
            if (view == null) {
                // INFLATE THE LAYOUT
                view = linf.inflate(R.layout.textview, viewgroup, false);

            }

            TextView sectionid = (TextView) view.findViewById(R.id.sectionid);
            sectionid.setText(SubjectId.get(position));

            TextView StudentnameList = (TextView) view.findViewById(R.id.classn);
            StudentnameList
                    .setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            StudentnameList.setText(SubjectName.get(position));

            return view;
        }

    }

    /**
     * Returns the form to its placeholders and forgets the class ID, the video IDs and the
     * attachment name. The counts, finalStudntIDs, the subject ID and the installed row listeners
     * remain, but their guards block the student, subject and video rows until a class is picked
     * again.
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
        // With the class ID null, the student and video rows answer taps with "Select One Class".
        Util.uClassDivMappedID = null;
    }

    /**
     * Stamps the current date as ddMMyyyy and the time as hhmmss into Util; the camera path builds
     * its file name from these.
     */
    private void setImageName() {
        SimpleDateFormat sdfq = new SimpleDateFormat("ddMMyyyy", Locale.US);
        SimpleDateFormat sdft = new SimpleDateFormat("hhmmss", Locale.US);
        Calendar c = Calendar.getInstance();
        Util.strDate2 = sdfq.format(c.getTime());
        Util.strtime2 = sdft.format(c.getTime());
    }

    /**
     * Fetches the chosen class's videos from a separate endpoint with GetVedioList. When any
     * exist, it wires the video row to a checkbox list led by an "All Video" entry.
     */
    private void DigitalDairyVideo() {
        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/eZComLive/eZComLive", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {

                    // This reply is not wrapped in quotes. The text ASK signals no videos, and
                    // anything else is parsed directly as a JSON array.
                    if (response.equalsIgnoreCase("ASK")) {
                        Toast.makeText(getApplicationContext(), "No Record is Available", Toast.LENGTH_LONG).show();

                    } else {
                        JSONArray Jarray = new JSONArray(response);
                        int ResponseCount = Jarray.length();


                        ArrayList<String> videoID = new ArrayList<String>();
                        ArrayList<String> videoTitle = new ArrayList<String>();
                        ArrayList<String> videoURL = new ArrayList<String>();

                        videoID.clear();

                        JSONObject jsonObject = null;
                        for (int i = 0; i < ResponseCount; i++) {
                            try {
                                jsonObject = Jarray.getJSONObject(i);
                                videoID.add(jsonObject.getString("VideoID"));
                                videoTitle.add(jsonObject.getString("VideoTitle"));
                                videoURL.add(jsonObject.getString("VideoURL"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no videos only a toast is shown, and videoFlag stays at the 0 set
                        // by the class pick.
                        if (videoID.size()!=0){
                            videoFlag = videoID.size();
                            ArrayList<String> newVideoID = new ArrayList<String>();
                            newVideoID.addAll(videoID);
                            // A null ID, the title "All Video" and a null URL go in at index 0 of
                            // all three lists, so two videos give three entries.
                            newVideoID.add(0,null);
                            ArrayList<String> newVideoTitle = new ArrayList<String>();
                            newVideoTitle.addAll(videoTitle);
                            newVideoTitle.add(0,"All Video");
                            ArrayList<String> newVideoURL = new ArrayList<String>();
                            newVideoURL.addAll(videoURL);
                            newVideoURL.add(0,null);
                            final VideoList videoList = new VideoList();
                            List<VideoResponse> videoResponses = new ArrayList<VideoResponse>();

                            for (int i=0;i<newVideoID.size();i++){
                                VideoResponse v = new VideoResponse(newVideoID.get(i),newVideoTitle.get(i),newVideoURL.get(i),false);
                                videoResponses.add(v);
                                videoList.setVideoList(videoResponses); // adding the video list to setVideoList()
                            }
                            Log.v("videoList", String.valueOf(videoList.getVideoList().size()));


                            layVideo.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (Util.uClassDivMappedID != null) {
                                        // videoFlag is reset to 0 on each class pick and refilled
                                        // only by a non-empty reply. A listener left from an
                                        // earlier class therefore shows the toast instead of the
                                        // old list.
                                        if (videoFlag != 0){
                                            final Dialog stulist = new Dialog(
                                                    SendVideo_eZcomLivenew.this);
                                            stulist.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            stulist.setCancelable(false);
                                            stulist.setContentView(R.layout.spinner_dailog);
                                            stulist.show();

                                            ListView classListView = (ListView) stulist
                                                    .findViewById(R.id.listsenddigital);
                                            AdapterForVideo adapterForVideo = new AdapterForVideo(
                                                    SendVideo_eZcomLivenew.this, videoList);

                                            classListView.setAdapter(adapterForVideo);

                                            TextView Titledialog = (TextView) stulist
                                                    .findViewById(R.id.titledialog);
                                            Titledialog.setText("Select Video");
                                            Titledialog
                                                    .setTypeface(Typeface.createFromAsset(
                                                            getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                            ImageView btnCANCEL = (ImageView) stulist
                                                    .findViewById(R.id.btnCancelDetailsDialog);
                                            // Closing commits the choice, as in the student
                                            // dialog. A count of 1 gives "You Selected 1 Video",
                                            // more gives the plural label, and finalVideoID is
                                            // rebuilt. A count of 0 restores "Select Video", which
                                            // submit rejects.
                                            btnCANCEL.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    stulist.dismiss();

                                                    if (selectedVideoCount == 0){
                                                        txtVideo.setText("Select Video");
                                                    }else if (selectedVideoCount == 1){
                                                        txtVideo.setText("You Selected "+selectedVideoCount+" Video");
                                                        finalVideoID = getFinalVideosID(videoList);
                                                        Log.v("finalVideoID", String.valueOf(finalVideoID));
                                                    }else {
                                                        txtVideo.setText("You Selected "+selectedVideoCount+" Video's");
                                                        finalVideoID = getFinalVideosID(videoList);
                                                        Log.v("finalVideoID", String.valueOf(finalVideoID));
                                                    }
                                                }

                                            });
                                        }else {
                                            Toast.makeText(getApplicationContext(), "No Record is Available", Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        Toast.makeText(getApplicationContext().getApplicationContext(),
                                                "Select One Class", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }else {
                            Toast.makeText(getApplicationContext(), "No Record is Available", Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " Please try again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    hideProgressDialog();
                    {
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorString = new String(error.networkResponse.data, "utf-8");
                        String str = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject jsonObject = new JSONObject(errorString);
                        Log.v("jsonObject", String.valueOf(jsonObject));
                        Log.v("jsonObject", str);
                    }
                } catch (JSONException je) {
                    Log.v("JSONException", String.valueOf(je));

                } catch (UnsupportedEncodingException ee) {
                    Log.v("UnsupportedException", String.valueOf(ee));
                } catch (Exception e) {

                }
            }
        }) {
            // Full request body to be sended to api server
            @Override
            public byte[] getBody() throws AuthFailureError {

                // This endpoint takes only the class ID and the command, read when the request is
                // sent.
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("ClassDivMappedID", Util.uClassDivMappedID);
                parmas.put("Command", "GetVedioList");
                Log.v("requestpar", String.valueOf(parmas));
                return new JSONObject(parmas).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);


    }

    /**
     * Joins the IDs of checked entries with commas. A checked entry with a null ID is the "All
     * Video" row at index 0, so it clears the list, stops the loop, and null is returned. Null
     * also comes back when nothing is checked. Checked IDs 12 and 15 give "12,15".
     */
    private String getFinalVideosID(VideoList videoList) {
        ArrayList<String> videoIds = new ArrayList<>();
        for (int i=0;i<videoList.getVideoList().size();i++){
            if (videoList.getVideoList().get(i).isChecked()){
                if (videoList.getVideoList().get(i).getVideoID() == null){
                    videoIds.clear();
                    break;
                }
                videoIds.add(videoList.getVideoList().get(i).getVideoID());
            }
        }
        if (videoIds.size()!=0){
            return TextUtils.join(",",videoIds);
        }else {
            return null;
        }
    }

    /**
     * Same rule for students: a checked "All Students" row gives null, as does no check at all.
     * Otherwise the IDs are joined in list order, for example "5,8,9".
     */
    private String getFinalStudentID(StudentList studentList) {
        ArrayList<String> studentIds = new ArrayList<>();
        for (int i=0;i<studentList.getStudentList().size();i++){
            if (studentList.getStudentList().get(i).isChecked()){
                if (studentList.getStudentList().get(i).getStudentID() == null){
                    studentIds.clear();
                    break;
                }
                studentIds.add(studentList.getStudentList().get(i).getStudentID());
            }
        }
        if (studentIds.size()!=0){
            return TextUtils.join(",",studentIds);
        }else {
            return null;
        }
    }

    /**
     * Checkbox adapter for the student dialog. Check state lives in each StudentResponse rather
     * than in the views, and clicks also keep the activity's selectedStudentCount in step. Row 0,
     * with its null ID, acts as the check-all entry.
     */
    public class AdapterForStudent extends BaseAdapter {
        Context context;
        /**
         * Replaced by the constructor argument, so the adapter changes the same StudentList the
         * caller keeps.
         */
        StudentList studentList = new StudentList();
        LayoutInflater minflator;
        public AdapterForStudent(Context applicationContext,
                                 StudentList studentList) {
            this.context = applicationContext;
            this.studentList = studentList;

        }

        @Override
        public int getCount() {
            return studentList.getStudentList().size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view,
                            ViewGroup viewgroup) {
            LayoutInflater linf = minflator = LayoutInflater.from(context);
            if (view == null) {
                view = linf.inflate(R.layout.circular_textview,
                        viewgroup, false);
            }
            final TextView studentID = (TextView) view.findViewById(R.id.sectionid);
            final TextView studentName = (TextView) view.findViewById(R.id.classn);
            studentName.setText(studentList.getStudentList().get(position).getStudentTitle());
            studentName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            final CheckBox ckbx = (CheckBox) view.findViewById(R.id.AAkbx);

            // The box is set from the model before the listener is attached, and setChecked does
            // not fire an OnClickListener, so binding a row never runs the click logic.
            if (studentList.getStudentList().get(position).isChecked()) {
                ckbx.setChecked(true);
            } else {
                ckbx.setChecked(false);
            }
            ckbx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked already reflects the click here, since the box toggles before the
                    // listener runs.
                    if (ckbx.isChecked()){
                        // Checking the all row checks every entry. The loop leaves the count at
                        // the last index, which equals the number of real students: four entries
                        // give 3.
                        if (studentList.getStudentList().get(position).getStudentID() == null){
                            for(int i=0;i<studentList.getStudentList().size();i++){
                                studentList.getStudentList().get(i).setChecked(true);
                                selectedStudentCount = i;
                            }
                            notifyDataSetChanged();
                        }else{
                            studentList.getStudentList().get(position).setChecked(true);
                            selectedStudentCount = selectedStudentCount + 1;
                            if (selectedStudentCount == studentList.getStudentList().size()-1){
                                studentList.getStudentList().get(position).setChecked(true);
                                notifyDataSetChanged();
                            }
                        }

                    }else {
                        // Unchecking the all row unchecks every entry and sets the count to zero.
                        if (studentList.getStudentList().get(position).getStudentID() == null){
                            for(int j=0;j<studentList.getStudentList().size();j++){
                                studentList.getStudentList().get(j).setChecked(false);
                            }
                            selectedStudentCount = 0;
                            notifyDataSetChanged();
                        }else {
                            // Unchecking one student subtracts one and, if the all row was
                            // checked, unchecks it too. Three students checked through the all row
                            // (count 3) become count 2 with the all row cleared.
                            studentList.getStudentList().get(position).setChecked(false);
                            selectedStudentCount = selectedStudentCount -1;
                            if (studentList.getStudentList().get(0).isChecked()){
                                studentList.getStudentList().get(0).setChecked(false);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            return view;
        }

        /**
         * The drop-down form shows only the name, in the plain textview layout without a checkbox.
         */
        @Override
        public View getDropDownView(int position, View view,
                                    ViewGroup viewgroup) {
            LayoutInflater linf = minflator = LayoutInflater.from(context);

            // CHECK IF THE CONVERTVIEW IS NULL
            if (view == null) {
                // INFLATE THE LAYOUT
                view = linf.inflate(R.layout.textview, viewgroup, false);

            }

            TextView sectionid = (TextView) view.findViewById(R.id.sectionid);
            TextView Studentid = (TextView) view.findViewById(R.id.classn);
            Studentid.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            Studentid.setText(studentList.getStudentList().get(position).getStudentTitle());


            return view;
        }

        /**
         * Every position is its own view type, so a recycled view handed to getView always comes
         * from the same position. The count is at least 1 because the all row is always present.
         */
        @Override
        public int getViewTypeCount() {
            return studentList.getStudentList().size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;

        }

    }

    /**
     * Same checkbox adapter for videos, driving selectedVideoCount, with row 0 as the check-all
     * entry. It is only built when at least one video exists.
     */
    public class AdapterForVideo extends BaseAdapter {
        Context context;
        VideoList videoList = new VideoList();
        LayoutInflater minflator;

        public AdapterForVideo(Context applicationContext,
                              VideoList videoList) {
            this.context = applicationContext;
            this.videoList = videoList;

        }

        @Override
        public int getCount() {
            return videoList.getVideoList().size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view,
                            ViewGroup viewgroup) {
            LayoutInflater linf = minflator = LayoutInflater.from(context);
            if (view == null) {
                view = linf.inflate(R.layout.circular_textview,
                        viewgroup, false);
            }
            final TextView videoIDV = (TextView) view.findViewById(R.id.sectionid);
            final TextView videoTitle = (TextView) view.findViewById(R.id.classn);
            videoTitle.setText(videoList.getVideoList().get(position).getVideoTitle());
            videoTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            final CheckBox ckbx = (CheckBox) view.findViewById(R.id.AAkbx);

            if (videoList.getVideoList().get(position).isChecked()) {
                ckbx.setChecked(true);

            } else {
                ckbx.setChecked(false);
            }

            ckbx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same logic as the student adapter. Checking the all row sets the count to
                    // size minus 1, and individual checks add or subtract one. Unchecking any
                    // single video also clears the all row.
                    if (ckbx.isChecked()){
                        if (videoList.getVideoList().get(position).getVideoID() == null){
                            for(int i=0;i<videoList.getVideoList().size();i++){
                                videoList.getVideoList().get(i).setChecked(true);
                                selectedVideoCount = i;
                            }
                            notifyDataSetChanged();
                        }else{
                            videoList.getVideoList().get(position).setChecked(true);
                            selectedVideoCount = selectedVideoCount + 1;
                            if (selectedVideoCount == videoList.getVideoList().size()-1){
                                videoList.getVideoList().get(position).setChecked(true);
                                notifyDataSetChanged();
                            }
                        }

                    }else {
                        if (videoList.getVideoList().get(position).getVideoID() == null){
                            for(int j=0;j<videoList.getVideoList().size();j++){
                                videoList.getVideoList().get(j).setChecked(false);
                            }
                            selectedVideoCount = 0;
                            notifyDataSetChanged();
                        }else {
                            videoList.getVideoList().get(position).setChecked(false);
                            selectedVideoCount = selectedVideoCount -1;
                            if (videoList.getVideoList().get(0).isChecked()){
                                videoList.getVideoList().get(0).setChecked(false);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public View getDropDownView(int position, View view,
                                    ViewGroup viewgroup) {
            LayoutInflater linf = minflator = LayoutInflater.from(context);

            // CHECK IF THE CONVERTVIEW IS NULL
            if (view == null) {
                // INFLATE THE LAYOUT
                view = linf.inflate(R.layout.textview, viewgroup, false);

            }

            TextView sectionid = (TextView) view.findViewById(R.id.sectionid);
            TextView Studentid = (TextView) view.findViewById(R.id.classn);
            Studentid.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            Studentid.setText(videoList.getVideoList().get(position).getVideoTitle());


            return view;
        }

        /**
         * One view type per position, as in the student adapter. With at least one video the count
         * is at least 2.
         */
        @Override
        public int getViewTypeCount() {
            return videoList.getVideoList().size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;

        }

    }
}
