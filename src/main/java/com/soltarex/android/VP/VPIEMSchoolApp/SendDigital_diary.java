/*
 * Lets a staff user compose a digital diary entry (class, optional subject and student, title,
 * description, optional photo) and post it to the DigitalDairy endpoint. On create it requests the
 * staff's classes and subjects; choosing a class requests that class's students; submit sends an
 * insert command once every pick is made. Photos from camera or gallery are shrunk at 1 MB or
 * more, previewed in a confirm dialog, then sent by FTP in FTPImage or, on a 2g link, as Base64 to
 * a second endpoint. Picks, text and the attachment name live in static Util fields that every
 * request body reads.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.ActionBar;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks, text and the attachment name are kept in static Util fields rather than in this instance,
 * so they stay set across a recreation of the activity until something overwrites them. The
 * request bodies read those fields at send time, which is why each picker must run before the
 * request that needs its value.
 */
public class SendDigital_diary extends AppCompatActivity {

    /**
     * The layouts are the tap targets for the pickers and the TextViews show the current pick.
     * Their exact placeholder texts ("Select Class", "Select Student", "Select Subject") are what
     * the submit validation and the subject and student pickers compare against, so those strings
     * must stay in step everywhere.
     */
    private LinearLayout layClass, layStudent, laySubject, layUpload;
    private TextView txtClass, txtStudent, txtSubject, txtUpload;
    private TextView txtCancel, txtSubmit;
    private Spinner spClass;
    /**
     * A single non-cancelable dialog shared by the class, student, submit and Base64 requests;
     * whichever response arrives first hides it, even if another request is still pending.
     */
    private ProgressDialog pDialog;
    private String TAG = SendDigital_diary.class.getSimpleName();
    /**
     * Tag under which every Volley request from this screen is added to the AppController queue.
     */
    private String tag_json_obj = "SendDigital_diary_string";
    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;
    private AlertDialog alt_Dialog;
    private boolean connectivityState;
    private EditText edtTitle, edtDescription;

    /**
     * Read once from index 1 of the Util FTP arrays when the class is initialised; FTPImage uses
     * all four to connect, log in and change to the upload directory.
     */
    static final String FTP_HOST = Util.FTPServerName[1];
    static final String FTP_USER = Util.FTPUserName[1];
    static final String FTP_PASS = Util.FTPPassword[1];
    static final String FTP_DIR = Util.FTPURL[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass already uses
        // the full window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.send_digita_diary);

        Log.e("Ftp path ", "path   " + FTP_HOST + " && " + FTP_USER + " && " + FTP_DIR);

        // The action bar is assumed to exist, so the activity theme must supply one; the Up arrow
        // enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Digital Diary");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Not cancelable, so Back cannot close it while a request is running; show and hide go
        // through the helpers that check isFinishing first.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);

        // One error dialog built up front; only the no-connection case below fills its message and
        // shows it.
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
        // A TextView must be selected for marquee scrolling to run when its layout uses marquee
        // ellipsizing, which lets long student names scroll.
        txtStudent.setSelected(true);

        laySubject = (LinearLayout) findViewById(R.id.spi_arr3);
        txtSubject = (TextView) findViewById(R.id.spinrsubject);

        layUpload = (LinearLayout) findViewById(R.id.uploadattch);
        txtUpload = (TextView) findViewById(R.id.txtupload);

        // The class and subject lists load only here. Without a connection no request is made, so
        // the class label never gets a click listener and the subject picker keeps rejecting taps
        // because no class can be chosen.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            DigitalDairy();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // These views are looked up after DigitalDairy is queued; the response cannot run before
        // onCreate returns, because Volley delivers results on the main thread.
        edtTitle = (EditText) findViewById(R.id.editText);
        edtDescription = (EditText) findViewById(R.id.editDes);

        txtSubmit = (TextView) findViewById(R.id.txtsubmit);
        txtCancel = (TextView) findViewById(R.id.txtcancel);

        // Cancel puts every label back to its placeholder, so submit validation fails again until
        // new picks are made. The Util IDs chosen earlier are left as they are and are overwritten
        // by the next picks.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtClass.setText("Select Class");
                txtStudent.setText("Select Student");
                txtSubject.setText("Select Subject");

                // Clearing the attachment name means a later submit sends a null ImageName,
                // whatever txtUpload still shows.
                Util.userProfilePic = null;

                edtTitle.getText().clear();
                edtDescription.getText().clear();

                edtTitle.setHint("Title");
                edtDescription.setHint("Digital Diary Description");

            }
        });

        // The subject picker needs a class first, judged only by the class label text; it reuses
        // the student adapter because a subject row also needs just an ID and a name.
        laySubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();

                } else {
                    // A fresh dialog is built on every tap; it cannot be closed by Back or an
                    // outside touch, only by the cancel icon or by picking a row.
                    final Dialog dialog = new Dialog(SendDigital_diary.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.spinner_dailog);
                    dialog.show();

                    ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                    // Both lists are the Util statics filled by DigitalDairy, with a null ID
                    // paired with "General" at index 0.
                    lv.setAdapter(new SendDigital_diary.AdpterforgetStudent(SendDigital_diary.this, Util.uArrSubjectID, Util.uArrSubjectName));

                    TextView txtDialogHead = (TextView) dialog.findViewById(R.id.titledialog);
                    txtDialogHead.setText("Select Subject");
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

                            // The position indexes both lists, which line up because DigitalDairy
                            // adds the "General" entry to both and removes duplicates from both at
                            // the same index.
                            Util.uDDSubjectID = Util.uArrSubjectID.get(position);
                            Util.uDDSubjectName = Util.uArrSubjectName.get(position);

                            // "General" (a null ID), an empty ID or the literal text "null" only
                            // changes the label and leaves uDDSubjectIDCopy as it was; any other
                            // pick also stores its ID in the copy. The label always shows the
                            // picked name, and submit sends Util.uDDSubjectID, which is null for
                            // "General".
                            if (Util.uDDSubjectID == null || Util.uDDSubjectID.isEmpty() || Util.uDDSubjectID.equals("null")) {
                                txtSubject.setText(Util.uDDSubjectName);
                                dialog.dismiss();

                            } else {
                                if (Util.uDDSubjectIDCopy == null) {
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

        // The confirm dialog is built once and reused by both camera and gallery results; each
        // result sets new listeners on its buttons, and setting a listener replaces the previous
        // one.
        confirmdialog = new Dialog(this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);

        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = (TextView) confirmdialog.findViewById(R.id.uploadimgtv);

        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);


        // The network type is checked before the photo source menu is offered.
        layUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Util.getNetworkType is compared with "2g" ignoring case; on that link the user
                // is asked to switch instead of picking a photo.
                if (Util.getNetworkType(SendDigital_diary.this).equalsIgnoreCase("2g")) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SendDigital_diary.this);
                    builder1.setMessage("Your current mode is 2g. Please switch to 3g/4g.");

                    // Yes leaves this screen through onBackPressed, which opens DigitalDiaryStaff,
                    // and then launches the system settings screen.
                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });

                    // No finishes this activity and then calls System.exit(0), which ends the
                    // whole app process.
                    builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            System.exit(0);
                        }
                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                } else {

                    // The tapped item is matched by its label text, so any change to these labels
                    // must be made in the checks below as well.
                    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(SendDigital_diary.this);
                    builder.setTitle("Add Photo!");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            if (items[item].equals("Take Photo")) {
                                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                // The timestamp goes into Util.strDate2 and Util.strtime2 so the
                                // confirm button can rebuild the same name for Util.userProfilePic
                                // later. The pattern hh is a 12-hour clock with no am/pm marker,
                                // so the name is "D", eight date digits, six time digits and
                                // ".jpg".
                                SimpleDateFormat dd = new SimpleDateFormat("ddMMyyyy", Locale.US);
                                SimpleDateFormat tt = new SimpleDateFormat("hhmmss", Locale.US);
                                Calendar c = Calendar.getInstance();
                                Util.strDate2 = dd.format(c.getTime());
                                Util.strtime2 = tt.format(c.getTime());
                                String imageName = "D" + Util.strDate2 + Util.strtime2 + ".jpg";

                                // dest is kept in a field because the camera writes into it and
                                // onActivityResult reads it back; the file sits at the root of
                                // external storage.
                                dest = Environment.getExternalStorageDirectory();

                                dest = new File(dest, imageName);
                                // The camera app writes the full-size image into dest through a
                                // content URI. FileProvider.getUriForFile throws
                                // IllegalArgumentException when the authority has no matching
                                // provider or the path is outside its configured paths.
                                takePicture.putExtra(MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(getApplicationContext(),
                                                "com.soltarex.android.VP.VPIEMSchoolApp.provider",
                                                dest));
                                Log.e("data length", "" + dest.length());
                                startActivityForResult(takePicture, REQUEST_CAMERA);

                            } else if (items[item].equals("Choose from Library")) {
                                // The gallery picker is wrapped in a chooser and answers with
                                // SELECT_FILE; the result handler reads the image from the
                                // returned URI.
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
            }
        });


        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both texts are trimmed, newlines become "<br>" and double quotes become the text
                // &#34, so the server gets single-line text. For example, a description 'Bring
                // "kit" then a line break then Tomorrow' is sent as 'Bring
                // &#34kit&#34<br>Tomorrow'.
                String description = edtDescription.getText().toString().trim().replaceAll("\n", "<br>").replaceAll("\"", "&#34");
                String title = edtTitle.getText().toString().trim().replaceAll("\n", "<br>").replaceAll("\"", "&#34");

                // These are stored before validation runs, so even a rejected submit overwrites
                // the Util title and description.
                Util.uDDTitle = title;
                Util.uDDDescription = description;

                // Only the first failing check shows a toast, in this order: class, subject, both
                // texts empty, title, description, student. The both-empty case comes first so the
                // user sees a single message instead of just the title one.
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();

                } else if (txtSubject.getText().toString().equals("Select Subject")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select Subject", Toast.LENGTH_SHORT).show();

                } else if (edtTitle.getText().toString().trim().equals("") && edtDescription.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Fields", Toast.LENGTH_SHORT).show();

                } else if (edtTitle.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Diary Title", Toast.LENGTH_SHORT).show();

                } else if (edtDescription.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Diary Description", Toast.LENGTH_SHORT).show();

                } else if (txtStudent.getText().toString().equalsIgnoreCase("Select Student")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select at least one Student", Toast.LENGTH_SHORT).show();

                } else {

                    // The confirmation dialog reuses the exit_app layout and overwrites its title
                    // and message texts.
                    final Dialog dialog = new Dialog(SendDigital_diary.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.exit_app);
                    dialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    TextView txtMessage = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
                    TextView txtexitApp = (TextView) dialog.findViewById(R.id.txtRe_enter_Password);
                    txtMessage.setText("Send Digital Diary");
                    txtexitApp.setText("Do you want to send the diary ?");

                    Button Dialogok = (Button) dialog.findViewById(R.id.btnOK);
                    Button DialogCancel = (Button) dialog.findViewById(R.id.btnCancel);

                    DialogCancel.setText("Cancel");


                    // OK closes the dialog and sends the diary; SendDigitalButton reads the Util
                    // values set above and by the pickers.
                    Dialogok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            SendDigitalButton();
                        }
                    });

                    DialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });

                }
            }
        });

    }


    /**
     * Request codes that tell onActivityResult which picker answered; they only need to differ
     * from each other.
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    Dialog confirmdialog;
    Button confirmimg, cancelimg;
    ImageView profilepic;
    private TextView uploadimgtxt;

    /**
     * Base64 of the most recent JPEG bytes; only the 2g path sends it.
     */
    String imgString;
    ImageView imgv;
    /**
     * The file the camera writes into; set when the camera is launched and read when its result
     * arrives.
     */
    File dest;
    float angle = 0;
    ImageView leftrotate, rightrotate;
    Bitmap thumbnail = null;

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery pick leaves the attachment,
     * dialogs and Util fields untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {

                // size in MB
                float lengthMb = dest.length() / 1024L / 1024.0F;

                // lengthMb is found by integer division down to whole KB and then float division
                // to MB. For example, 1,572,864 bytes gives 1536 KB and then 1.5 MB, while any
                // file under 1024 bytes gives 0.
                String size = Float.toString(lengthMb);
                Log.e("Size exact", "" + size);

                // The photo is decoded at full size so that it can be resized when it is large.
                final Bitmap yourSelectedImage = BitmapFactory.decodeFile(dest.getAbsolutePath());

                // Only photos of 1 MB or more are shrunk. The resized bitmap is written back over
                // dest as a quality 100 JPEG, so the same file is both previewed and uploaded by
                // FTP.
                if (lengthMb >= 1) {
                    Bitmap resizedImage = Util.getResizedBitmap(yourSelectedImage, 700);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    resizedImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] byteArray = bytes.toByteArray();

                    try {
                        // createNewFile does nothing when the file already exists, and the
                        // FileOutputStream truncates it before the new bytes are written.
                        dest.createNewFile();
                        FileOutputStream fo = new FileOutputStream(dest);
                        fo.write(byteArray);
                        fo.close();

                        // The size is measured again after the rewrite, for the log only.
                        size = Float.toString(dest.length() / 1024L / 1024.0F);
                        Log.e("new Size exact", "" + size);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }


                Log.e("final Size exact", "" + size);

                // The file is decoded again after a possible rewrite, so the preview shows exactly
                // what FTP will send.
                final Bitmap yourSelectedImage1 = BitmapFactory.decodeFile(dest.getAbsolutePath());

                imgv.setVisibility(View.VISIBLE);
                imgv.setImageBitmap(yourSelectedImage1);

                // The dialog is shown first and its buttons are then given camera-specific
                // listeners, replacing any left from a previous gallery pick.
                confirmdialog.show();
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is rebuilt from the Util timestamp saved when the camera was
                        // launched, so it is the same as dest's file name and the ImageName sent
                        // on submit refers to the uploaded file.
                        Util.userProfilePic = "D" +
                                Util.strDate2 + Util.strtime2
                                + ".jpg";

                        // The camera path always uploads by FTP; there is no 2g check at this
                        // point.
                        new SendDigital_diary.FTPImage(SendDigital_diary.this, confirmdialog, dest).execute();
                    }
                });

                // Cancel only closes the dialog; the photo stays on disk and Util.userProfilePic
                // keeps its previous value.
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();

                    }
                });

            } else if (requestCode == SELECT_FILE) {

                // The MediaStore DATA column is queried only to find a file path for measuring
                // size; the bitmap itself is read through the content resolver from the URI.
                Uri selectedImageUri = data.getData();

                //to get file path from uri
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(
                        getApplicationContext(),
                        selectedImageUri, projection, null, null,
                        null);
                // Called directly like this, loadInBackground runs the query on the current thread
                // and returns the cursor.
                Cursor cursor =
                        cursorLoader.loadInBackground();
                int column_index =
                        cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                // The code assumes the query returned at least one row and reads the path from the
                // first one.
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(
                        column_index);
                if (selectedImagePath == null) {
                    selectedImagePath = ""; // no file path (cloud or newer storage): size unknown
                }

                Log.v("selectedImagePath", selectedImagePath);


                Bitmap bm = null;
                try {
                    // The image is decoded at full size from the URI; an IOException is only
                    // printed and leaves bm null.
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    Log.d(TAG, String.valueOf(bm));
                } catch (final IOException e) {
                    e.printStackTrace();
                }

                File fileOrImage = new File(selectedImagePath);

                // size in MB
                float lengthMb = fileOrImage.length() / 1024L / 1024.0F;


                // The size uses the same KB-then-MB division as the camera path. A path that names
                // no existing file has length 0, so the image is kept at its decoded size.
                String size = Float.toString(lengthMb);
                Log.e("Size exact", "" + size);


                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;

                try {
                    // Images of 1 MB or more are resized with a limit of 500 (the camera path uses
                    // 700). Any exception here shows "Image Not Found", and the confirm dialog is
                    // not shown.
                    if (lengthMb >= 1) {
                        bm = Util.getResizedBitmap(bm, 500);
                        Log.e("Siz eof image else", "" + bm.getByteCount());
                    }

                    // Util.uprofil_pic_bitmap holds the current image; the rotate buttons replace
                    // it and the confirm button encodes whatever it holds, so rotations made
                    // before confirming are what gets uploaded.
                    Util.uprofil_pic_bitmap = bm;
                    imgv.setImageBitmap(Util.uprofil_pic_bitmap);

                    confirmdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                }


                // Each press rotates the current bitmap by a further -90 degrees, so two presses
                // give 180. The result is shown, stored back in Util.uprofil_pic_bitmap and
                // re-encoded as a quality 90 JPEG into imgString.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        angle = angle - 90;
                        Bitmap b = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(b);
                        Util.uprofil_pic_bitmap = b;

                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bmp = Util.uprofil_pic_bitmap;

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        byte[] array = out.toByteArray();
                        imgString = Base64.encodeToString(array, Base64.DEFAULT);
                    }
                });

                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        angle = angle - 90;
                        Bitmap b = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(b);
                        Util.uprofil_pic_bitmap = b;

                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bmp = Util.uprofil_pic_bitmap;

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        byte[] array = out.toByteArray();
                        imgString = Base64.encodeToString(array, Base64.DEFAULT);
                    }
                });

                // Same as the left button but rotating +90 degrees, so one left press and one
                // right press bring the image back to its starting orientation.
                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        angle = angle + 90;
                        Bitmap b = rotateImage(Util.uprofil_pic_bitmap, 90);
                        imgv.setImageBitmap(b);
                        Util.uprofil_pic_bitmap = b;

                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bmp = Util.uprofil_pic_bitmap;

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        byte[] array = out.toByteArray();
                        imgString = Base64.encodeToString(array, Base64.DEFAULT);
                    }
                });

                // The confirm button saves the current bitmap to a new timestamped file at the
                // storage root, sets the attachment name and label, then uploads: as Base64 over
                // HTTP on 2g, otherwise by FTP.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The name is cleared first, so if writing the file fails, submit carries
                        // no stale image name.
                        Util.userProfilePic = null;

                        // A new timestamp is taken here, not at pick time, so the name follows the
                        // moment of confirmation; the same hh 12-hour pattern as the camera path
                        // applies.
                        SimpleDateFormat dd = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        SimpleDateFormat tt = new SimpleDateFormat("hhmmss", Locale.US);
                        Calendar c = Calendar.getInstance();
                        Util.strDate2 = dd.format(c.getTime());
                        Util.strtime2 = tt.format(c.getTime());


                        String str_SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String imageName = "D" + Util.strDate2 + Util.strtime2 + ".jpg";

                        Util.destination = new File(str_SDCardPath, imageName);

                        Log.e("Path", "Path   " + Util.destination);

                        File f = null;
                        byte[] bitmapdata = null;

                        try {

                            // save the bitmap to file
                            String imageName2 = "D" + Util.strDate2 + Util.strtime2 + ".jpg";
                            f = new File(str_SDCardPath, imageName2);

                            f.createNewFile();
                            //write the bytes in file
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();

                            // The bitmap is compressed at quality 90 and the same bytes are
                            // written to the file and later Base64-encoded, so both upload paths
                            // send identical data.
                            Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

                            bitmapdata = bos.toByteArray();

                            FileOutputStream fos = new FileOutputStream(f);
                            fos.write(bitmapdata);
                            fos.flush();
                            fos.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
                            confirmdialog.dismiss();
                            return;
                        }

                        // f and Util.destination are built from the same directory and name; a
                        // copy failure is only printed and the upload still goes ahead.
                        try {
                            copy(f, Util.destination);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // The name and label are set before the upload starts; a failed FTP upload
                        // resets both in FTPImage.onPostExecute.
                        Util.userProfilePic = "D" +
                                Util.strDate2 + Util.strtime2
                                + ".jpg";

                        txtUpload.setText(Util.userProfilePic);

                        // imgString is rebuilt from the exact bytes just written, replacing any
                        // value left by the rotate buttons.
                        imgString = Base64.encodeToString(bitmapdata, Base64.DEFAULT);

                        // The network type is read again here, so it reflects the link at confirm
                        // time, not when the picker was opened.
                        if (Util.getNetworkType(SendDigital_diary.this).equalsIgnoreCase("2g")) {
                            uploadBase64Image(imgString, confirmdialog);

                        } else {

                            // FTPImage's constructor stores this file in Util.destination, which
                            // its background upload then reads.
                            new FTPImage(SendDigital_diary.this, confirmdialog, Util.destination).execute();

                        }

                    }
                });
                // Cancel closes the dialog without saving or uploading; the attachment name is
                // left as it was.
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
     * Creates dst if it is absent, maps the whole of src read-only into memory, and writes that
     * mapping to dst's channel starting at position 0. Both files are opened in "rw" mode, so src
     * must be writable as well as readable.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile src2 = new RandomAccessFile(src, "rw");
        RandomAccessFile dst2 = new RandomAccessFile(dst, "rw");
        dst2.getChannel().write(src2.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
        src2.close();
        dst2.close();

    }

    /**
     * Rotates around the origin, and createBitmap with filter true sizes the output to the rotated
     * bounds, so a 90-degree turn swaps width and height: for example, 800 by 600 becomes 600 by
     * 800.
     */
    private Bitmap rotateImage(Bitmap src, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * The Up arrow runs onBackPressed, so it also returns to DigitalDiaryStaff.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After the default back handling, DigitalDiaryStaff is started explicitly, so Back always
     * lands there whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(SendDigital_diary.this, DigitalDiaryStaff.class));
        finish();
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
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

    /**
     * Runs on every return to the foreground, including the first start right after onCreate.
     * Without a logged-in user ID the screen hands over to SplashScreen and finishes; the second
     * branch covers an empty ID or the literal text "null".
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Util.UserID == null) {
            Intent i = new Intent(this, SplashScreen.class);
            startActivity(i);
            finish();

        } else if (Util.UserID.isEmpty() || Util.UserID == null
                || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")) {
            Intent i = new Intent(this, SplashScreen.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * isFinishing is checked first because showing a dialog from an activity that is closing can
     * fail. The isShowing check keeps a second request from showing the dialog twice.
     */
    @SuppressWarnings("deprecation")
    private void showProgressDialog() {

        if (!isFinishing()) {
            if (pDialog != null) {

                if (!pDialog.isShowing()) {
                    pDialog.show();
                }

            }
        }
    }

    /**
     * Mirrors showProgressDialog: the dialog is dismissed only while the activity is alive and the
     * dialog is actually visible.
     */
    @SuppressWarnings("deprecation")
    private void hideProgressDialog() {

        if (!isFinishing()) {
            if (pDialog != null) {

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
        }

    }

    /**
     * Fetches the staff member's classes and subjects with the GET_CLASSDIVISIONSUBJECT command.
     * On success it fills the Util subject lists and installs the class picker listener, which is
     * why the class label does nothing until this response arrives.
     */
    private void DigitalDairy() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            // The response is a JSON text wrapped in quotes with escaped inner
                            // quotes. Dropping the first and last characters and then every
                            // backslash turns "[{\"ACK\":\"X\"}]" into [{"ACK":"X"}]. This also
                            // removes any backslash inside field values, and the response must be
                            // at least two characters long.
                            String response1 = response.substring(1, response.length() - 1);
                            // The server's "NO RECORD FOUND" marker is checked after the wrapping
                            // quotes are removed, ignoring case.
                            if (!response1.equalsIgnoreCase("NO RECORD FOUND")) {
                                response1 = response1.replaceAll("\\\\", "");
                                Log.v("ResponseMarkAttendence", response1);
                                JSONArray jsonArray = new JSONArray(response1);
                                int answer = jsonArray.length();

                                // One entry per returned row; the same class ID and subject ID can
                                // repeat across rows, and the steps below collapse those repeats.
                                ArrayList<String> arrayClassDivMappedID = new ArrayList<>();
                                ArrayList<String> arrayClassName = new ArrayList<>();
                                ArrayList<String> arrayDivisionName = new ArrayList<>();

                                ArrayList<String> arrayClassName1 = new ArrayList<>();
                                ArrayList<String> arrayDivisionName1 = new ArrayList<>();

                                ArrayList<String> uArrSubjectID = new ArrayList<>();
                                ArrayList<String> uArrSubjectName = new ArrayList<>();

                                // The shared Util lists are cleared before refilling, so a
                                // repeated response does not append to earlier entries.
                                Util.uArrSubjectID.clear();
                                Util.uArrSubjectName.clear();

                                // A row that lacks any of the five keys throws and is skipped.
                                // Because the keys are read in order, a key missing after an
                                // earlier add leaves the lists at different lengths.
                                for (int i = 0; i < answer; i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        arrayClassDivMappedID.add(obj.getString("ClassDivMappedID"));
                                        arrayClassName.add(obj.getString("ClassName"));
                                        arrayDivisionName.add(obj.getString("DivisionName"));

                                        uArrSubjectID.add(obj.getString("SubjectID"));
                                        uArrSubjectName.add(obj.getString("SubjectName"));


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // remove duplicate subjects

                                ArrayList<String> listarrSubjectID = new ArrayList<String>();
                                listarrSubjectID.addAll(uArrSubjectID);
                                Set<String> wslistarrSubjectID = new HashSet<String>();
                                wslistarrSubjectID.addAll(uArrSubjectID);

                                uArrSubjectID.clear();
                                uArrSubjectID.addAll(wslistarrSubjectID);

                                // Removes later repeats, ignoring case, and keeps first
                                // occurrences in order; the same index is removed from the names,
                                // and j-- rechecks the element that shifted into place. For
                                // example, IDs [7,3,7,7] with names [Maths,Art,Maths,Maths] become
                                // [7,3] and [Maths,Art].
                                for (int i = 0; i < listarrSubjectID.size(); i++) {

                                    for (int j = i + 1; j < listarrSubjectID.size(); j++) {

                                        if (listarrSubjectID.get(i).equalsIgnoreCase(listarrSubjectID.get(j))) {
                                            listarrSubjectID.remove(j);
                                            uArrSubjectName.remove(j);
                                            j--;
                                        }
                                    }

                                }

                                // A null ID paired with "General" is placed at index 0, so picking
                                // the first row sends no subject.
                                Util.uArrSubjectID.add(0, null);
                                Util.uArrSubjectID.addAll(listarrSubjectID);

                                Util.uArrSubjectName.add(0, "General");
                                Util.uArrSubjectName.addAll(uArrSubjectName);

                                Log.v("Util.uArrSubjectID", String.valueOf(Util.uArrSubjectID));
                                Log.v("Util.uArrSubjectName", String.valueOf(Util.uArrSubjectName));

                                System.out.println(String.valueOf(Util.uArrSubjectID));
                                System.out.println(String.valueOf(Util.uArrSubjectName));


                                // The class IDs become unique and sorted as strings, so "10" sorts
                                // before "9".
                                ArrayList<String> listarrClassDivMappedID = new ArrayList<String>();
                                listarrClassDivMappedID.addAll(arrayClassDivMappedID);
                                Set<String> wslistarrClassDivMappedID = new HashSet<String>();
                                wslistarrClassDivMappedID.addAll(arrayClassDivMappedID);

                                arrayClassDivMappedID.clear();
                                arrayClassDivMappedID.addAll(wslistarrClassDivMappedID);
                                Collections.sort(arrayClassDivMappedID);

                                // For each sorted ID in turn, the original rows are scanned from
                                // the start, and the first row with that ID supplies its class and
                                // division name; j = -1 restarts the scan. For example, IDs
                                // [5,3,5] and names [A,B,A] with sorted IDs [3,5] give names
                                // [B,A].
                                int ik = 0;
                                for (int j = 0; j < listarrClassDivMappedID.size(); j++) {

                                    if (arrayClassDivMappedID.get(ik).equalsIgnoreCase(listarrClassDivMappedID.get(j))) {
                                        arrayClassName1.add(arrayClassName.get(j));
                                        arrayDivisionName1.add(arrayDivisionName.get(j));
                                        ik++;

                                        // The loop stops once every unique ID has been matched; an
                                        // ID that had no row would let the scan run to the end of
                                        // the list.
                                        if (arrayClassDivMappedID.size() == ik) {
                                            break;
                                        }
                                        j = -1;
                                    }

                                }

                                Log.v("sortClassName", String.valueOf(arrayClassName1));
                                Log.v("sortDivisionName", String.valueOf(arrayDivisionName1));


                                // The listener captures these local lists, so each successful
                                // response installs a new picker over its own data.
                                layClass.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog dialog = new Dialog(SendDigital_diary.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);

                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();

                                        ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);

                                        // The three lists passed here line up by position because
                                        // the mapping loop adds one name and one division per
                                        // sorted ID.
                                        lv.setAdapter(new SendDigital_diary.AdpterforgetClass(SendDigital_diary.this, arrayClassDivMappedID, arrayClassName1, arrayDivisionName1));

                                        TextView txtDialogHead = (TextView) dialog.findViewById(R.id.titledialog);
                                        txtDialogHead.setText("Select Class");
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


                                                // The same position indexes all three lists, which
                                                // match the adapter rows.
                                                Util.uClassDivMappedID = arrayClassDivMappedID.get(position);
                                                Util.uClassName = arrayClassName1.get(position);
                                                Util.uDivisionName = arrayDivisionName1.get(position);

                                                // Every branch shows the class label, reloads the
                                                // students and closes the dialog; the copy is
                                                // updated when the class changes. Re-picking the
                                                // same class still reloads students, which also
                                                // resets the subject, title, description and
                                                // attachment name.
                                                if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
                                                    txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);

                                                    DigitalDairyStudent();
                                                    dialog.dismiss();

                                                } else {

                                                    if (Util.uClassDivMappedIDCopy == null) {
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


                                            }
                                        });
                                    }
                                });

                            } else {
                                // With no records, the class label never gets a listener, so no
                                // class can be picked on this visit.
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            // Network errors only hide the progress dialog; the user sees no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {
            // The Command field selects the server operation; for this command only the school,
            // staff, academic year, source and user fields carry values.
            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<String, Object>();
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
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);

                Log.v("requestpar", String.valueOf(params));

                // String.getBytes uses the platform default charset, which on Android is UTF-8,
                // matching the content type declared below.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);


    }


    /**
     * Rows show the class ID in sectionid and "Class  Division" in classn; the row count follows
     * the ID list, so the name lists must be at least as long.
     */
    public class AdpterforgetClass extends BaseAdapter {
        LayoutInflater minflator;
        Context context;
        ArrayList<String> ClassDivMappedID;
        ArrayList<String> ClassName;
        ArrayList<String> DivisionName;


        public AdpterforgetClass(Context context, ArrayList<String> ClassDivMappedID,
                                 ArrayList<String> ClassName, ArrayList<String> DivisionName) {
            this.context = context;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; otherwise one is inflated from the textview
            // layout. The typeface is loaded from assets for each row.
            minflator = LayoutInflater.from(context);

            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }


            TextView compid = (TextView) convertView.findViewById(R.id.sectionid);
            compid.setText(ClassDivMappedID.get(position));

            TextView Firmnam = (TextView) convertView.findViewById(R.id.classn);
            // The name is set only when the position falls within ClassName; otherwise a recycled
            // row keeps its previous text.
            if (position < ClassName.size()) {
                Firmnam.setText(ClassName.get(position) + "  " + DivisionName.get(position));
            }
            Firmnam.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }

        /**
         * A ListView calls only getView; this method is used when the adapter backs a Spinner.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);

            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }

            TextView compid = (TextView) convertView.findViewById(R.id.sectionid);
            compid.setText(ClassDivMappedID.get(position));


            TextView Firmnam = (TextView) convertView.findViewById(R.id.classn);
            Firmnam.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            Firmnam.setText(ClassName.get(position) + "  " + DivisionName.get(position));

            return convertView;
        }
    }


    /**
     * Backs both the subject and student pickers; index 0 holds a null ID ("General" or "All
     * Student"), and a null ID shows as empty text.
     */
    public class AdpterforgetStudent extends BaseAdapter {
        LayoutInflater minflator;
        Context context;
        ArrayList<String> StudentId;
        ArrayList<String> Studentname;


        public AdpterforgetStudent(Context context, ArrayList<String> StudentId, ArrayList<String> Studentname) {
            this.context = context;
            this.StudentId = StudentId;
            this.Studentname = Studentname;

        }

        @Override
        public int getCount() {
            return StudentId.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);

            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }


            TextView compid = (TextView) convertView.findViewById(R.id.sectionid);
            compid.setText(StudentId.get(position));

            TextView Firmnam = (TextView) convertView.findViewById(R.id.classn);
            Firmnam.setText(Studentname.get(position));
            Firmnam.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);

            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }

            TextView compid = (TextView) convertView.findViewById(R.id.sectionid);
            compid.setText(StudentId.get(position));


            TextView Firmnam = (TextView) convertView.findViewById(R.id.classn);
            Firmnam.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            Firmnam.setText(Studentname.get(position));

            return convertView;
        }
    }

    /**
     * Fetches the students of the chosen class with GET_STUDENT, selects "All Student" by default,
     * and starts a fresh entry by clearing the subject, attachment name and both texts. It must
     * run after Util.uClassDivMappedID is set, because the request body reads that field.
     */
    private void DigitalDairyStudent() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            // Same unwrapping as in DigitalDairy: the first and last characters
                            // are dropped, then every backslash.
                            String response1 = response.substring(1, response.length() - 1);
                            // With no students the label goes back to "Select Student", which both
                            // blocks the submit check and stops the student picker from opening.
                            if (response1.equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                                txtStudent.setText("Select Student");

                            } else {

                                response1 = response1.replaceAll("\\\\", "");
                                Log.v("Response MarkAttendence", response1);
                                JSONArray jsonArray = new JSONArray(response1);
                                int answer = jsonArray.length();

                                ArrayList<String> StudentId = new ArrayList<>();
                                ArrayList<String> Studentname = new ArrayList<>();

                                // A row missing StudentID or StudentName throws and is skipped,
                                // with the same risk of uneven lists as in DigitalDairy.
                                for (int i = 0; i < answer; i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        StudentId.add(obj.getString("StudentID"));
                                        Studentname.add(obj.getString("StudentName"));


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A null ID and the name "All Student" are added at index 0 of
                                // their lists, keeping IDs and names aligned.
                                StudentId.add(0, null);

                                ArrayList<String> newStudentID = new ArrayList<String>();
                                newStudentID.addAll(StudentId);

                                ArrayList<String> newStudentName = new ArrayList<String>();
                                newStudentName.addAll(Studentname);


                                newStudentName.add(0, "All Student");


                                Log.v("newStudentID", String.valueOf(newStudentID));
                                Log.v("newStudentName", String.valueOf(newStudentName));

                                // The default pick is index 0, so a submit without opening the
                                // picker sends a null StudentID.
                                txtStudent.setText(newStudentName.get(0));
                                Util.uDDStudentID = newStudentID.get(0);

                                txtSubject.setText("Select Subject");
                                Util.userProfilePic = null;
                                edtTitle.getText().clear();
                                edtDescription.getText().clear();
                                edtTitle.setHint("Title");
                                edtDescription.setHint("Digital Diary Description");


                                // Each response installs a new listener over its own lists; the
                                // picker opens only while the label is not the "Select Student"
                                // placeholder.
                                layStudent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (!txtStudent.getText().toString().equalsIgnoreCase("Select Student")) {
                                            final Dialog dialog = new Dialog(SendDigital_diary.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setCancelable(false);
                                            dialog.setContentView(R.layout.spinner_dailog);
                                            dialog.show();

                                            ListView lv = (ListView) dialog.findViewById(R.id.listsenddigital);
                                            lv.setAdapter(new SendDigital_diary.AdpterforgetStudent(SendDigital_diary.this, newStudentID, newStudentName));

                                            TextView txtDialogHead = (TextView) dialog.findViewById(R.id.titledialog);
                                            txtDialogHead.setText("Select Student");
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

                                                    // The position indexes both lists, which are aligned
                                                    // because both got their index 0 entry.
                                                    Util.uDDStudentID = newStudentID.get(position);
                                                    Util.uDDStudentName = newStudentName.get(position);


                                                    // Picking "All Student" sets the copy to null;
                                                    // otherwise the copy follows the new ID when it
                                                    // changes. Every branch sets the label and closes
                                                    // the dialog.
                                                    if (Util.uDDStudentID == null) {
                                                        Util.uDDStudentIDCopy = Util.uDDStudentID;
                                                        txtStudent.setText(Util.uDDStudentName);
                                                        dialog.dismiss();

                                                    } else {
                                                        if (Util.uDDStudentID.equalsIgnoreCase(Util.uDDStudentIDCopy)) {
                                                            txtStudent.setText(Util.uDDStudentName);
                                                            dialog.dismiss();


                                                        } else {
                                                            Util.uDDStudentIDCopy = Util.uDDStudentID;
                                                            txtStudent.setText(Util.uDDStudentName);
                                                            dialog.dismiss();
                                                        }
                                                    }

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

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

            }
        }) {
            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                // The class comes from the last class pick, which set Util.uClassDivMappedID just
                // before this request was made.
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_STUDENT");
                params.put("Title", null);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);

                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Sends the finished entry with the INSERT_DEGITALDIARY command, using every Util field set by
     * the pickers, the submit handler and the photo upload.
     */
    private void SendDigitalButton() {

        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            String response1 = response.substring(1, response.length() - 1);
                            // The server's exact "Invalide School Code" text is compared ignoring
                            // case; any other reply is treated as a JSON array of
                            // acknowledgements.
                            if (response1.equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                response1 = response1.replaceAll("\\\\", "");
                                Log.v("Response sendDD", response1);
                                JSONArray jsonArray = new JSONArray(response1);
                                int answer = jsonArray.length();

                                String flag = null;
                                // Each row overwrites flag, so the ACK of the last readable row
                                // decides the outcome; rows without ACK are skipped.
                                for (int i = 0; i < answer; i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        flag = obj.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // With no ACK at all the user is asked to retry; "INSERTED" clears
                                // the form; any other ACK text is shown to the user as it came.
                                if (flag == null) {
                                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                                } else if (flag.equalsIgnoreCase("INSERTED")) {
                                    Toast.makeText(getApplicationContext(), "Digital diary sent successfully ", Toast.LENGTH_LONG).show();
                                    txtClass.setText("Select Class");
                                    txtSubject.setText("Select Subject");
                                    txtStudent.setText("Select Student");
                                    edtTitle.getText().clear();
                                    edtDescription.getText().clear();
                                    edtTitle.setHint("Title");
                                    edtDescription.setHint("Digital Diary Description");
                                    // The attachment name and label are reset so the next entry
                                    // starts with no image.
                                    Util.userProfilePic = null;
                                    txtUpload.setText("Attach");

                                } else {
                                    Toast.makeText(getApplicationContext(), "" + flag, Toast.LENGTH_LONG).show();
                                }


                            }


                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", Util.uDDStudentID);
                params.put("SubjectID", Util.uDDSubjectID);
                // The name is null when no photo was confirmed, when FTP failed, or after Cancel
                // or a new class pick cleared it.
                params.put("ImageName", Util.userProfilePic);
                Log.e("ImageName", "Value  " + Util.userProfilePic);
                params.put("Description", Util.uDDDescription);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "INSERT_DEGITALDIARY");
                params.put("Title", Util.uDDTitle);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);

                Log.e("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }


    /**
     * Uploads one file by FTP on a background thread and then updates the attachment label on the
     * UI thread. It reads the file from Util.destination, which its constructor sets.
     */
    public class FTPImage extends AsyncTask<Void, Void, String> {
        Context context;
        Dialog dialog;
        private ProgressDialog progressDialog;

        public FTPImage(Activity activity, Dialog confirmdialog, File destination) {
            context = activity;
            dialog = confirmdialog;
            progressDialog = new ProgressDialog(context);
            // The file is stored in the static Util.destination rather than in this task, and
            // doInBackground reads it back from there.
            Util.destination = destination;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and made non-cancelable, so the user cannot
            // dismiss it during the transfer.
            this.progressDialog.setMessage("Image is loading from SD card.Do not close app or press back button");
            this.progressDialog.show();
            progressDialog.setCancelable(false);

        }

        /**
         * Connects on port 21, switches to binary mode so the JPEG bytes are sent unchanged,
         * changes to FTP_DIR and stores the file. Only an IOException is turned into "failed".
         */
        @Override
        protected String doInBackground(Void... params) {
            SimpleFTP ftp;
            try {
                ftp = new SimpleFTP();
                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                ftp.bin();
                ftp.cwd(FTP_DIR);
                ftp.stor(Util.destination);
                ftp.disconnect();
                return "success";
            } catch (IOException e) {
                e.printStackTrace();
                return "failed";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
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
     * Used only on 2g. Posts the Base64 image to a separate endpoint along with the insert command
     * and every diary field, read from Util at send time, so the title and description are
     * whatever the last submit stored.
     */
    private void uploadBase64Image(final String imgString, final Dialog confirmdialog) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairyForWindowsPhone",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            // Same unwrapping as in the other requests: the outer characters are
                            // dropped, then every backslash.
                            String response1 = response.substring(1, response.length() - 1);

                            if (response1.equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {

                                response1 = response1.replaceAll("\\\\", "");
                                Log.v("Response student", response1);
                                JSONArray jsonArray = new JSONArray(response1);
                                int answer = jsonArray.length();

                                String flag = null;
                                for (int i = 0; i < answer; i++) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        flag = obj.getString("ACK");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Only a "SUCCESS" ACK shows the toast and closes the confirm
                                // dialog; any other ACK leaves the dialog open with no message.
                                if ("SUCCESS".equalsIgnoreCase(flag)) {
                                    Log.e("2g", "2ggggggggggggg suyceessx");
                                    Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!", Toast.LENGTH_LONG).show();

                                    confirmdialog.dismiss();

                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            // Network errors only hide the progress dialog; the confirm dialog stays open.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {
            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<String, Object>();

                // base64String carries the image itself; the remaining fields match
                // SendDigitalButton's insert body.
                params.put("base64String", imgString);
                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", Util.uDDStudentID);
                params.put("SubjectID", Util.uDDSubjectID);
                params.put("ImageName", Util.userProfilePic);
                Log.e("ImageName", "Value  " + Util.userProfilePic);
                params.put("Description", Util.uDDDescription);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "INSERT_DEGITALDIARY");
                params.put("Title", Util.uDDTitle);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);

                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);


    }


}
