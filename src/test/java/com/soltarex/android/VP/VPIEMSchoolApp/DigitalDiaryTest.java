package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    static String row(int position, String id) {
        View row = rowView(position);
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }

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

    private static JsonArray diary() {
        return Host.server.state().getAsJsonArray("diary");
    }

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
        JsonObject sent = diary().get(2).getAsJsonObject();
        assertEquals(photo, sent.get("ImageName").getAsString());
        assertEquals("1", sent.get("SubjectID").getAsString());
        assertEquals(1, sent.getAsJsonArray("Recipients").size());
        assertEquals("201", sent.getAsJsonArray("Recipients").get(0).getAsJsonObject().get("UserID").getAsString());

        Host.current().onBackPressed();
        Host.settle();
        assertEquals(DigitalDiaryStaff.class, Host.current().getClass());
        assertEquals("Science fair", row(0, "txtTitle"));
        assertEquals(View.VISIBLE, rowView(0).findViewById(R.id.imgAttachment).getVisibility());
    }

    @Test
    public void noClassOrNoTitleIsRefused() {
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
        assertEquals("Ravi Kumar", row(0, "txtClass"));
        assertEquals(View.VISIBLE, rowView(0).findViewById(R.id.imgAttachment).getVisibility());
        assertEquals("Parent teacher meeting", row(1, "txtTitle"));
        assertEquals(View.GONE, rowView(1).findViewById(R.id.imgAttachment).getVisibility());
    }
}
