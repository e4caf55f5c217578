/*
 * Runs the photo upload as an AsyncTask. onPreExecute shows a blocking dialog with the caller's
 * message. doInBackground talks FTP on a worker thread using the second entry of each Util FTP
 * array. onPostExecute, back on the main thread, closes both dialogs and writes the outcome into
 * txtUpload. The result passes between these steps as the string success or failed.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.jibble.simpleftp.SimpleFTP;

/**
 * Uploads the attached photo of a send screen (Circular, SendHomeWork) to the FTP upload folder
 * (Util.FTP*[1]), then closes the photo confirm dialog and shows the file name in txtUpload,
 * or "Attach" again and a toast when the upload failed.
 */
public class FTPPhotoUpload extends AsyncTask<Void, Void, String> {
    private ProgressDialog progressDialog;
    Context context;
    Dialog dialog;
    File destination;
    TextView txtUpload;
    String message;

    public FTPPhotoUpload(Activity activity, Dialog confirmdialog, File f, TextView txtUpload, String message) {
        context = activity;
        dialog = confirmdialog;
        progressDialog = new ProgressDialog(context);
        destination = f;
        this.txtUpload = txtUpload;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            SimpleFTP ftp = new SimpleFTP();
            ftp.connect(Util.FTPServerName[1], 21, Util.FTPUserName[1], Util.FTPPassword[1]);
            // Binary mode, so the image bytes are stored unchanged.
            ftp.bin();
            // stor runs only if changing into the folder worked; either call returning false gives
            // failed.
            boolean stored = ftp.cwd(Util.FTPURL[1]) && ftp.stor(destination);
            ftp.disconnect();
            return stored ? "success" : "failed";
        } catch (IOException e) {
            e.printStackTrace();
            return "failed";
        }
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
            // Shows the name kept in Util.userProfilePic, in black.
            txtUpload.setText(Util.userProfilePic);
            txtUpload.setTextColor(Color.BLACK);
        } else {
            txtUpload.setText("Attach");
            // Clears the stored name so it no longer refers to an upload that did not reach the
            // server.
            Util.userProfilePic = null;
            Toast.makeText(context, "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
        }
    }
}
