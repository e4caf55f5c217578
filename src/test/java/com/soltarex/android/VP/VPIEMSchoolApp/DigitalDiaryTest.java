/*
 * Robolectric tests for the digital diary: the staff list and composer, the student inbox, input
 * checks, photo upload from camera or gallery, and failed requests. The static helpers are
 * package-visible so other tests reuse them; CircularTest calls takePhoto. Rows are read by
 * building them through the list adapter and looking up ids by name. Host.server's diary array and
 * FTP root show what the app sent.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DigitalDiaryTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    static void tap(String id) {
        Host.findById(id).performClick();
        Host.settle();
    }

    /** Picks a row of the picker dialog that the given row opens. */
    static void pick(String picker, int row) {
        tap(picker);
        ((ListView) Host.findById("listsenddigital")).performItemClick(null, row, row);
        Host.settle();
    }

    /**
     * The id name is resolved in the app's package at run time; a wrong name gives 0, findViewById
     * returns null and the cast call throws.
     */
    static String row(int position, String id) {
        View row = rowView(position);
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }

    /**
     * A fresh row is built on each call, so the result does not depend on what the list has laid
     * out.
     */
    static View rowView(int position) {
        ListView list = (ListView) Host.findById("listview");
        return list.getAdapter().getView(position, null, list);
    }

    static int count() {
        return ((ListView) Host.findById("listview")).getAdapter().getCount();
    }

    /** Add Photo, Take Photo, and the camera writes its picture where the app asked. */
    static String takePhoto() throws Exception {
        tap("uploadattch");
        ((AlertDialog) Host.dialog()).getListView().performItemClick(null, 0, 0);
        String photo = Host.photo();
        Host.settle();
        tap("btnSubmit");
        return photo;
    }

    /**
     * Choose from Library, and the gallery answers with a picture that has no file path, as a cloud
     * one does. Robolectric's gallery gives a blank 100 x 100 picture: it gets a red top-left corner.
     */
    static void pickedPictureIsUploadedAsTurned() throws Exception {
        // Item 1 of the chooser asks the gallery. The test catches the intent the screen started
        // for a result, inserts a MediaStore row named Cloud.jpg, sets its DATA column to null so
        // the Uri has no file path, and returns that Uri as the result.
        tap("uploadattch");
        ((AlertDialog) Host.dialog()).getListView().performItemClick(null, 1, 1);
        Activity screen = Host.current();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "Cloud.jpg");
        Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        row.putNull(MediaStore.MediaColumns.DATA);
        screen.getContentResolver().update(picked, row, null, null);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        Host.settle();
        // A 20 x 20 red square is painted on the shown bitmap's top-left corner so the turn can be
        // traced in the upload.
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(((BitmapDrawable) ((ImageView) Host.findById("imagev")).getDrawable()).getBitmap()).drawRect(0, 0, 20, 20, red);

        // Three quarter turns right equal one quarter turn left. On the 100 x 100 picture, the
        // square at x 0 to 20, y 0 to 20 moves to x 0 to 20, y 80 to 100, so pixel (10, 90) must
        // be red.
        tap("rotateright");
        tap("rotateright");
        tap("rotateright");
        tap("btnSubmit");
        // The uploaded file is found under the name the screen shows in txtupload.
        File sent = new File(Host.server.ftpRoot(), "uploads/" + ((TextView) Host.findById("txtupload")).getText());
        byte[] data = Files.readAllBytes(sent.toPath());
        // FF D8 opens every JPEG file, so the upload is a JPEG even though the picture came
        // without a path.
        assertEquals((byte) 0xFF, data[0]);
        assertEquals((byte) 0xD8, data[1]);
        // three quarter turns to the right: the red corner is at the bottom left
        assertTrue(Color.red(BitmapFactory.decodeByteArray(data, 0, data.length).getPixel(10, 90)) > 200);
    }

    private static JsonArray diary() {
        return Host.server.state().getAsJsonArray("diary");
    }

    /**
     * Opens the composer as the staff account.
     */
    private static void openComposer() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("Digital Diary");
        Host.settle();
        tap("editprofile");
    }

    @Test
    public void staffListShowsWhatWasSentNewestFirstAndComposes() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("Digital Diary");
        Host.settle();
        assertEquals(DigitalDiaryStaff.class, Host.current().getClass());
        // Newest first: "Geometry box" is above "Parent teacher meeting", and for staff txtClass
        // shows class and division followed by the student.
        assertEquals(2, count());
        assertEquals("Geometry box", row(0, "txtTitle"));
        assertEquals("VI - A, Arjun Patel", row(0, "txtClass"));
        assertEquals("Parent teacher meeting", row(1, "txtTitle"));
        tap("editprofile");
        assertEquals(SendDigital_diary.class, Host.current().getClass());
    }

    @Test
    public void sentEntryWithPhotoReachesTheChosenStudent() throws Exception {
        openComposer();
        // Class row 0, then spi_arr3 row 1, then student row 1; the sent entry later carries
        // SubjectID "1".
        pick("spi_arr", 0);
        pick("spi_arr3", 1);
        pick("spi_arr2", 1);
        assertEquals("Arjun Patel", ((TextView) Host.findById("spinrestudent")).getText().toString());
        ((EditText) Host.findById("editText")).setText("Science fair");
        ((EditText) Host.findById("editDes")).setText("Bring your model on Monday.");
        String photo = takePhoto();
        assertEquals(photo, ((TextView) Host.findById("txtupload")).getText().toString());
        assertTrue(new File(Host.server.ftpRoot(), "uploads/" + photo).length() > 0);

        tap("txtsubmit");
        tap("btnOK");
        assertEquals("Digital diary sent successfully ", ShadowToast.getTextOfLatestToast());
        // The seed has two entries, so index 2 is the one just sent, with the photo and one
        // recipient, user 201.
        JsonObject sent = diary().get(2).getAsJsonObject();
        assertEquals(photo, sent.get("ImageName").getAsString());
        assertEquals("1", sent.get("SubjectID").getAsString());
        assertEquals(1, sent.getAsJsonArray("Recipients").size());
        assertEquals("201", sent.getAsJsonArray("Recipients").get(0).getAsJsonObject().get("UserID").getAsString());

        // Going back must reload the staff list with the new entry on top and its attachment icon
        // visible.
        Host.current().onBackPressed();
        Host.settle();
        assertEquals(DigitalDiaryStaff.class, Host.current().getClass());
        assertEquals("Science fair", row(0, "txtTitle"));
        assertEquals(View.VISIBLE, rowView(0).findViewById(R.id.imgAttachment).getVisibility());
    }

    @Test
    public void noClassOrNoTitleIsRefused() {
        // With nothing picked the class is refused first. With a class and spi_arr3 row picked but
        // no title, the title is refused, and the diary keeps its 2 entries.
        openComposer();
        tap("txtsubmit");
        assertEquals("Select One Class", ShadowToast.getTextOfLatestToast());
        pick("spi_arr", 0);
        pick("spi_arr3", 0);
        ((EditText) Host.findById("editDes")).setText("No title here.");
        tap("txtsubmit");
        assertEquals("Please enter Diary Title", ShadowToast.getTextOfLatestToast());
        assertEquals(2, diary().size());
    }

    @Test
    public void studentInboxShowsItsEntriesNewestFirstWithTheirPhoto() throws Exception {
        // the teacher attached a photo to the newer entry: it is in the FTP upload folder
        Files.write(new File(Host.server.ftpRoot(), "uploads/D05112024103000.jpg").toPath(), Host.jpeg());
        diary().get(1).getAsJsonObject().addProperty("ImageName", "D05112024103000.jpg");

        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Digital Diary");
        Host.settle();
        assertEquals(DigitalDairyStudent.class, Host.current().getClass());
        assertEquals(2, count());
        assertEquals("Geometry box", row(0, "txtTitle"));
        // For a student, txtClass shows the teacher's name. Only the entry with ImageName shows
        // the attachment icon.
        assertEquals("Ravi Kumar", row(0, "txtClass"));
        assertEquals(View.VISIBLE, rowView(0).findViewById(R.id.imgAttachment).getVisibility());
        assertEquals("Parent teacher meeting", row(1, "txtTitle"));
        assertEquals(View.GONE, rowView(1).findViewById(R.id.imgAttachment).getVisibility());
    }

    @Test
    public void classesComeInAnyOrder() {
        // Moves the first teaching entry to the end under the state lock. Picking row 1 must still
        // show "VII  B", with the double space as the server sends it.
        synchronized (Host.server.state()) {
            JsonArray teaching = Host.server.state().getAsJsonArray("teaching");
            teaching.add(teaching.remove(0));
        }
        openComposer();
        pick("spi_arr", 1);
        assertEquals("VII  B", ((TextView) Host.findById("spinreplas")).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureWithoutPathIsUploadedAsTurned() throws Exception {
        openComposer();
        pickedPictureIsUploadedAsTurned();
    }

    @Test
    public void failedRequestsHideTheLoadingDialog() {
        // Both requests fail from the start. Picking a class triggers the failing student request,
        // which must leave no dialog.
        Host.server.failing.add("GET_STUDENT");
        Host.server.failing.add("INSERT_DEGITALDIARY");
        openComposer();
        pick("spi_arr", 0);
        assertNull(Host.dialog());
        // With GET_STUDENT working again, the class is picked again so its students load.
        Host.server.failing.remove("GET_STUDENT");
        pick("spi_arr", 0);
        pick("spi_arr3", 0);
        ((EditText) Host.findById("editText")).setText("Sports day");
        ((EditText) Host.findById("editDes")).setText("Wear the house colours.");
        // Sending hits the failing insert: no dialog may remain, the retry toast shows and the
        // diary keeps 2 entries.
        tap("txtsubmit");
        tap("btnOK");
        assertNull(Host.dialog());
        assertEquals(" please Try Again ", ShadowToast.getTextOfLatestToast());
        assertEquals(2, diary().size());

        // Reopening the composer with GET_CLASSDIVISIONSUBJECT failing must still reach
        // SendDigital_diary with no dialog left open.
        Host.server.failing.add("GET_CLASSDIVISIONSUBJECT");
        Host.current().onBackPressed();
        Host.settle();
        tap("editprofile");
        assertEquals(SendDigital_diary.class, Host.current().getClass());
        assertNull(Host.dialog());
    }
}
