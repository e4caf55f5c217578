/*
 * Shows one leave attachment image full screen, with pinch zoom switched on only after the image
 * arrives. onCreate runs init first, because init sets the connectivity flag and builds the error
 * dialog that the following branch uses. If online, it shows a progress dialog and starts a
 * Picasso load whose MyImageTracker callback hides the dialog and, on success, enables zooming on
 * the PhotoViewAttacher wrapped around the same ImageView. The image URL and caption come from the
 * launching intent's "VAttachmentURL" and "VAttachmentName" extras.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.VP.VPIEMSchoolApp.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImageActivity extends AppCompatActivity {

    private ImageView img_backbtn;
    private ImageView zoomImageVw;
    private TextView zoomImgTitle;
    private ProgressDialog pDialog;
    private PhotoViewAttacher attacher;
    private ViewPager viewPager;
    private LinearLayout sliderLayout;
    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;
    private boolean connectivityState;
    private AlertDialog alt_Dialog;
    private String TAG="ShowImageActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show_image_activity);
        init();
        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        zoomImageVw = (ImageView) findViewById(R.id.zoomImageVw);
        zoomImgTitle = (TextView) findViewById(R.id.zoomImgTitle);
        sliderLayout = (LinearLayout) findViewById(R.id.sliderLayout);
        // The caption is set even when offline, since it comes straight from the intent and needs
        // no network.
        zoomImgTitle.setText(getIntent().getStringExtra("VAttachmentName"));
        if (connectivityState) {
            showProgressDialog();
            // Both NO_CACHE policies skip reading the disk and memory caches, so each opening
            // fetches the image from the network again; the placeholder shows while loading and
            // the error drawable if the load fails.
            Picasso.get().load(getIntent().getStringExtra("VAttachmentURL")).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.default_zompic).error(R.drawable.error_zoom_img).into(zoomImageVw, new ShowImageActivity.MyImageTracker());
            // Zooming is enabled once the image has loaded
            attacher = new PhotoViewAttacher(zoomImageVw);
            // Starting non-zoomable keeps the placeholder from being zoomed; onError never turns
            // zoom on, so a failed load leaves the error image fixed.
            attacher.setZoomable(false);
        } else {
            // Offline, no load is attempted, and this non-cancelable dialog closes only through
            // its OK button.
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImageActivity.this.finish();
            }
        });

    }

    private void init() {
        pDialog = new ProgressDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Loading...");
        // Connectivity is read once here; a later change in the connection does not retry the
        // load.
        connectivityManager = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(ShowImageActivity.this);
        connectivityState = checkInternet.isConnected(connectivityManager);
        alt_Dialog = new AlertDialog.Builder(ShowImageActivity.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setCancelable(false);
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both outcomes dismiss the progress dialog; only success unlocks zoom.
     */
    class MyImageTracker implements Callback {

        @Override
        public void onSuccess() {
            hideProgressDialog();
            attacher.setZoomable(true);
        }

        @Override
        public void onError(Exception e) {
            hideProgressDialog();
        }
    }

    private void showProgressDialog() {
        // The isFinishing check avoids showing or dismissing a dialog on a window that is being
        // torn down.
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
