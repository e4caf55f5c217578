/*
 * Lets a user apply for a student leave, or edit one already applied, with a from date, a to date,
 * a title, details and an optional picture attachment. On creation it sends a config request whose
 * answer limits the date picker to the academic year. A picture from the camera or the gallery is
 * previewed in a dialog that can rotate it, and confirming stores it as Base64 in mAttachmentStr.
 * Apply validates the form and POSTs it as JSON, and a successful answer opens ViewAppliedLeave.
 * Any intent extras switch to edit mode, which pre-fills the form, downloads the stored attachment
 * and locks it.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.google.android.material.snackbar.Snackbar;
import com.soltarex.android.VP.VPIEMSchoolApp.NavigationActivity;
import com.soltarex.android.VP.VPIEMSchoolApp.PrincipalDesk;
import com.soltarex.android.VP.VPIEMSchoolApp.R;
import com.soltarex.android.VP.VPIEMSchoolApp.Util;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForLeave extends NavigationActivity {

    /**
     * Views of the picture preview dialog. They are looked up once in onCreate, and their click
     * listeners are set again on each picture result.
     */
    ImageView imgv, leftrotate, rightrotate;
    Button confirmimg, cancelimg;
    TextView uploadimgtxt;
    Context context;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    /**
     * Camera output file. The Take Photo click sets it and the REQUEST_CAMERA branch of
     * onActivityResult reads it, so it must survive between the two calls.
     */
    private File dest;

    private Uri captured_image_uri;

    Dialog confirmdialog;
    /**
     * True when the activity was started with any extras. It selects edit mode for the title, the
     * upload area, the request command, Cancel and Back.
     */
    boolean EditFlag = false;
    private EditText edtFromDate, edtToDate, edtReason, edtDetails;
    private Button btnCalFromDate, btnCalToDate, btnCancel, btnApply;
    private LinearLayout layUpload;
    /**
     * Tells onDateSet which field the picked date is for: "from" or "to". Each opener sets it just
     * before it shows the picker.
     */
    String flagFromTo = "";
    /**
     * Values of the leave being edited, copied from the intent extras. ApplyLeaveID is sent back
     * with an edit request.
     */
    private String AttachmentName, AttachmentURL, CreatedOn, Reason, Status, Title, ApplyLeaveID, UserID, FromDate, ToDate, IsAttachment, Ack;

    TextView txtAttach;

    /**
     * Running total of the rotation clicks in degrees.
     */
    float angle = 0;

    /**
     * Queue tag shared by both requests this screen sends.
     */
    private String tag_json_obj = "jobj_req";
    private CheckInternet checkInternet;
    private ConnectivityManager connectivityManager;
    boolean connectivityState;
    private AlertDialog alt_Dialog;
    private ProgressDialog pDialog;
    private String TAG = ApplyForLeave.class.getSimpleName();

    /**
     * Start position of the date picker. onCreate sets it to today and nothing else here changes
     * it, so the picker always opens on today.
     */
    private int mDay = 0, mMonth = 0, mYear = 0;
    /**
     * mFromDate and mToDate hold MM/dd/yyyy text for the request, while the fields show
     * dd/MM/yyyy. mAttachmentStr is the Base64 picture that gets sent, or null when there is no
     * attachment.
     */
    private String mToDate = "", mFromDate = "", mTitle = "", mReason = "", mAttachmentStr = null;

    /**
     * Shows a toast when a connectivity broadcast reports no network or a network that is not
     * connected. It only warns and does not change any state.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                NetworkInfo ni = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);

                // A missing NetworkInfo extra counts as disconnected, so the warning also shows
                // then.
                if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {

                    Toast.makeText(context, "Internet Connection Lost. Switching to Offline Mode.", Toast.LENGTH_LONG).show();

                }
            }
        }
    };

    /**
     * Registers the connectivity receiver while the screen is in front. onPause undoes this, and
     * the two calls must stay paired because unregistering a receiver that is not registered
     * throws.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Academic year bounds from the config response. They stay null until that response parses,
     * and showDatePickerDialog applies only the bounds that are set.
     */
    private Date mAcaFromDate, mAcaToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Change Color of Status Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // One progress dialog shared by both requests. It is non-cancelable, so only a response or
        // an error handler closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The form layout is inflated into the frame that the parent activity provides. It must be
        // added before init() looks up its views.
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.apply_for_leave_activity, null, false);
        frameLayout.addView(contentView);

        // EditFlag has to be set before init(), which picks the toolbar title from it.
        if (getIntent().getExtras() != null) {
            EditFlag = true;
        }
        init();
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold_0.ttf");
        edtFromDate.setTypeface(tf1);
        edtToDate.setTypeface(tf1);
        edtReason.setTypeface(tf1);
        edtDetails.setTypeface(tf1);

        // Only queues the config request. The picker bounds arrive later, so a picker opened
        // before the response has no limits.
        ApplyForStudentLeaveAcaYear();
        // Calendar Start
        final Calendar mCurrentDate = Calendar.getInstance();
        mYear = mCurrentDate.get(Calendar.YEAR);
        mMonth = mCurrentDate.get(Calendar.MONTH);
        mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        // if edit flag is true
        if (getIntent().getExtras() != null) {
            EditFlag = true;
            ApplyLeaveID = getIntent().getStringExtra("VApplyLeaveID");
            UserID = getIntent().getStringExtra("VUserID");
            FromDate = getIntent().getStringExtra("VFromDate");
            ToDate = getIntent().getStringExtra("VToDate");
            Title = getIntent().getStringExtra("VTitle");
            Reason = getIntent().getStringExtra("VReason");
            Status = getIntent().getStringExtra("VStatus");
            IsAttachment = getIntent().getStringExtra("VIsAttachment");
            AttachmentName = getIntent().getStringExtra("VAttachmentName");
            AttachmentURL = getIntent().getStringExtra("VAttachmentURL");
            Ack = getIntent().getStringExtra("VAck");
            CreatedOn = getIntent().getStringExtra("VCreatedOn");


            // The dates from the intent are taken as dd/MM/yyyy. The fields get the re-formatted
            // text, and the M fields get the MM/dd/yyyy form that the request sends. Each value is
            // null when it cannot be parsed.
            edtFromDate.setText(parseDateToddMMyyyy(FromDate));
            edtToDate.setText(parseDateToddMMyyyy(ToDate));
            mFromDate = parseDateToMMddyyyy(FromDate);
            mToDate = parseDateToMMddyyyy(ToDate);
            edtReason.setText(Title);
            edtDetails.setText(Reason);

            // The literal text "null" is also treated as having no attachment.
            if (AttachmentName != null && !AttachmentName.equalsIgnoreCase("null")) {
                txtAttach.setText(AttachmentName);
                Log.e("attachname", AttachmentName);

            }

            //To get byte array from image url, on its own thread: Android refuses network access on the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // mAttachmentStr is written from this background thread. If the download fails
                    // it is null, and an update then sends no attachment.
                    mAttachmentStr = getByteArrayFromImageURL(AttachmentURL);
                    Log.e("attachmentstr", "" + mAttachmentStr);
                }
            }).start();
            // In edit mode the upload area only explains that the attachment cannot be edited. The
            // picker listener below is set only when EditFlag is false, so this one stays.
            layUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(ApplyForLeave.this)

                            .setTitle("Attachment can not be edited")


                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                // Empty on purpose: the dialog button closes the dialog by itself.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            });

            btnApply.setText("Update");

        }

        btnCalFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCalFromDate.setError(null);
                // Marks the pick for the From field before the picker opens.
                flagFromTo = "from";
                showDatePickerDialog();

            }
        });

        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtFromDate.setError(null);
                flagFromTo = "from";
                showDatePickerDialog();

            }
        });
        btnCalToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The To picker opens only when the From field has text. The "to" branch of
                // onDateSet parses that text to compare the dates.
                if (edtFromDate.length() > 0 || !edtFromDate.getText().toString().equalsIgnoreCase("")) {
                    btnCalToDate.setError(null);
                    flagFromTo = "to";
                    showDatePickerDialog();
                } else {
                    Snackbar snackbar1 = Snackbar.make(contentView, "Please select From Date", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                }
            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtFromDate.length() > 0 || !edtFromDate.getText().toString().equalsIgnoreCase("")) {
                    edtToDate.setError(null);
                    flagFromTo = "to";
                    showDatePickerDialog();
                } else {
                    Snackbar snackbar1 = Snackbar.make(contentView, "Please select From Date first", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                }
            }
        });

        //Dialog Box Details Are:
        confirmdialog = new Dialog(ApplyForLeave.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = (TextView) confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);

        // layUpload click event
        if (EditFlag == false) {
            layUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a 2G connection the user is asked to switch. Yes runs onBackPressed,
                    // which opens PrincipalDesk and finishes here because EditFlag is false, and
                    // then opens the system settings. No finishes the activity and ends the
                    // process.
                    if (Util.getNetworkType(ApplyForLeave.this).equalsIgnoreCase("2g")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyForLeave.this);
                        builder.setMessage("Your current mode is 2g. Please switch to 3g/4g.");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                onBackPressed();
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                System.exit(0);
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        final CharSequence[] items = {"Take Photo", "Choose from Library", "Remove Attachment", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyForLeave.this);
                        builder.setTitle("Add Photo");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {

                                // The camera writes its full-size picture to dest through a
                                // FileProvider content URI. The name is "A" plus ddMMyyyy plus
                                // hhmmss plus ".jpg", placed in the external storage root.
                                if (items[item].equals("Take Photo")) {
                                    Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    final SimpleDateFormat sdfDate = new SimpleDateFormat("ddMMyyyy", Locale.US);
                                    final SimpleDateFormat sdfTime = new SimpleDateFormat("hhmmss", Locale.US);
                                    final Calendar cal = Calendar.getInstance();
                                    // The timestamp is stored in static Util fields, which are
                                    // shared with the rest of the app.
                                    Util.strDate2 = sdfDate.format(cal.getTime());
                                    Util.strtime2 = sdfTime.format(cal.getTime());

                                    String file_name = "A" + Util.strDate2 + Util.strtime2 + ".jpg";
                                    dest = Environment.getExternalStorageDirectory();
                                    dest = new File(dest, file_name);
                                    intentPicture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(getApplicationContext(), "com.soltarex.android.VP.VPIEMSchoolApp.provider",
                                                    dest));
                                    // Logs 0 while the file does not exist yet, because
                                    // File.length() returns 0 for a missing file.
                                    Log.e("data length", "" + dest.length());
                                    startActivityForResult(intentPicture, REQUEST_CAMERA);
                                } else if (items[item].equals("Choose from Library")) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_PICK,
                                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");
                                    startActivityForResult(
                                            Intent.createChooser(intent, "Select File"),
                                            SELECT_FILE);
                                } else if (items[item].equals("Remove Attachment")) {
                                    // Removing clears what getBody sends and puts the label back
                                    // to its default text.
                                    mAttachmentStr = null;
                                    txtAttach.setText("Attach file (Certificates)");
                                    dialog.dismiss();

                                } else if (items[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
        }

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at each click rather than relying on the value
                // read in init().
                connectivityState = checkInternet.isConnected(connectivityManager);
                if (connectivityState) {
                    if (validateField()) {
                        // The text is copied into fields because getBody reads them later, when
                        // the request is sent.
                        mReason = edtDetails.getText().toString();
                        mTitle = edtReason.getText().toString();

                        // The request is only queued. The response handler opens ViewAppliedLeave
                        // once the leave is stored, and keeps the form when it is not.
                        ApplyForStudentLeave();
                    }
                } else {
                    alt_Dialog.setMessage("Internet Connection is not Available..");
                    alt_Dialog.show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode Cancel goes back to the leave list. For a new leave it only clears
                // the form and stays here.
                if (EditFlag) {

                    Intent intent = new Intent(ApplyForLeave.this, ViewAppliedLeave.class);
                    startActivity(intent);
                    finish();

                } else {
                    clearData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick does nothing, so any earlier attachment stays.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Size in MB. The integer division by 1024L truncates to whole KB first. A file of
                // 2,500,000 bytes gives 2441 KB, then 2.38, so it is passed to
                // Util.getResizedBitmap with 800. A file of 900,000 bytes gives 0.86 and is kept
                // as decoded.
                float mySize = (dest.length() / 1024L) / 1024f;
                String size = Float.toString(mySize);
                Log.e("Size exact", "" + size);

                Bitmap bitmap = BitmapFactory.decodeFile(dest.getAbsolutePath());
                if (mySize >= 1) {
                    bitmap = Util.getResizedBitmap(bitmap, 800);
                }
                bytes.reset();
                // The bitmap is re-encoded as JPEG at quality 100. mAttachmentStr is set from
                // these bytes before the file write below, so it holds the image even if that
                // write fails. Cancel in the preview puts back the attachment held before.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                byte[] byteArray = bytes.toByteArray();
                // Saved before the new picture replaces it, so the Cancel handler below can put it
                // back.
                final String previousAttachment = mAttachmentStr;
                mAttachmentStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                try {
                    // Overwrites the camera file with the re-encoded bytes. The size is measured
                    // again only for the log.
                    dest.createNewFile();
                    FileOutputStream out = new FileOutputStream(dest);
                    out.write(byteArray);
                    out.close();
                    mySize = (dest.length() / 1024L) / 1024f;
                    size = Float.toString(mySize);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("final Size exact", "" + size);
                // The preview is decoded from the file just written, so it shows the resized
                // picture. If the write failed, it shows the original capture.
                Util.uAttachmentLeave = BitmapFactory.decodeFile(dest.getAbsolutePath());

                imgv.setImageBitmap(Util.uAttachmentLeave);
                confirmdialog.show();

                // The image is already encoded, so Confirm only sets the label. The name is built
                // again from the current time, so it can differ from dest's name.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleDateFormat sdfDate = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        SimpleDateFormat sdfTime = new SimpleDateFormat("hhmmss", Locale.US);
                        Calendar cal = Calendar.getInstance();

                        Util.strDate2 = sdfDate.format(cal.getTime());
                        Util.strtime2 = sdfTime.format(cal.getTime());

                        String file_name = "A" + Util.strDate2 + Util.strtime2 + ".jpg";
                        txtAttach.setText(file_name);
                        confirmdialog.dismiss();
                    }
                });
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAttachmentStr = previousAttachment;
                        // cancel() followed by dismiss() leaves the dialog closed either way.
                        confirmdialog.cancel();
                        confirmdialog.dismiss();

                    }
                });

            } else if (requestCode == SELECT_FILE) {
                // The gallery result is read through a loader run in the calling thread. Only the
                // first row's path is used.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                // A provider without a file path column leaves the picture's own address to name it.
                final String selectedImagePath = column_index >= 0 && cursor.getString(column_index) != null
                        ? cursor.getString(column_index) : selectedImageUri.getLastPathSegment();
                Log.v("selectedImagePath", selectedImagePath);
                // The label is the last path segment with spaces turned into underscores. For
                // example "/pics/My Pic.jpg" becomes "My_Pic.jpg".
                String[] pathParts = selectedImagePath.split("/");
                final String imgName = pathParts[pathParts.length - 1].replaceAll(" ", "_");
                Log.e("imagename", imgName);
                Bitmap bm = null;
                Uri uri = data.getData();
                try {
                    // Decoding reads the content URI itself, not the path. If it fails, bm stays
                    // null and the steps below see null.
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Log.d(TAG,String.valueOf(bm));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The size comes from the path. For a path with no file, length() is 0, which
                // keeps mySize below 1 and skips the resize.
                File file = new File(selectedImagePath);
                // calculating size of image
                float mySize = (file.length() / 1024L) / 1024f;
                String size = Float.toString(mySize);
                Log.e("Size exact", size);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                try {
                    // Any exception while resizing or showing the preview is caught and shown as
                    // "Image Not Found". The dialog then stays closed.
                    if (mySize >= 1) {
                        bm = Util.getResizedBitmap(bm, 800);
                        Log.e("Size of image else", "" + bm.getByteCount());
                    }

                    Util.uAttachmentLeave = bm;
                    imgv.setImageBitmap(Util.uAttachmentLeave);
                    confirmdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                // Captured before the rotate handlers run. Confirm encodes Util.uAttachmentLeave,
                // which holds the rotated picture; Cancel puts back the attachment held before.
                final String previousAttachment = mAttachmentStr;
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // angle is a running total kept across clicks and picks. Each click
                        // rotates the current Util.uAttachmentLeave by a further 90 degrees.
                        angle = angle - 90;
                        // Rotates the picture held at the moment, not the original, so repeated
                        // clicks add up. The rotated picture is re-encoded at once as JPEG at
                        // quality 100.
                        Bitmap bitmap = rotateImage(Util.uAttachmentLeave, -90);
                        imgv.setImageBitmap(bitmap);
                        Util.uAttachmentLeave = bitmap;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] imageInByte = baos.toByteArray();
                        mAttachmentStr = Base64.encodeToString(imageInByte, Base64.DEFAULT);
                    }
                });

                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        angle = angle + 90;
                        Bitmap bitmap = rotateImage(Util.uAttachmentLeave, 90);
                        imgv.setImageBitmap(bitmap);
                        Util.uAttachmentLeave = bitmap;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] imageInByte = baos.toByteArray();
                        mAttachmentStr = Base64.encodeToString(imageInByte, Base64.DEFAULT);

                    }
                });
                // Confirm encodes the shown picture as PNG into mAttachmentStr and clears the
                // shared Util.uAttachmentLeave.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // If Util.uAttachmentLeave is null the exception is caught, and
                            // mAttachmentStr keeps its last value. The label is still set and the
                            // dialog closed.
                            Util.uAttachmentLeave.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageInByte = baos.toByteArray();
                            mAttachmentStr = Base64.encodeToString(imageInByte, Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Util.uAttachmentLeave = null;

                        txtAttach.setText(imgName);
                        confirmdialog.dismiss();
                    }
                });
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAttachmentStr = previousAttachment;
                        confirmdialog.cancel();
                        confirmdialog.dismiss();

                    }
                });
            }
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees, with filtering on. The size follows the
     * rotated bounds, so an 800x600 picture turned by 90 gives 600x800.
     */
    private Bitmap rotateImage(Bitmap src, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Opens one picker whose result goes to the field named by flagFromTo. Each accepted date is
     * stored twice: dd/MM/yyyy in the field and MM/dd/yyyy in mFromDate or mToDate.
     */
    public void showDatePickerDialog() {

        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            String dayNew, monthNew, dateFormate, dateFormate1;

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Day and month are padded to two digits. The picker's month counts from 0, so day
                // 7 with month 2 gives "07" and "03": the field shows 07/03/year and the request
                // gets 03/07/year.
                if (dayOfMonth >= 0 && dayOfMonth <= 9) {
                    dayNew = "0" + String.valueOf(dayOfMonth);
                } else {
                    dayNew = String.valueOf(dayOfMonth);
                }
                month = month + 1;
                if (month >= 0 && month <= 9) {
                    monthNew = "0" + String.valueOf(month);
                } else {
                    monthNew = String.valueOf(month);
                }
                dateFormate = dayNew + "/" + monthNew + "/" + year;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                dateFormate1 = monthNew + "/" + dayNew + "/" + year;

                Date appointmentDate = null;
                try {
                    // appointmentDate is the picked day parsed back, used in the order checks
                    // below.
                    appointmentDate = sdf.parse(dateFormate);
                    Log.e("datelog", String.valueOf(appointmentDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (flagFromTo.equalsIgnoreCase("from")) {
                    // When To is still empty, the From pick fills both fields, so a single-day
                    // leave needs one pick.
                    if (edtToDate.getText().toString().equalsIgnoreCase("") || edtToDate.getText().toString().isEmpty()) {
                        edtFromDate.setText(dateFormate);
                        Log.e("Date selected", "Date " + dateFormate1);
                        mFromDate = dateFormate1;
                        edtToDate.setText(dateFormate);
                        mToDate = dateFormate1;
                    } else {


                        try {
                            // A new From is refused only when it falls after the current To. The
                            // same day is accepted, because before() is false for equal dates.
                            if (sdf.parse(edtToDate.getText().toString()).before(appointmentDate)) {
                                Toast.makeText(ApplyForLeave.this, "Invalid date selected.", Toast.LENGTH_SHORT).show();
                            } else {


                                edtFromDate.setText(dateFormate);
                                mFromDate = dateFormate1;
                                Log.e("Date selected", "Date " + dateFormate1);

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (flagFromTo.equalsIgnoreCase("to")) {
                    try {
                        // A To before From is refused. The same day is allowed.
                        if (appointmentDate.before(sdf.parse(edtFromDate.getText().toString()))) {
                            Toast.makeText(ApplyForLeave.this, "Invalid date selected.", Toast.LENGTH_SHORT).show();
                        } else {
                            edtToDate.setText(dateFormate);
                            mToDate = dateFormate1;
                            Log.e("Date selected", "To " + dateFormate1);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, mYear, mMonth, mDay);
        // academic year range is only known once the config request succeeded
        if (mAcaFromDate != null) {
            picker.getDatePicker().setMinDate(mAcaFromDate.getTime());
        }
        if (mAcaToDate != null) {
            picker.getDatePicker().setMaxDate(mAcaToDate.getTime());
        }
        picker.show();
    }

    /**
     * Looks up the form views and sets up the connectivity checker and the error dialog. It must
     * run after the layout is added to the frame and after EditFlag is set.
     */
    private void init() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (EditFlag) {
            toolbar_title.setText("Edit Leave");
        } else {
            toolbar_title.setText("Apply for Leave");
        }
        Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        toolbar_title.setTypeface(tf);


        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(context);
        connectivityState = checkInternet.isConnected(connectivityManager);
        // One error dialog reused for every "no internet" message. Its OK button only closes it.
        alt_Dialog = new AlertDialog.Builder(ApplyForLeave.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        edtToDate = (EditText) findViewById(R.id.edtToDate);
        edtFromDate = (EditText) findViewById(R.id.edtFromDate);
        btnCalFromDate = (Button) findViewById(R.id.btnCalFromDate);
        btnCalToDate = (Button) findViewById(R.id.btnCalToDate);
        edtReason = (EditText) findViewById(R.id.edtReason);
        edtDetails = (EditText) findViewById(R.id.edtDetails);

        btnApply = (Button) findViewById(R.id.btnApply);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        layUpload = (LinearLayout) findViewById(R.id.layUpload);
        txtAttach = (TextView) findViewById(R.id.txtAttach);
    }

    /**
     * Checks the fields in screen order. It marks the first empty one with an error and returns
     * false, so only one error shows at a time. Only the date texts are trimmed; the title and
     * details are checked as typed.
     */
    private boolean validateField() {

        String ToDate1 = edtToDate.getText().toString().trim();
        String FromDate1 = edtFromDate.getText().toString().trim();
        String Title1 = edtReason.getText().toString();
        String Reason1 = edtDetails.getText().toString();

        if (FromDate1.isEmpty() || FromDate1.equalsIgnoreCase("")) {
            edtFromDate.setError("Please select date!");
            return false;
        }else if (ToDate1.isEmpty() || ToDate1.equalsIgnoreCase("")) {
            edtToDate.setError("Please select date!");
            return false;
        } else if (Title1.isEmpty() || Title1.equalsIgnoreCase("")) {
            edtReason.setError("Please enter reason!");
            return false;
        } else if (Reason1.isEmpty() || Reason1.equalsIgnoreCase("")) {
            edtDetails.setError("Please enter details!");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Back goes to the leave list in edit mode and to PrincipalDesk otherwise. Both cases finish
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (EditFlag) {
            startActivity(new Intent(this, ViewAppliedLeave.class));
            finish();
        } else {
            startActivity(new Intent(this, PrincipalDesk.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Skipped once the activity is finishing, and when the dialog is already showing.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Queues a POST to the ApplyForStudentLeave endpoint and shows the progress dialog until a
     * response or an error arrives. The body is built in getBody when Volley sends the request,
     * from the fields set at the Apply click and from Util.selectedstudentid.
     */
    private void ApplyForStudentLeave() {
        showProgressDialog();

        StringRequest objectRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Studentinfo/ApplyForStudentLeave",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            // converting response in proper json array result
                            String Result = response.substring(1, response.length() - 1).replaceAll("\\\\", "");
                            Log.v("Resp_ApplyForLeave", Result);

                            JSONArray jrr = new JSONArray(Result);
                            JSONObject jobj = jrr.getJSONObject(0);
                            String ack = jobj.getString("ack");
                            String msg = jobj.getString("msg");
                            // A successful edit or new leave returns to the list.
                            if (ack.equalsIgnoreCase("Success")) {
                                if (EditFlag) {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    clearData();
                                    Intent intent = new Intent(ApplyForLeave.this, ViewAppliedLeave.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    clearData();
                                    startActivity(new Intent(ApplyForLeave.this, ViewAppliedLeave.class));
                                    finish();
                                }

                            } else if (ack.equalsIgnoreCase("AlreadyExists")) {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                            } else if (ack.equalsIgnoreCase("NotAllowed")) {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                            } else if (ack.equalsIgnoreCase("InvalidInput")) {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(getApplicationContext(), "Server error!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A body that does not parse gives a retry prompt and keeps the form.
                            Toast.makeText(getApplicationContext(), " Please Try Again", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), " Please Try Again", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> rawParameters = new HashMap<>();

                // The same keys are sent for a new leave and for an edit. The command value and
                // ApplyLeaveID tell the server which one it is.
                rawParameters.put("code", Util.selectedstudentid);
                rawParameters.put("fromdate", mFromDate);
                rawParameters.put("todate", mToDate);
                rawParameters.put("leavetitle", mTitle);
                rawParameters.put("leavereason", mReason);
                rawParameters.put("attachment", mAttachmentStr);
                if (EditFlag) {
                    rawParameters.put("command", "EditAppliedLeave");
                    rawParameters.put("ApplyLeaveID", ApplyLeaveID);
                } else {
                    rawParameters.put("command", "ApplyForLeave");
                }
                Log.v("requestpar", String.valueOf(rawParameters));
                // The map is sent as a JSON object, and the content type below declares it as
                // UTF-8 JSON.
                return new JSONObject(rawParameters).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(objectRequest, tag_json_obj);
    }

    /**
     * Asks the same endpoint for the leave configuration with the command ApplyForLeaveConfig. A
     * "ConfigSuccess" answer sets mAcaFromDate and mAcaToDate, which showDatePickerDialog uses as
     * the picker's minimum and maximum.
     */
    private void ApplyForStudentLeaveAcaYear() {
        showProgressDialog();
        StringRequest objectRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Studentinfo/ApplyForStudentLeave",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        try {
                            // converting response in proper json array result
                            String Result = response.substring(1, response.length() - 1).replaceAll("\\\\", "");
                            Log.v("ApplyForLeaveAcaYear", Result);

                            JSONArray jrr = new JSONArray(Result);
                            JSONObject jobj = jrr.getJSONObject(0);

                            if (jobj.getString("ack").equalsIgnoreCase("ConfigSuccess")) {

                                String acaYear = jobj.getString("minforedit");
                                String mAcaYearFromDate = jobj.getString("acafromdt");
                                String mAcaYearToDate = jobj.getString("acatodt");
                                // The config dates are dd-MM-yyyy, with dashes, unlike the form's
                                // slashes. If the first parses and the second fails, only the
                                // lower bound is set.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                try {
                                    mAcaFromDate = sdf.parse(mAcaYearFromDate);
                                    mAcaToDate = sdf.parse(mAcaYearToDate);
                                    Log.e("datelogaca", String.valueOf(mAcaFromDate) + String.valueOf(mAcaToDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Server error!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both the success path and a JSON failure, so the progress
                        // dialog always closes once a response arrives.
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> rawParameters = new HashMap<>();
                Log.e("Codeeeeeeee", "Codeeeeee  " + Util.selectedstudentid);
                rawParameters.put("code", Util.selectedstudentid);
                rawParameters.put("command", "ApplyForLeaveConfig");
                Log.v("requestpar", String.valueOf(rawParameters));
                return new JSONObject(rawParameters).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(objectRequest, tag_json_obj);
    }

    /**
     * Empties the four fields and drops the attachment. Error marks on the fields stay.
     */
    private void clearData() {

        edtFromDate.getText().clear();
        edtToDate.getText().clear();
        edtReason.getText().clear();
        edtDetails.getText().clear();
        mAttachmentStr = null;
        txtAttach.setText("Attach file (Certificates)");

    }

    /**
     * Parses and re-formats with the same dd/MM/yyyy pattern, which pads the day and month to two
     * digits; 5/3/year becomes 05/03/year. Text that cannot be parsed gives null.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Turns the dd/MM/yyyy text shown in the form into the MM/dd/yyyy value sent to the server.
     */
    public String parseDateToMMddyyyy(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "MM/dd/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {
            // For example 07/03/year becomes 03/07/year. Text that cannot be parsed gives null.
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Downloads the whole response body in 1024-byte chunks and returns it as Base64 in the same
     * DEFAULT form as the other attachment paths. Any exception is logged and null is returned. It
     * opens a network connection, so it must run off the main thread.
     */
    private String getByteArrayFromImageURL(String url) {
        try {
            URL imageUrl = new URL(url);
            URLConnection ucon = imageUrl.openConnection();
            InputStream is = ucon.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, read);
            }
            baos.flush();
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return null;
    }
}
