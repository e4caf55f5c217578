/*
 * Robolectric tests that drive the leave form as a user would: sign in, open Apply Leave from the
 * drawer, pick dates, type a reason and details, attach a picture, tap Apply. Each test checks
 * what the screen shows (toasts, field errors, list rows, the zoomed picture) and what reached
 * Host.server, read from the leaves array of its JSON state or from its FTP root. Host.start and
 * Host.stop bracket every test, and Host.settle follows each tap so queued work finishes before
 * the assertions.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave.ApplyForLeave;
import com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave.ShowImageActivity;
import com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave.ViewAppliedLeave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyLeaveTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void appliedLeaveWithAPictureIsListedAndThePictureOpens() throws Exception {
        Activity form = openForm();
        // Months are 1-based in these calls; pick converts them for the dialog.
        pick("btnCalFromDate", 2025, 1, 20);
        pick("btnCalToDate", 2025, 1, 21);
        fill("Sports meet", "District sports meet for the school team.");
        attachPicture(form);
        assertTrue(((TextView) Host.findById("txtAttach")).getText().toString().startsWith("School_trip"));
        tap("btnApply");
        assertEquals("Leave applied successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = leave("Sports meet");
        // The server stores year-month-day while the list shows day/month/year, so both forms are
        // checked for the same leave.
        assertEquals("2025-01-20", stored.get("FromDate").getAsString());
        View row = row("Sports meet");
        assertEquals("20/01/2025 - 21/01/2025", text(row, R.id.txtLeaveDates));
        assertEquals("Pending", text(row, R.id.txtLeaveStatus));
        row.findViewById(R.id.imgAttachment).performClick();
        Host.settle();
        Activity shown = Host.current();
        assertEquals(ShowImageActivity.class, shown.getClass());
        // The zoom screen's title must equal the AttachmentName the server stored, not the local
        // file name.
        assertEquals(stored.get("AttachmentName").getAsString(), text(shown.getWindow().getDecorView(), R.id.zoomImgTitle));
        assertTrue(((ImageView) shown.findViewById(R.id.zoomImageVw)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editingAPendingLeaveChangesTheStoredLeave() {
        openForm();
        pick("btnCalFromDate", 2025, 2, 10);
        fill("Exam preparation", "Revising for the final exams.");
        tap("btnApply");
        // Fever and Family function are leaves already in the server state for this account; Fever
        // is Approved, so its edit icon is hidden.
        assertEquals("Approved", text(row("Fever"), R.id.txtLeaveStatus));
        assertEquals(View.GONE, row("Fever").findViewById(R.id.imgEdit).getVisibility());
        row("Family function").findViewById(R.id.imgEdit).performClick();
        Host.settle();
        // Opening the edit form fills its fields from the stored leave.
        assertEquals("02/12/2024", ((EditText) Host.findById("edtFromDate")).getText().toString());
        pick("btnCalToDate", 2024, 12, 4);
        ((EditText) Host.findById("edtReason")).setText("Family wedding");
        // Applying under a new title makes the edited leave findable by that title in the server
        // state.
        tap("btnApply");
        assertEquals("Leave updated successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = leave("Family wedding");
        // Only the to date was picked again, so the from date checked here is the one loaded into
        // the form.
        assertEquals("2024-12-02", stored.get("FromDate").getAsString());
        assertEquals("2024-12-04", stored.get("ToDate").getAsString());
        assertEquals("02/12/2024 - 04/12/2024", text(row("Family wedding"), R.id.txtLeaveDates));
        // Back from the leave list skips the form and returns to PrincipalDesk.
        Host.current().onBackPressed();
        Host.settle();
        assertEquals(PrincipalDesk.class, Host.current().getClass());
    }

    @Test
    public void anOverlappingLeaveIsRefused() {
        openForm();
        // These dates overlap a leave already on the server, so Apply is refused and nothing under
        // the new title is stored.
        pick("btnCalFromDate", 2024, 8, 13);
        fill("Checkup", "Follow-up visit to the doctor.");
        tap("btnApply");
        assertEquals("Leave is already applied for these dates.", ShadowToast.getTextOfLatestToast());
        assertNull(leave("Checkup"));
    }

    @Test
    public void theFormChecksShowTheirMessages() {
        openForm();
        // Apply with no date puts an error on the from-date field rather than showing a toast.
        tap("btnApply");
        assertEquals("Please select date!", ((EditText) Host.findById("edtFromDate")).getError().toString());
        pick("btnCalFromDate", 2025, 1, 10);
        // A to date before the from date is refused with a toast, and the to field is reset to the
        // from date.
        pick("btnCalToDate", 2025, 1, 8);
        assertEquals("Invalid date selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("10/01/2025", ((EditText) Host.findById("edtToDate")).getText().toString());
        tap("btnApply");
        assertEquals("Please enter reason!", ((EditText) Host.findById("edtReason")).getError().toString());
        Host.current().onBackPressed();
        Host.settle();
        assertEquals(PrincipalDesk.class, Host.current().getClass());
    }

    @Test
    public void aFailedRequestKeepsTheFormAndFreesTheScreen() {
        // Host.server.failing lists the requests the server fails. Adding ApplyForLeaveConfig
        // before openForm checks that a failed load does not leave a progress dialog showing.
        Host.server.failing.add("ApplyForLeaveConfig");
        openForm();
        assertFalse(Host.dialog() instanceof ProgressDialog);
        pick("btnCalFromDate", 2025, 1, 15);
        fill("Wedding", "Cousin's wedding in Surat.");
        // Failing ApplyForLeave must keep the user on the form, with the typed reason intact and a
        // retry toast shown.
        Host.server.failing.add("ApplyForLeave");
        tap("btnApply");
        assertEquals(ApplyForLeave.class, Host.current().getClass());
        assertFalse(Host.dialog() instanceof ProgressDialog);
        assertEquals(" Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals("Wedding", ((EditText) Host.findById("edtReason")).getText().toString());
    }

    @Test
    public void aCancelledPhotoIsNotSentAndAPictureWithoutAFilePathIsAttached() throws Exception {
        Activity form = openForm();
        pick("btnCalFromDate", 2025, 1, 27);
        fill("Eye checkup", "Appointment at the eye hospital.");
        // A picture shared through the FileProvider arrives as a content URI with no file path;
        // the form must still name it and attach it.
        File picture = new File(Environment.getExternalStorageDirectory(), "Shared picture.jpg");
        Files.write(picture.toPath(), Host.jpeg());
        Uri shared = FileProvider.getUriForFile(form, "com.soltarex.android.VP.VPIEMSchoolApp.provider", picture);
        Host.findById("layUpload").performClick();
        // Item 1 is the gallery choice, answered here by hand with the shared URI.
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(1);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().setData(shared));
        Host.findById("btnSubmit").performClick();
        assertEquals("Shared_picture.jpg", ((TextView) Host.findById("txtAttach")).getText().toString());

        Host.findById("layUpload").performClick();
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(0);
        Host.photo();
        Host.settle();
        // Cancelling the preview of the new photo must keep the picture confirmed earlier as the
        // attachment.
        Host.findById("btnCancel").performClick();
        tap("btnApply");
        // The uploaded file is found in the server's FTP root under uploads/, by the
        // AttachmentName the leave stores.
        byte[] sent = Files.readAllBytes(new File(Host.server.ftpRoot(), "uploads/" + leave("Eye checkup").get("AttachmentName").getAsString()).toPath());
        assertEquals((byte) 0x89, sent[0]); // the confirmed picture (PNG), not the cancelled photo (JPEG)
    }

    /** Signs Arjun in and picks Apply Leave in the drawer. */
    private static Activity openForm() {
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Apply Leave");
        Host.settle();
        return Host.current();
    }

    /** Opens a date picker by its button and sets a day in it, as the user does. */
    private static void pick(String button, int year, int month, int day) {
        Host.findById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so month 1 passed in becomes 0, which is January.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper delivers the dialog's date callback before the caller reads the
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(String title, String details) {
        ((EditText) Host.findById("edtReason")).setText(title);
        ((EditText) Host.findById("edtDetails")).setText(details);
    }

    private static void tap(String id) {
        Host.findById(id).performClick();
        // Each tap settles, so network replies and any newly started activity are handled before
        // the next assertion.
        Host.settle();
    }

    /** Picks a picture from the gallery and confirms it in the preview. */
    private static void attachPicture(Activity form) throws Exception {
        Host.findById("layUpload").performClick();
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(1);
        Host.photo();
        Host.findById("btnSubmit").performClick();
    }

    /** The leave with this title in the stand-in's state, or null. */
    private static JsonObject leave(String title) {
        // Holding the state object's monitor keeps the leaves array from being read while another
        // holder of the same lock changes it.
        synchronized (Host.server.state()) {
            for (JsonElement e : Host.server.state().getAsJsonArray("leaves")) {
                // Returns the first match, so titles should be unique within one test.
                if (e.getAsJsonObject().get("Title").getAsString().equals(title)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The row of the applied-leave list that shows this title. */
    private static View row(String title) {
        // Fails first if the current screen is not the applied-leave list, so a wrong screen shows
        // up as a plain class mismatch.
        assertEquals(ViewAppliedLeave.class, Host.current().getClass());
        RecyclerView list = (RecyclerView) Host.findById("listOfLeaves");
        // Only rows attached to the RecyclerView are searched, so a title scrolled out of view is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txtLeaveTitle).equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
