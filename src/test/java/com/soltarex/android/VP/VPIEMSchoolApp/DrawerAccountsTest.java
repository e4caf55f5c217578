/*
 * Drives the signed-in drawer of the app under Robolectric against Host's in-process server, whose
 * JSON state tests edit before signing in or read afterwards to see what the app sent. Each test
 * signs in through StartUpTest.signIn, then moves between screens with tap, type and Host.menu,
 * settling after every action so the queued work has finished before anything is asserted. Account
 * switching and the user limit are read from Util.uaUserName, the list of stored accounts, whose
 * entry at index 0 is the active one. A server failure is simulated by adding a request marker to
 * Host.server.failing before the action that sends that request.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawerAccountsTest {

    /**
     * Host is started before every test and stopped in tearDown, so each test begins from the
     * server's seeded state.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Replaces the whole text and does not settle; in these tests a type is always followed by a
     * tap, which does the settling before any assertion.
     */
    private static void type(String id, String text) {
        ((EditText) Host.findById(id)).setText(text);
    }

    /**
     * Settling after the click means any dialog, request or new activity that the click started
     * has finished before the caller inspects the screen.
     */
    private static void tap(String id) {
        Host.findById(id).performClick();
        Host.settle();
    }

    /**
     * Adds one more account from the drawer, so a user must already be signed in; it fills both
     * fields of the add-user form and returns whichever activity is current afterwards. With new,
     * valid credentials the result is a desk, while a login that is already stored leaves the
     * current screen and raises a toast.
     */
    static Activity addAccount(String user, String password) {
        tap("addUser");
        type("edtUserName", user);
        type("edtPassword", password);
        tap("btnSignUp");
        return Host.current();
    }

    @Test
    public void drawerShowsTheMenuOfTheUserTypeCachesItAndOpensAnEntry() {
        // Right after sign-in, the menu of the signed-in user, keyed by Util.strUserID, must
        // already be stored in the local database, before any entry is opened.
        Activity desk = StartUpTest.signIn("arjun.patel", "stud123");
        assertTrue(new DatabaseHandler(desk).hasMenu(Util.strUserID));
        Host.menu("Homework");
        Host.settle();
        assertEquals(HomeworkStudent.class, Host.current().getClass());
    }

    @Test
    public void addedAccountIsReloadedAndTheChecksShowTheirToasts() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        // The three refusals come in order: both fields empty, then only a user name, then a wrong
        // password, which the server rejects; none of them adds an account.
        tap("addUser");
        tap("btnSignUp");
        assertEquals("Please enter username and password.", ShadowToast.getTextOfLatestToast());
        type("edtUserName", "arjun.patel");
        tap("btnSignUp");
        assertEquals("Please enter password.", ShadowToast.getTextOfLatestToast());
        type("edtPassword", "nope");
        tap("btnSignUp");
        assertEquals("Invalid Login Credential.", ShadowToast.getTextOfLatestToast());
        type("edtPassword", "stud123");
        tap("btnSignUp");
        // A correct second sign-in returns to the desk, and the stored accounts grow from one to
        // two.
        assertEquals(PrincipalDesk.class, Host.current().getClass());
        assertEquals(2, Util.uaUserName.size());
        // Adding the same login again is refused with the already-registered toast.
        addAccount("arjun.patel", "stud123");
        assertEquals("You have been Already registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourthAccountIsTheUserLimit() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        addAccount("arjun.patel", "stud123");
        addAccount("priya.sharma", "stud456");
        addAccount("kiran.das", "stud789");
        // The signed-in account plus three added ones make four, so the next add-user tap shows
        // the limit message in the dialog's title view instead of the sign-up form.
        assertEquals(4, Util.uaUserName.size());
        tap("addUser");
        assertEquals("User Limit !", ((TextView) Host.dialog().findViewById(R.id.txtOldPasswordtitle)).getText().toString());
    }

    @Test
    public void tappingAnotherAvatarMakesItActiveWhenTheDrawerCloses() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        addAccount("principal", "prn123");
        // Index 1 holds the account that is not active; after the switch it must be at index 0.
        String other = Util.uaUserName.get(1);
        DrawerLayout drawer = (DrawerLayout) Host.findById("drawer_layout");
        // Passing false opens and closes the drawer without animation, so the switch, which waits
        // for the drawer to close, is set off by closeDrawer itself.
        drawer.openDrawer(GravityCompat.START, false);
        tap("secandimg");
        drawer.closeDrawer(GravityCompat.START, false);
        Host.settle();
        assertEquals(other, Util.uaUserName.get(0));
        // The expected screen depends on the type of the account that is now active: PRN opens
        // DashBoard, and any other type opens PrincipalDesk.
        assertEquals("PRN".equals(Util.uaUserTypeConst.get(0)) ? DashBoard.class : PrincipalDesk.class, Host.current().getClass());
    }

    @Test
    public void aMenuGroupWithMoreThanFourEntriesKeepsThemAll() {
        JsonArray menu = Host.server.state().getAsJsonObject("menus").getAsJsonArray("STF");
        // Moves every submenu of the second STF group into the first and removes the second group,
        // so that after sign-in one group holds more than four entries.
        menu.get(0).getAsJsonObject().getAsJsonArray("Submenus").addAll(menu.remove(1).getAsJsonObject().getAsJsonArray("Submenus"));
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("Mark Attendance");
        Host.settle();
        assertEquals(MarkAttendanceStaff.class, Host.current().getClass());
    }

    @Test
    public void failedPasswordAndMenuRequestsCloseTheProgressDialog() {
        StartUpTest.signIn("priya.sharma", "stud456");
        Host.menu("Change Password");
        Host.settle();
        type("edtoldpass", "stud456");
        type("edtusername", "new456");
        type("edtconpass", "new456");
        // The password request fails on the server, and the progress dialog it opened must be
        // gone, not left over the screen.
        Host.server.failing.add("command");
        tap("btnsubmitfor");
        assertFalse(Host.dialog() instanceof ProgressDialog);
        // The same holds when the menu request fails while opening another entry.
        Host.server.failing.add("/api/MobileDetails/GetMobileMenu");
        Host.menu("Principal's Desk");
        Host.settle();
        assertFalse(Host.dialog() instanceof ProgressDialog);
    }

    @Test
    public void changedPasswordIsTheOnlyOneTheServiceAccepts() {
        StartUpTest.signIn("priya.sharma", "stud456");
        Host.menu("Change Password");
        Host.settle();
        type("edtoldpass", "stud456");
        type("edtusername", "new456");
        type("edtconpass", "other");
        tap("btnsubmitfor");
        // A confirm field that does not match is refused with a toast; only the matching retry
        // changes the password stored on the server.
        assertEquals("New password and confirm password doesn't match.", ShadowToast.getTextOfLatestToast());
        type("edtconpass", "new456");
        tap("btnsubmitfor");
        assertEquals("UPDATED", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", user("priya.sharma").get("Password").getAsString());
    }

    @Test
    public void anAccountWhosePasswordWasNeverChangedMustChangeItOnce() {
        // This staff account's password was never changed, so sign-in lands on the change-password
        // form with its cancel button hidden, and the change must be made before the drawer can be
        // used.
        StartUpTest.signIn("anita.desai", "stf456");
        assertEquals("Anita Desai", ((TextView) Host.findById("nameOfUser")).getText().toString());
        assertEquals(View.INVISIBLE, Host.findById("btnCancelDetailsDialog").getVisibility());
        type("edtoldpass", "stf456");
        type("edtusername", "new789");
        type("edtconpass", "new789");
        tap("btnsubmitfor");
        assertEquals("UPDATED", ShadowToast.getTextOfLatestToast());
        assertEquals("new789", user("anita.desai").get("Password").getAsString());
        Host.menu("Principal's Desk");
        Host.settle();
        assertEquals(PrincipalDesk.class, Host.current().getClass());
        // Once the forced change is done, the desk opens with no dialog left over it.
        assertNull(Host.dialog());
    }

    @Test
    public void deletingTheOnlyAccountReturnsToLogin() {
        StartUpTest.signIn("kiran.das", "stud789");
        Host.menu("Delete User");
        Host.settle();
        // Delete asks for the current password in the confirm field; because this is the only
        // stored account, deleting it returns to the login screen.
        type("edtconpass", "stud789");
        tap("btnsubmitfor");
        assertEquals(LoginScreen.class, Host.current().getClass());
    }

    @Test
    public void logoutClearsTheStoredLogin() {
        Activity desk = StartUpTest.signIn("kiran.das", "stud789");
        Host.menu("Logout");
        Host.settle();
        tap("btnOK");
        assertEquals(LoginScreen.class, Host.current().getClass());
        // Logout writes an empty string for the username preference instead of removing it, so the
        // default null is not what comes back.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(desk).getString("username", null));
    }

    @Test
    public void openingAnUnreadCircularMarksItReadAndItIsCachedForOffline() {
        Activity desk = StartUpTest.signIn("arjun.patel", "stud123");
        // The first entry of Util.arrListPrincipal is the circular whose details and server-side
        // recipient entry are checked after View More is clicked.
        SearchClassForPrincipalDesk first = Util.arrListPrincipal.get(0);
        assertFalse(new DatabaseHandler(desk).getAllNotificationList(Util.STID).isEmpty());
        Host.findByText("View More").performClick();
        Host.settle();
        assertEquals(PrincipalDesk_Details.class, Host.current().getClass());
        assertTrue(Host.visibleText().contains(first.getTitle()));
        // The server keeps ReadOn as the string "null" until the recipient has read the circular,
        // so any other value shows the read was reported.
        assertNotEquals("null", recipient(first.getCommunicationUserID()).get("ReadOn").getAsString());
    }

    @Test
    public void principalIsGreetedWithTheSchoolName() {
        StartUpTest.signIn("principal", "prn123");
        assertTrue(Host.visibleText().contains(Util.SchoolName));
    }

    @Test
    public void theDeskListsACircularToThePrincipalAndAFailedLoadFreesTheScreen() {
        // Gives the second circular a title with double quotes and adds an unread recipient entry
        // for user 101, so the principal's desk lists exactly that one circular, with its quotes
        // intact.
        JsonObject meeting = Host.server.state().getAsJsonArray("circulars").get(1).getAsJsonObject();
        meeting.addProperty("Title", "Staff \"Meeting\"");
        JsonObject toPrincipal = new JsonObject();
        toPrincipal.addProperty("CommunicationUserID", "507");
        toPrincipal.addProperty("UserID", "101");
        toPrincipal.addProperty("ReadOn", "null");
        meeting.getAsJsonArray("Recipients").add(toPrincipal);
        StartUpTest.signIn("principal", "prn123");
        Host.launch(PrincipalDesk.class);
        assertEquals(1, Util.arrListPrincipal.size());
        assertEquals("Staff \"Meeting\"", Util.arrListPrincipal.get(0).getTitle());

        // When the request behind GETSENT fails during the relaunch, the progress dialog must
        // still be closed.
        Host.server.failing.add("GETSENT");
        Host.launch(PrincipalDesk.class);
        assertFalse(Host.dialog() instanceof ProgressDialog);
    }

    /**
     * Returns the live server-side record whose LoginID matches; if none matches it throws
     * AssertionError, so a mistyped login fails the test at the lookup instead of returning null.
     */
    private static JsonObject user(String login) {
        for (JsonElement u : Host.server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("LoginID").getAsString().equals(login)) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError(login);
    }

    /**
     * Searches the recipients of every circular in order and returns the first one with this
     * CommunicationUserID; if there is no match the test fails.
     */
    private static JsonObject recipient(String communicationUserID) {
        for (JsonElement c : Host.server.state().getAsJsonArray("circulars")) {
            for (JsonElement r : c.getAsJsonObject().getAsJsonArray("Recipients")) {
                if (r.getAsJsonObject().get("CommunicationUserID").getAsString().equals(communicationUserID)) {
                    return r.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(communicationUserID);
    }
}
