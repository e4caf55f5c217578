/*
 * Robolectric tests for circulars: the principal's sent list, staff composing with a photo, input
 * checks, read history, and titles or failed requests that must not break the screen. Tests change
 * Host.server's circulars array directly, and the server sees those changes. They reach list rows
 * by building each row through the adapter, so a row need not be laid out on screen. takePhoto
 * comes from DigitalDiaryTest, and a pull-to-refresh is fired by calling the SwipeRefreshLayout
 * listener by reflection.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircularTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Every click is followed by Host.settle so the next lookup sees the screen it leads to.
     */
    private static void tap(String id) {
        Host.findById(id).performClick();
        Host.settle();
    }

    /** Ticks the check box of a row in the picker dialog on top, then closes the picker. */
    private static void pick(String picker, int... rows) {
        tap(picker);
        ListView list = (ListView) Host.findById("listsenddigital");
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).findViewById(R.id.AAkbx).performClick();
        }
        tap("btnCancelDetailsDialog");
    }

    /**
     * Returns the server's live array, so adding to it changes what the next request returns.
     */
    private static JsonArray circulars() {
        return Host.server.state().getAsJsonArray("circulars");
    }

    private static Activity openCirculars(String user, String password) {
        StartUpTest.signIn(user, password);
        Host.menu("Circular");
        Host.settle();
        return Host.current();
    }

    @Test
    public void sentCircularsListSearchRefreshCacheAndOpen() {
        Activity screen = openCirculars("principal", "prn123");
        ListView list = (ListView) Host.findById("listview");
        // Both seeded circulars are listed, with "Staff Meeting" first and its subject text in
        // R.color.subornage.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Staff Meeting", ((TextView) first.findViewById(R.id.titletxt)).getText().toString());
        assertEquals(screen.getResources().getColor(R.color.subornage), ((TextView) first.findViewById(R.id.subjexttxt)).getCurrentTextColor());
        // The same two circulars must also be cached in DatabaseHandler under Util.STID.
        assertEquals(2, new DatabaseHandler(screen).getAllNotificationList(Util.STID).size());

        // Searching "sports" leaves one row.
        Host.search("sports");
        assertEquals(1, list.getAdapter().getCount());

        // deepCopy keeps the new entry separate from the original object. It gets id 900 and a
        // later CreatedOn before it is added to the server.
        JsonObject copy = circulars().get(0).getAsJsonObject().deepCopy();
        copy.addProperty("CommunicationID", "900");
        copy.addProperty("CreatedOn", "2024-12-01 10:00");
        circulars().add(copy);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Host.findById("swipe");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Host.settle();
        assertEquals(3, list.getAdapter().getCount());

        // Opening the third row must switch to PrincipalDesk_Details, with
        // Util.selectedpositionPrincipal pointing at "Annual Sports Day".
        list.getAdapter().getView(2, null, list).findViewById(R.id.text_viewMore).performClick();
        Host.settle();
        assertEquals(PrincipalDesk_Details.class, Host.current().getClass());
        assertEquals("Annual Sports Day", Util.arrListPrincipal.get(Util.selectedpositionPrincipal).getTitle());
    }

    @Test
    public void composedCircularWithPhotoReachesThePickedStudentOnly() throws Exception {
        openCirculars("ravi.kumar", "stf123");
        // editprofile opens the composer. One row is ticked in each picker, and the label then
        // counts one student.
        tap("editprofile");
        pick("spi_arr", 1);
        pick("spi_arr2", 2);
        assertEquals("You Selected 1 Student", ((TextView) Host.findById("spinrestudent")).getText().toString());
        ((EditText) Host.findById("editText")).setText("Science Fair");
        ((EditText) Host.findById("editDes")).setText("Bring your models on Monday.");

        // The photo file must be in the FTP uploads folder before the circular is sent.
        String photo = DigitalDiaryTest.takePhoto();
        assertEquals(photo, ((TextView) Host.findById("txtupload")).getText().toString());
        assertTrue(new File(Host.server.ftpRoot(), "uploads/" + photo).isFile());

        // txtsubmit asks for confirmation, and btnOK sends; the app returns to PrincipalCircular
        // with the new title first.
        tap("txtsubmit");
        tap("btnOK");
        assertEquals(PrincipalCircular.class, Host.current().getClass());
        assertEquals("Science Fair", Util.arrListPrincipal.get(0).getTitle());
        // The newest server circular carries the photo name and exactly one recipient, user 201.
        JsonObject sent = circulars().get(circulars().size() - 1).getAsJsonObject();
        assertEquals(photo, sent.get("AttachmentName").getAsString());
        assertEquals(1, sent.getAsJsonArray("Recipients").size());
        assertEquals("201", sent.getAsJsonArray("Recipients").get(0).getAsJsonObject().get("UserID").getAsString());
    }

    @Test
    public void emptyTitleOrMessageIsRefused() {
        openCirculars("ravi.kumar", "stf123");
        tap("editprofile");
        // A row is picked first so the check reaches the title. Title is checked before message,
        // and after both refusals the server still has its 2 seeded circulars.
        pick("spi_arr", 0);
        ((EditText) Host.findById("editDes")).setText("No title here.");
        tap("txtsubmit");
        assertEquals("Please enter Circular Title", ShadowToast.getTextOfLatestToast());
        ((EditText) Host.findById("editDes")).setText("");
        ((EditText) Host.findById("editText")).setText("No message");
        tap("txtsubmit");
        assertEquals("Please enter Circular Message", ShadowToast.getTextOfLatestToast());
        assertEquals(2, circulars().size());
    }

    @Test
    public void readHistoryShowsWhenTheStudentOpenedIt() {
        StartUpTest.signIn("priya.sharma", "stud456");
        // Before the circular is opened, ReadOn holds the text "null".
        assertEquals("null", Util.arrListPrincipal.get(0).getReadOn());
        ListView inbox = (ListView) Host.findById("listview");
        // Opening the circular is what records the read. Going back and logging out lets the
        // principal sign in next.
        inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.text_viewMore).performClick();
        Host.settle();
        Host.current().onBackPressed();
        Host.settle();
        Host.menu("Logout");
        tap("btnOK");

        openCirculars("principal", "prn123");
        ListView list = (ListView) Host.findById("listview");
        // img_history on row 1 opens the read history. It must have 2 entries, and the view holder
        // for position 1 is created with view type 1 and bound by hand so its fields can be read.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_history).performClick();
        Host.settle();
        RecyclerView history = ((PrincipalCircular) Host.current()).history_recyclerView;
        assertEquals(2, history.getAdapter().getItemCount());
        PrincipalCircular.StudentAdapter.MyViewHolder row = ((PrincipalCircular.StudentAdapter) history.getAdapter()).createViewHolder(history, 1);
        history.getAdapter().bindViewHolder(row, 1);
        assertEquals("Priya Sharma", row.txt_name.getText().toString());
        // A non-empty date shows the time of the read was recorded.
        assertNotEquals("", row.date.getText().toString());
    }

    @Test
    public void aCircularWithAQuoteOrWithoutAClassIsListedAndFailedRequestsFreeTheScreen() {
        // The seeded circular is changed before sign-in: its title gets double quotes and
        // ClassName is removed. It must still be listed, with the quotes intact.
        JsonObject sports = circulars().get(0).getAsJsonObject();
        sports.addProperty("Title", "Sports Day \"house colours\"");
        sports.remove("ClassName");
        // The history request fails, so no ProgressDialog may stay up and the retry toast must
        // show. instanceof is also false when no dialog is open.
        Host.server.failing.add("GetReadUserMessageHistory");
        openCirculars("principal", "prn123");
        ListView list = (ListView) Host.findById("listview");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sports Day \"house colours\"", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.titletxt)).getText().toString());

        list.getAdapter().getView(1, null, list).findViewById(R.id.img_history).performClick();
        Host.settle();
        assertFalse(Host.dialog() instanceof ProgressDialog);
        assertEquals(" please Try Again ", ShadowToast.getTextOfLatestToast());
        tap("btnCancelDetailsDialog");

        // A failed refresh must not leave a ProgressDialog up either.
        Host.server.failing.add("GETPRINCIPLE");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Host.findById("swipe");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Host.settle();
        assertFalse(Host.dialog() instanceof ProgressDialog);
    }
}
