/*
 * Covers homework end to end: the staff list with search, the subject filter, read history and
 * details; sending homework with an attachment; and the student inbox marking entries read.
 * Screens are reached by signing in and using Host.menu. List rows are built straight from the
 * adapter, and results are checked in the homework array of Host's server state, where each
 * recipient's ReadOn is the string "null" until it has been read. openSendHomeWork leaves the
 * composer with class 0 and subject 1 picked, which is where the send test and the refusal test
 * begin.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private static void tap(String id) {
        Host.findById(id).performClick();
        Host.settle();
    }

    /** Picks a row of the picker dialog that the given row opens. */
    private static void pick(String picker, int row) {
        tap(picker);
        ((ListView) Host.findById("listsenddigital")).performItemClick(null, row, row);
        Host.settle();
    }

    private static View row(int position) {
        ListView list = (ListView) Host.findById("listview");
        // Builds the row from the adapter with no recycled view, instead of reading a child of the
        // list, so it works for any position the adapter holds, whether laid out or not.
        return list.getAdapter().getView(position, null, list);
    }

    private static int count() {
        return ((ListView) Host.findById("listview")).getAdapter().getCount();
    }

    private static JsonArray homework() {
        return Host.server.state().getAsJsonArray("homework");
    }

    private static String readOn(int homework, int recipient) {
        // Finds the homework and the recipient by their position in the server's arrays, so the
        // indexes follow the seeded order.
        return homework().get(homework).getAsJsonObject().getAsJsonArray("Recipients").get(recipient).getAsJsonObject().get("ReadOn").getAsString();
    }

    private static Activity openSendHomeWork() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("Home Work");
        Host.settle();
        tap("editprofile");
        pick("spi_arr", 0);
        pick("spi_arr3", 1);
        return Host.current();
    }

    @Test
    public void staffListSearchReadHistoryAndDetails() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("Home Work");
        Host.settle();
        assertEquals("VI - A", ((TextView) Host.findById("spinrsubject")).getText().toString());
        assertEquals("Fractions", ((TextView) row(0).findViewById(R.id.titletxt)).getText().toString());
        // The search text filters the loaded rows and stays applied when the subject changes:
        // subject 1 shows the empty notice, and back on subject 0 only the fractions row matches.
        Host.search("volcano");
        assertEquals(0, count());
        Host.search("exercise");
        assertEquals(1, count());
        pick("spi_arr3", 1);
        assertEquals("NO RECORD FOUND", ((TextView) Host.findById("textView1")).getText().toString().trim());
        Host.search("fractions");
        assertEquals(0, count());
        pick("spi_arr3", 0);
        assertEquals(1, count());

        row(0).findViewById(R.id.img_history).performClick();
        Host.settle();
        RecyclerView history = (RecyclerView) Host.findById("list_stud");
        // The history lists both recipients; binding position 1 shows the second one, and an empty
        // date means that recipient has not read it.
        assertEquals(2, history.getAdapter().getItemCount());
        HomeworkStaff.StudentAdapter.MyViewHolder priya = ((HomeworkStaff.StudentAdapter) history.getAdapter()).createViewHolder(history, 1);
        history.getAdapter().bindViewHolder(priya, 1);
        assertEquals("Priya Sharma", priya.txt_name.getText().toString());
        assertEquals("", priya.date.getText().toString());
        tap("btnCancelDetailsDialog");

        row(0).findViewById(R.id.text_viewMore).performClick();
        Host.settle();
        assertEquals(HomeWork_Details.class, Host.current().getClass());
        assertTrue(Host.visibleText().contains("Solve questions 1 to 10"));
        // Opening the details as staff leaves the student's ReadOn untouched.
        assertEquals("null", readOn(0, 1));
    }

    @Test
    public void sentHomeworkWithPhotoReachesTheClassUnread() throws Exception {
        SendHomeWork compose = (SendHomeWork) openSendHomeWork();
        assertEquals("All Student", ((TextView) Host.findById("spinrestudent")).getText().toString());
        assertEquals("Mathematics", ((TextView) Host.findById("spinrsubject")).getText().toString());
        ((EditText) Host.findById("editText")).setText("Decimals");
        ((EditText) Host.findById("editDes")).setText("Exercise 5.1, questions 1 to 6.");

        String photo = DigitalDiaryTest.takePhoto();
        // The upload label shows the photo's file name, and the file already sits in the server's
        // uploads folder before submit.
        assertEquals(photo, ((TextView) Host.findById("txtupload")).getText().toString());
        assertTrue(new File(Host.server.ftpRoot(), "uploads/" + photo).isFile());

        tap("txtsubmit");
        tap("btnOK");
        assertEquals("Home work sent successfully ", ShadowToast.getTextOfLatestToast());
        JsonObject sent = homework().get(1).getAsJsonObject();
        assertEquals("Decimals", sent.get("Title").getAsString());
        assertEquals("1", sent.get("SubjectID").getAsString());
        assertEquals(photo, sent.get("AttachmentName").getAsString());
        // Sending to All Student creates one recipient per student of the class, two here, and
        // both start unread.
        assertEquals(2, sent.getAsJsonArray("Recipients").size());
        assertEquals("null", readOn(1, 0));
        assertEquals("null", readOn(1, 1));

        // Going back from the composer reloads the staff list, with the new homework in row 0.
        compose.onBackPressed();
        Host.settle();
        assertEquals(HomeworkStaff.class, Host.current().getClass());
        assertEquals("Decimals", ((TextView) row(0).findViewById(R.id.titletxt)).getText().toString());
    }

    @Test
    public void emptyTitleOrDescriptionIsRefused() {
        openSendHomeWork();
        ((EditText) Host.findById("editDes")).setText("No title here.");
        tap("txtsubmit");
        assertEquals("Please enter Home Work Title", ShadowToast.getTextOfLatestToast());
        ((EditText) Host.findById("editDes")).setText("");
        ((EditText) Host.findById("editText")).setText("No description");
        tap("txtsubmit");
        assertEquals("Please enter Home Work Description", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends anything, so only the seeded homework remains.
        assertEquals(1, homework().size());
    }

    @Test
    public void studentInboxTurnsReadOnceTheDetailsWereOpened() {
        Activity landing = StartUpTest.signIn("priya.sharma", "stud456");
        Host.menu("Homework");
        Host.settle();
        // Unread cards are white and read cards use cardBack; the colour checked after going back
        // comes from a freshly built row, so it shows the reloaded state.
        int white = landing.getResources().getColor(R.color.white);
        int read = landing.getResources().getColor(R.color.cardBack);
        assertEquals(white, ((CardView) row(0).findViewById(R.id.cardview)).getCardBackgroundColor().getDefaultColor());
        Host.search("fractions");
        assertEquals(1, count());

        row(0).findViewById(R.id.text_viewMore).performClick();
        Host.settle();
        assertEquals(HomeWork_Details.class, Host.current().getClass());
        assertTrue(Host.visibleText().contains("Exercise 4.2"));
        // Opening the details as the signed-in student gives that student's recipient entry, the
        // second one, a real ReadOn value.
        assertTrue(!"null".equals(readOn(0, 1)));

        Host.current().onBackPressed();
        Host.settle();
        assertEquals(HomeworkStudent.class, Host.current().getClass());
        assertEquals(read, ((CardView) row(0).findViewById(R.id.cardview)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void homeworkWithAQuoteOrWithoutAReadDateIsListedAndAFailedLoadIsReported() {
        // A title with quotes and a recipient with no ReadOn field at all must still be listed,
        // both for the student and for staff.
        JsonObject fractions = homework().get(0).getAsJsonObject();
        fractions.addProperty("Title", "Fractions \"part 1\"");
        fractions.getAsJsonArray("Recipients").get(1).getAsJsonObject().remove("ReadOn");
        StartUpTest.signIn("priya.sharma", "stud456");
        Host.menu("Homework");
        Host.settle();
        assertEquals(1, count());
        assertEquals("Fractions \"part 1\"", ((TextView) row(0).findViewById(R.id.titletxt)).getText().toString());
        Host.menu("Logout");
        tap("btnOK");

        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("Home Work");
        Host.settle();
        assertEquals("Fractions \"part 1\"", ((TextView) row(0).findViewById(R.id.titletxt)).getText().toString());
        // When the homework query fails on a subject change, the progress dialog closes and the
        // retry toast appears.
        Host.server.failing.add("SELECT");
        pick("spi_arr3", 1);
        assertFalse(Host.dialog() instanceof ProgressDialog);
        assertEquals(" please Try Again ", ShadowToast.getTextOfLatestToast());
    }
}
