/*
 * Drives the app's start path under Robolectric through Host: each test fills and taps the login
 * screen by view id names, lets Host settle the work the tap started, then checks which activity
 * is current and what it shows. A test steers the outcome by editing Host.server's JSON state or
 * its failing set (store version, school status, failing requests), so the edit must come before
 * the launch or sign-in it is meant to affect. signIn is also used by the timetable and exam marks
 * tests.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.NetworkInterface;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() throws Exception {
        // Every test touches Host.server or launches through Host, so Host must be started first;
        // tearDown stops it after each test.
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Returns whatever activity is current once the sign-in has settled: the login screen when
     * sign-in is refused, the splash screen when an update stops the start, otherwise the landing
     * screen.
     */
    static Activity signIn(String user, String password) {
        Host.launch(LoginScreen.class);
        ((EditText) Host.findById("edtUserNameLogInActivity")).setText(user);
        ((EditText) Host.findById("edtPasswordLogInActivity")).setText(password);
        Host.findById("btnSignUp").performClick();
        // Without settle, current() could be read before the sign-in's work has run.
        Host.settle();
        return Host.current();
    }

    @Test
    public void staffSignsInAndLandsOnPrincipalsDeskWithTheAccountCached() throws Exception {
        Activity landing = signIn("ravi.kumar", "stf123");
        assertEquals(PrincipalDesk.class, landing.getClass());
        // The signed-in name is checked in two places, the in-memory Util list and the first row
        // the local database holds.
        assertEquals("Ravi Kumar", Util.uaUserName.get(0));
        assertEquals("Ravi Kumar", new DatabaseHandler(landing).getAllChildrenList().get(0)._UserName);
        // getByInetAddress gives null when no local interface has the address, so this proves the
        // app recorded an address of this machine.
        assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByName(Util.IPaddress)));
    }

    @Test
    public void aNewerVersionInTheStoreStopsTheStartAtUpdateAvailable() {
        // Set before sign-in so the start check sees the higher store version and halts on
        // SplashScreen instead of moving on.
        Host.server.state().addProperty("storeVersion", "2.0");
        assertEquals(SplashScreen.class, signIn("ravi.kumar", "stf123").getClass());
        assertTrue(Host.visibleText().contains("Update available"));
    }

    @Test
    public void principalLandsOnDashBoard() {
        assertEquals(DashBoard.class, signIn("principal", "prn123").getClass());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        Activity login = signIn("", "");
        assertEquals(LoginScreen.class, login.getClass());
        // The errors are read from the TextInputLayouts, not from the EditTexts.
        assertEquals("Enter Username", ((TextInputLayout) login.findViewById(R.id.input_layout_username)).getError().toString());
        assertEquals("Enter Password", ((TextInputLayout) login.findViewById(R.id.input_layout_password)).getError().toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertEquals(LoginScreen.class, signIn("ravi.kumar", "wrong").getClass());
        assertEquals("Invalid Login Credentials.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inactiveSchoolShowsTheInactiveAlert() {
        // Every school is marked inactive, so whichever one the app validates is inactive; a bare
        // launch without sign-in is enough to show the alert.
        for (JsonElement school : Host.server.state().getAsJsonArray("schools")) {
            school.getAsJsonObject().addProperty("Status", "Inactive");
        }
        Host.launch(LoginScreen.class);
        assertEquals(Util.InActiveResonseMsg, ((TextView) Host.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void rememberMeSkipsTheLoginFormNextTime() {
        // signIn never touches the rememberme box, so this relies on it being ticked at first; the
        // second launch then skips the form.
        signIn("arjun.patel", "stud123");
        assertEquals(PrincipalDesk.class, Host.launch(LoginScreen.class).getClass());
    }

    @Test
    public void withoutRememberMeTheLoginFormShowsAgain() {
        Host.launch(LoginScreen.class);
        // One click unticks the box, which starts ticked as the test above shows.
        Host.findById("rememberme").performClick();
        ((EditText) Host.findById("edtUserNameLogInActivity")).setText("arjun.patel");
        ((EditText) Host.findById("edtPasswordLogInActivity")).setText("stud123");
        Host.findById("btnSignUp").performClick();
        Host.settle();
        // The stored password is present but empty, so getString returns "" and not the null
        // default.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(Host.current()).getString("password", null));
        assertEquals(LoginScreen.class, Host.launch(LoginScreen.class).getClass());
    }

    @Test
    public void failedStartRequestsOfferRetry() {
        signIn("arjun.patel", "stud123");
        // Signing in first saves the credentials, so the launch below runs the start requests
        // without showing the form; both of them are made to fail.
        Host.server.failing.add("/api/SchoolDefault/ValidateSchool");
        Host.server.failing.add("MOBILEDETAILS");
        Host.launch(LoginScreen.class);
        assertEquals("Please try again", ((TextView) Host.dialog().findViewById(android.R.id.message)).getText().toString());
        // Only one failure is lifted, so the retry still meets the other one and shows the same
        // dialog again.
        Host.server.failing.remove("/api/SchoolDefault/ValidateSchool");
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Please try again", ((TextView) Host.dialog().findViewById(android.R.id.message)).getText().toString());
        Host.server.failing.clear();
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(PrincipalDesk.class, Host.current().getClass());
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithTheOneTimeCode() {
        Host.launch(LoginScreen.class);
        Host.findById("forgotpassword").performClick();
        Host.settle();
        ((EditText) Host.findById("edtUserName")).setText("priya.sharma");
        Host.findById("btnSendOTP").performClick();
        Host.settle();
        ((EditText) Host.findById("edtOTP")).setText(Host.server.lastOtp("priya.sharma"));
        ((EditText) Host.findById("edtNewPassword")).setText("fresh789");
        ((EditText) Host.findById("edtConfirmPassword")).setText("fresh789");
        Host.findById("btnChangePassword").performClick();
        Host.settle();
        assertEquals(PrincipalDesk.class, signIn("priya.sharma", "fresh789").getClass());
    }
}
