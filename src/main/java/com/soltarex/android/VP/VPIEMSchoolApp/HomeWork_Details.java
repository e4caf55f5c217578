/*
 * Shows one homework entry from Util.arrListHomeWork inside the NavigationActivity shell. onCreate
 * adds the layout to the shell's "frame" and fills the texts, rendering the title, subtitle and
 * message as HTML. It loads any attachment with Picasso and, when a student opens an unread entry,
 * reports it through PrincipalDesk_Details.UpdateReadOn. onBackPressed restarts the list that
 * matches the account type.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * One homework in full: the row that HomeworkStaff or HomeworkStudent put at
 * Util.selectedpositionDigitalDiary of Util.arrListHomeWork. Util.selectedDigitalDiaryID is the
 * homework's CommunicationID from the staff list and the student's CommunicationUserID (the
 * recipient entry) from the student list, so only a student's opening of an unread homework tells
 * the server it was read. Back returns to the list the user came from.
 */
public class HomeWork_Details extends NavigationActivity {

    /**
     * Passed to UpdateReadOn together with the entry's id.
     */
    private String TAG = "HomeWork_Details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, since the view is added to the frame on the next line.
        View v = inflater.inflate(R.layout.home_work_details, null, false);
        contentFrameLayout.addView(v);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(Util.toolbarName);
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        // Util.selectedpositionDigitalDiary must index an entry of Util.arrListHomeWork when this
        // screen starts.
        SearchClassForHomeWork homework = Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary);
        ((TextView) v.findViewById(R.id.txtSubject)).setText(homework.getSubjectName());
        ((TextView) v.findViewById(R.id.txtTitle)).setText(Html.fromHtml(homework.getTitle()));
        TextView subTitle = (TextView) v.findViewById(R.id.txtSubTitle);
        // A subtitle that is null, empty or the text "null" hides its view, so no blank line is
        // left.
        if (homework.getSubTitle() == null || homework.getSubTitle().isEmpty() || homework.getSubTitle().equalsIgnoreCase("null")) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(Html.fromHtml(homework.getSubTitle()));
        }
        ((TextView) v.findViewById(R.id.txtClass)).setText(homework.getClassDivision() + "  " + homework.getStaffFname());
        ((TextView) v.findViewById(R.id.txtDate)).setText(homework.getCreatedOn());
        TextView message = (TextView) v.findViewById(R.id.txtMessage);
        message.setText(Html.fromHtml(homework.getMessage()));
        // LinkMovementMethod makes the links in the HTML message tappable.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView attachment = (ImageView) v.findViewById(R.id.imgAttachment);
        // Only the text "null" in the attachment id hides the image; getAttachmentID is called
        // directly, so it must not return null.
        if (homework.getAttachmentID().equalsIgnoreCase("null")) {
            attachment.setVisibility(View.GONE);
        } else {
            Picasso.get().load(homework.getAttachment()).into(attachment);
        }

        // Both tests put the constant first, so a null user type or read date counts as no match
        // instead of throwing. An unread entry is one whose read date is the text "null".
        if ("STUD".equalsIgnoreCase(Util.uaUserTypeConst.get(0)) && "null".equalsIgnoreCase(homework.getReadOn())) {
            PrincipalDesk_Details.UpdateReadOn(TAG, String.valueOf(Util.selectedDigitalDiaryID));
        }
    }

    /** The list finished itself when it opened this screen, so Back starts it again. */
    @Override
    public void onBackPressed() {
        // The account type is the first entry of Util.uaUserTypeConst, which must not be empty.
        if ("STUD".equalsIgnoreCase(Util.uaUserTypeConst.get(0))) {
            startActivity(new Intent(this, HomeworkStudent.class));
        } else {
            startActivity(new Intent(this, HomeworkStaff.class));
        }
        finish();
    }
}
