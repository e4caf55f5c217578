/*
 * Checks the offline mode that starts when the network drops, which lists circulars and profiles
 * from the local database, and the parent details that are edited online. Host.connect switches
 * the simulated connection and settle lets the app react to it. goOffline also confirms the
 * Connectivity notice, so that notice's button must be showing when it is called. Saved edits are
 * checked in the parents array of Host's server state, looked up by SUserId.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineProfileTest {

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

    private static String text(String id) {
        return ((TextView) Host.findById(id)).getText().toString();
    }

    /** The phone loses its network; the offline start's "Connectivity" notice is confirmed. */
    private static Activity goOffline() {
        Host.connect(false);
        Host.settle();
        // The notice's confirm button; the activity that is current afterwards is the offline
        // screen.
        tap("btnsubmitfor");
        return Host.current();
    }

    /**
     * Returns the live server-side record, so tests can edit it in place; if no SUserId matches,
     * the test fails.
     */
    private static JsonObject parents(String sUserId) {
        for (JsonElement p : Host.server.state().getAsJsonArray("parents")) {
            if (p.getAsJsonObject().get("SUserId").getAsString().equals(sUserId)) {
                return p.getAsJsonObject();
            }
        }
        throw new AssertionError(sUserId);
    }

    @Test
    public void aTurnedOfflineStartShowsItsNoticeOnlyOnTheNewScreen() throws Exception {
        Host.connect(false);
        // The offline splash is built and then recreated, as after a configuration change; once
        // the sleep has passed and the main looper is idle, both instances together must have
        // shown exactly one dialog.
        ActivityController<SplashScreen_Offline> start = Robolectric.buildActivity(SplashScreen_Offline.class).setup();
        start.recreate();
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lostConnectionShowsTheCachedCircularsUntilItIsBack() {
        StartUpTest.signIn("arjun.patel", "stud123");
        Activity desk = goOffline();
        assertEquals(PrincipalDeskOffline.class, desk.getClass());
        ListView list = (ListView) Host.findById("listview");
        // One circular was cached for this student; searching for exam hides it and searching for
        // sports shows it again.
        assertEquals(1, list.getAdapter().getCount());
        Host.search("exam");
        assertEquals(0, list.getAdapter().getCount());
        Host.search("sports");
        list.getAdapter().getView(0, null, list).findViewById(R.id.text_viewMore).performClick();
        Host.settle();
        assertEquals(PrincipalDesk_Details.class, Host.current().getClass());
        // The details screen reads the chosen circular from Util.arrListPrincipal at
        // Util.selectedpositionPrincipal, so offline both must still point at the cached one.
        assertEquals("Annual Sports Day", Util.arrListPrincipal.get(Util.selectedpositionPrincipal).getTitle());
        Host.current().onBackPressed();
        Host.settle();
        assertEquals(PrincipalDeskOffline.class, Host.current().getClass());

        // Reconnecting shows the switching toast and lands back on the online desk.
        Host.connect(true);
        Host.settle();
        assertEquals("Internet Connected. Switching to Online Mode.", ShadowToast.getTextOfLatestToast());
        assertEquals(PrincipalDesk.class, Host.current().getClass());
    }

    @Test
    public void withNothingCachedTheOfflineStartSaysTheDatabaseIsEmpty() {
        Host.connect(false);
        Host.launch(SplashScreen_Offline.class);
        tap("btnsubmitfor");
        assertEquals("Database Is Empty! Please Go Online & Save Your Data!", text("txtDelete"));
    }

    @Test
    public void theOfflineDrawerOpensTheProfileStoredOnline() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        goOffline();
        Host.menu("Profile");
        Host.settle();
        assertEquals(SatffProfileOffline.class, Host.current().getClass());
        // The profile was never opened online, so nothing is stored and the offline screen shows
        // its empty notice.
        assertEquals("No Staff Details Available!", text("txtDelete"));

        // Opening the profile online once stores it locally; after that, the offline profile shows
        // the saved name and marital status.
        Host.connect(true);
        Host.settle();
        Host.menu("Profile");
        Host.settle();
        goOffline();
        Host.menu("Profile");
        Host.settle();
        assertEquals(SatffProfileOffline.class, Host.current().getClass());
        assertEquals("Ravi Kumar", text("profilename"));
        assertEquals("Married", text("profilemarital"));
    }

    @Test
    public void parentsDetailsAreEditedAndSaved() {
        Activity desk = StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Profile");
        Host.settle();
        assertEquals("Tagore House", text("profilehouse"));
        // Opening the profile online also saved the student's details into the local database,
        // here read back for student id 21.
        assertEquals("Ahmedabad", new DatabaseHandler(desk).getstudentprofileinfo("21").get(0).getStudPOB());
        tap("phone");
        assertEquals("Rajesh", text("name1"));
        tap("editprofile");
        // Picks row 2 of the mother's nationality picker; after saving, only the mother's
        // nationality changes on the server and the father's stays as it was.
        tap("spi_arr3mother");
        ((ListView) Host.findById("listsenddigital")).performItemClick(null, 2, 2);
        Host.settle();
        ((EditText) Host.findById("mobilemother")).setText("9822200021");
        // The first editprofile tap put the form into edit mode, and this second tap saves it.
        tap("editprofile");
        assertEquals("Parent Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("9822200021", parents("21").get("MotherContactNo").getAsString());
        assertEquals("Sri Lankan", parents("21").get("MotherNationality").getAsString());
        assertEquals("Indian", parents("21").get("FatherNationality").getAsString());
    }

    @Test
    public void parentsDetailsWithABadEmailAreNotSaved() {
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Profile");
        Host.settle();
        tap("phone");
        tap("editprofile");
        ((EditText) Host.findById("emailmother")).setText("nisha.patel@");
        tap("editprofile");
        assertEquals("Please Enter Valid Email Id.", ShadowToast.getTextOfLatestToast());
        // An incomplete email address is refused with a toast, and the server record keeps its
        // earlier address.
        assertEquals("nisha.patel@example.com", parents("21").get("MotherEmail").getAsString());
    }

    @Test
    public void parentsNamesShowWholeAndAFailedSaveSaysSo() {
        synchronized (Host.server.state()) {
            // Server records are edited while holding the state object's monitor.
            parents("21").addProperty("FatherName", "Rajesh Kumar Patel");
        }
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Profile");
        Host.settle();
        tap("phone");
        // A three-word father name splits into its first word and the rest, while the mother's
        // surname view shows the last word of her name.
        assertEquals("Rajesh", text("name1"));
        assertEquals("Kumar Patel", text("name1last"));
        assertEquals("Patel", text("name1motherlast"));

        synchronized (Host.server.state()) {
            parents("21").addProperty("MotherName", "Nisha");
        }
        Host.menu("Profile");
        Host.settle();
        tap("phone");
        assertEquals("Nisha", text("name1mother"));
        // A one-word name leaves the surname view empty.
        assertEquals("", text("name1motherlast"));

        // With the update request failing, the first tap enters edit mode and the second tries to
        // save, which fails and shows the retry toast.
        Host.server.failing.add("/api/StudentInfo/UpdateParentInfo");
        tap("editprofile");
        tap("editprofile");
        assertEquals(" Please try again ", ShadowToast.getTextOfLatestToast());
    }
}
