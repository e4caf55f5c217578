package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Every test begins with Arjun's account signed in and active.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        StartUpTest.signIn("arjun.patel", "stud123");
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Uri.encode escapes the space between user id and screen name, and setClass sends the intent
     * to SplashScreen itself.
     */
    private static Activity link(String id) {
        return Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("vpiemschoolapp://open?id=" + Uri.encode(id)))
                .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class));
    }

    @Test
    public void linkMakesItsAccountActiveAndOpensItsPage() {
        // With a second account added, Arjun stays first until the link for user 202 makes Priya
        // active and sets the toolbar to "Homework".
        DrawerAccountsTest.addAccount("priya.sharma", "stud456");
        assertEquals("Arjun Patel", Util.uaUserName.get(0));
        assertEquals(HomeworkStudent.class, link("202 HomeworkStudent").getClass());
        assertEquals("Priya Sharma", Util.uaUserName.get(0));
        assertEquals("Homework", Util.toolbarName);
    }

    @Test
    public void eZComOnlineShowsThePageTheMenuRecordsFromTheDrawerAndFromALink() {
        Host.menu("eZCom Online");
        Host.settle();
        assertEquals(InAppUrlActivity.class, Host.current().getClass());
        // The drawer entry and the link for user 201 must both load the same server page and show
        // its title.
        String page = Host.server.url() + "/pages/ezcom-online";
        assertEquals(page, shadowOf((WebView) Host.findById("webView")).getLastLoadedUrl());
        Activity linked = link("201 InAppUrlActivity");
        assertEquals(InAppUrlActivity.class, linked.getClass());
        assertTrue(Host.visibleText().contains("eZCom Online"));
        assertEquals(page, shadowOf((WebView) linked.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void unknownPageFallsBackToTheLandingScreenAndAnUnknownUserToTheActiveAccount() {
        // An unknown screen name falls back to PrincipalDesk. An unknown user 999 still opens the
        // named screen but leaves Arjun active.
        assertEquals(PrincipalDesk.class, link("201 NoSuchPage").getClass());
        assertEquals(HomeworkStudent.class, link("999 HomeworkStudent").getClass());
        assertEquals("Arjun Patel", Util.uaUserName.get(0));
    }
}
