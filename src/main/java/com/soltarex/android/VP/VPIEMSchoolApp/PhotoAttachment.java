/*
 * Runs a send screen's photo attachment from the first tap to the upload. A tap on the upload row
 * opens a three-item chooser: the camera path names the target file first and hands its content
 * URI to the camera app, while the gallery path names the file only when the picture comes back.
 * The owning activity must pass every onActivityResult call here. That call decodes the image,
 * shrinks and rewrites it when it came from the gallery or is 1 MB or more, and shows it in the
 * confirm dialog. Submit then uploads that same file, so dest is the state all three steps share.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The photo attachment of a send screen (Circular, SendHomeWork), as SendDigital_diary does it:
 * "Add Photo!" takes a picture with the camera or picks one from the gallery into PREFIX +
 * ddMMyyyyHHmmss.jpg (resized when large), the confirm dialog shows it, and Upload hands it to
 * FTPPhotoUpload and names it in Util.userProfilePic. The screen passes its onActivityResult on.
 */
class PhotoAttachment {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult, where any
     * code other than SELECT_FILE is handled as a camera result.
     */
    static final int REQUEST_CAMERA = 100;
    static final int SELECT_FILE = 200;

    private final Activity activity;
    private final String prefix;
    private final Dialog confirmdialog;
    private final ImageView imgv;
    /**
     * The JPEG being attached. setImageName sets it before the camera starts, or when a gallery
     * pick returns, and onActivityResult and the Submit button then read it.
     */
    private File dest;

    PhotoAttachment(final Activity activity, View layUpload, final TextView txtUpload, String prefix, final String message) {
        this.activity = activity;
        this.prefix = prefix;
        confirmdialog = new Dialog(activity);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        // The rotation buttons of the confirm layout are hidden, so this dialog only shows the
        // picture with Submit and Cancel.
        confirmdialog.findViewById(R.id.rotateleft).setVisibility(View.GONE);
        confirmdialog.findViewById(R.id.rotateright).setVisibility(View.GONE);
        confirmdialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only after onActivityResult has shown the dialog, so dest names the
                // written file. Its bare name goes to Util.userProfilePic, which SendHomeWork
                // later sends as AttachmentName.
                Util.userProfilePic = dest.getName();
                new FTPPhotoUpload(activity, confirmdialog, dest, txtUpload, message).execute();
            }
        });
        confirmdialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmdialog.dismiss();
            }
        });

        layUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {
                            // The file is named before the intent is built, because the camera
                            // writes straight into dest through the FileProvider URI.
                            setImageName();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The authority string must match the FileProvider declared for the
                            // app, and dest must lie in a path that provider serves, or
                            // getUriForFile throws.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity.getApplicationContext(),
                                    "com.soltarex.android.VP.VPIEMSchoolApp.provider", dest));
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        } else if (items[item].equals("Choose from Library")) {
                            // No file is named yet for a gallery pick; setImageName runs when the
                            // result arrives in onActivityResult.
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            activity.startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled camera or chooser, returns at once and
     * leaves dest and the dialog untouched.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            Bitmap bm;
            if (requestCode == SELECT_FILE) {
                setImageName();
                // The picked image is read through the content resolver from the URI in the result
                // intent.
                bm = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(data.getData()));
            } else {
                // For a camera result the picture is read back from the file the camera wrote into
                // dest.
                bm = BitmapFactory.decodeFile(dest.getAbsolutePath());
            }
            // Gallery images always take this branch, because nothing else writes them to dest.
            // Camera photos are rewritten only at 1024*1024 bytes or more. For example, a 3 MB
            // photo is resized with Util.getResizedBitmap(bm, 700) and saved as JPEG at quality
            // 90, while a 600 KB photo stays as the camera saved it.
            if (dest.length() >= 1024 * 1024 || requestCode == SELECT_FILE) {
                bm = Util.getResizedBitmap(bm, 700);
                FileOutputStream fos = new FileOutputStream(dest);
                bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            }
            imgv.setImageBitmap(bm);
            confirmdialog.show();
        } catch (Exception e) {
            // A failure in decoding, resizing or writing lands here and shows a toast instead of
            // the confirm dialog.
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the name from one Calendar reading as prefix + ddMMyyyy + HHmmss + .jpg in the
     * external storage root, e.g. H followed by 14 digits for SendHomeWork. It also leaves the two
     * parts in Util.strDate2 and Util.strtime2. Two picks within the same second get the same
     * name.
     */
    private void setImageName() {
        Calendar calander = Calendar.getInstance();
        Util.strDate2 = new SimpleDateFormat("ddMMyyyy", Locale.US).format(calander.getTime());
        Util.strtime2 = new SimpleDateFormat("HHmmss", Locale.US).format(calander.getTime());
        dest = new File(Environment.getExternalStorageDirectory(), prefix + Util.strDate2 + Util.strtime2 + ".jpg");
    }
}
