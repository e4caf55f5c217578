/*
 * Checks the eZcomLive video messages: staff compose and send videos to the students they pick,
 * and students read the titles and links, all checked against Host's server state. The tests reuse
 * DigitalDiaryTest's helpers: pick for single-choice pickers, tap, and row and rowView for list
 * rows. tick is added for the multi-choice pickers that close with an X button. The server starts
 * with one message in videoMessages, so a send is checked at index 1, and a refused send by the
 * array still holding one entry.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Host;

import static com.soltarex.android.VP.VPIEMSchoolApp.DigitalDiaryTest.pick;
import static com.soltarex.android.VP.VPIEMSchoolApp.DigitalDiaryTest.row;
import static com.soltarex.android.VP.VPIEMSchoolApp.DigitalDiaryTest.rowView;
import static com.soltarex.android.VP.VPIEMSchoolApp.DigitalDiaryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EZComLiveTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Ticks one row of the check-box picker that the given row opens, then closes it with X. */
    private static void tick(String picker, int row) {
        // The check box is reached through ListView.getChildAt, which counts only the rows that
        // are laid out, so the row must be among the visible ones.
        tap(picker);
        ((ListView) Host.findById("listsenddigital")).getChildAt(row).findViewById(R.id.AAkbx).performClick();
        tap("btnCancelDetailsDialog");
    }

    /**
     * Leaves the SendVideo_eZcomLive composer current with no class, subject, student or video
     * picked yet.
     */
    private static void openComposer() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("eZcomLive");
        Host.settle();
        tap("editprofile");
    }

    @Test
    public void staffListShowsTheSentMessagesAndComposes() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("eZcomLive");
        Host.settle();
        assertEquals(eZComLiveStaff.class, Host.current().getClass());
        assertEquals("Watch before class", row(0, "txtTitle"));
        // Each video in a row is written as its title, a colon, and its link.
        assertEquals("Fractions explained: https://video.school.example/fractions", row(0, "txtVideos"));
        tap("editprofile");
        assertEquals(SendVideo_eZcomLive.class, Host.current().getClass());
    }

    @Test
    public void sentVideosWithPhotoReachTheChosenStudent() throws Exception {
        openComposer();
        // Picks class 0, ticks the second student, picks subject 2, and ticks a video; each
        // summary label counts the ticks made in its picker.
        pick("spi_arr", 0);
        tick("spi_arr2", 1);
        assertEquals("You Selected 1 Student", ((TextView) Host.findById("spinrestudent")).getText().toString());
        pick("spi_arr3", 2);
        tick("spi_arrVideo", 2);
        assertEquals("You Selected 1 Video", ((TextView) Host.findById("spinrVideo")).getText().toString());
        ((EditText) Host.findById("editText")).setText("Plants");
        ((EditText) Host.findById("editDes")).setText("Watch it before the science class.");
        String photo = DigitalDiaryTest.takePhoto();
        // takePhoto uploads the picture into the uploads folder of the server's FTP root, and a
        // non-empty file there shows the upload finished before submit.
        assertTrue(new File(Host.server.ftpRoot(), "uploads/" + photo).length() > 0);

        tap("txtsubmit");
        // btnOK confirms the send; the stored message then holds the ticked video's id, the
        // photo's name, and the chosen student as its only recipient.
        tap("btnOK");
        assertEquals("sent successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject sent = Host.server.state().getAsJsonArray("videoMessages").get(1).getAsJsonObject();
        assertEquals("[\"2\"]", sent.get("VideoIDs").toString());
        assertEquals(photo, sent.get("ImageName").getAsString());
        assertEquals(1, sent.getAsJsonArray("Recipients").size());
        assertEquals("201", sent.getAsJsonArray("Recipients").get(0).getAsJsonObject().get("UserID").getAsString());

        // A successful send returns to the staff list, where the new message is row 0 and shows
        // the class with the student's name after it.
        assertEquals(eZComLiveStaff.class, Host.current().getClass());
        assertEquals("Plants", row(0, "txtTitle"));
        assertEquals("VI - A, Arjun Patel", row(0, "txtClass"));
        assertEquals("Parts of a plant: https://video.school.example/plants", row(0, "txtVideos"));
    }

    @Test
    public void noClassOrNoSubjectIsRefused() {
        openComposer();
        tap("txtsubmit");
        assertEquals("Select One Class", ShadowToast.getTextOfLatestToast());
        pick("spi_arr", 0);
        tap("txtsubmit");
        assertEquals("Select Subject", ShadowToast.getTextOfLatestToast());
        // Neither refusal stores a message, so the server still holds only its seeded one.
        assertEquals(1, Host.server.state().getAsJsonArray("videoMessages").size());
    }

    @Test
    public void studentSeesTheVideosTitlesAndLinks() {
        StartUpTest.signIn("priya.sharma", "stud456");
        Host.menu("eZcomLive");
        Host.settle();
        assertEquals(eZComLiveStudent.class, Host.current().getClass());
        assertEquals("Watch before class", row(0, "txtTitle"));
        assertEquals("Ravi Kumar", row(0, "txtClass"));
        TextView videos = (TextView) rowView(0).findViewById(R.id.txtVideos);
        assertEquals("Fractions explained: https://video.school.example/fractions", videos.getText().toString());
        // The link inside the video text is made clickable, so the TextView carries a URL span
        // pointing at it.
        assertEquals("https://video.school.example/fractions", videos.getUrls()[0].getURL());
    }

    @Test
    public void anotherClassSendsToItsOwnStudents() {
        openComposer();
        pick("spi_arr", 0);
        tick("spi_arr2", 1);
        tick("spi_arrVideo", 2);
        pick("spi_arr", 1);
        // Changing the class clears the ticked videos and resets the label to its placeholder, so
        // the new subject's video must be ticked again.
        assertEquals("Select Video", ((TextView) Host.findById("spinrVideo")).getText().toString());
        pick("spi_arr3", 0);
        tick("spi_arrVideo", 1);
        assertEquals("You Selected 1 Video", ((TextView) Host.findById("spinrVideo")).getText().toString());
        ((EditText) Host.findById("editText")).setText("Matter");
        ((EditText) Host.findById("editDes")).setText("Solids, liquids and gases.");
        tap("txtsubmit");
        tap("btnOK");
        assertEquals("sent successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject sent = Host.server.state().getAsJsonArray("videoMessages").get(1).getAsJsonObject();
        assertEquals("[\"3\"]", sent.get("VideoIDs").toString());
        assertEquals("203", sent.getAsJsonArray("Recipients").get(0).getAsJsonObject().get("UserID").getAsString());
    }

    @Test
    public void refusedSendIsNotShownAsSent() {
        openComposer();
        pick("spi_arr", 0);
        pick("spi_arr3", 0);
        tick("spi_arrVideo", 2);
        // The ticked video is removed from the server's list after it was picked, so the server
        // refuses the send; the edit is made while holding the state object's monitor.
        synchronized (Host.server.state()) {
            Host.server.state().getAsJsonArray("videos").remove(1);
        }
        ((EditText) Host.findById("editText")).setText("Plants");
        ((EditText) Host.findById("editDes")).setText("Watch it before the science class.");
        tap("txtsubmit");
        tap("btnOK");
        // A refused send shows the retry toast, keeps the composer open and stores nothing.
        assertEquals(" Please try again ", ShadowToast.getTextOfLatestToast());
        assertEquals(SendVideo_eZcomLive.class, Host.current().getClass());
        assertEquals(1, Host.server.state().getAsJsonArray("videoMessages").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureWithoutPathIsUploadedAsTurned() throws Exception {
        openComposer();
        DigitalDiaryTest.pickedPictureIsUploadedAsTurned();
    }

    @Test
    public void failedClassListHidesTheLoadingDialog() {
        // When the class-list request fails, the composer still opens, and no loading dialog is
        // left showing.
        Host.server.failing.add("GET_CLASSDIVISIONSUBJECT");
        openComposer();
        assertEquals(SendVideo_eZcomLive.class, Host.current().getClass());
        assertNull(Host.dialog());
    }
}
