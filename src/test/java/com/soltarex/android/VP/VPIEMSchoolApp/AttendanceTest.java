/*
 * Robolectric tests that drive the attendance screens as a signed-in student or staff member and
 * check what the views and Host.server's JSON state show. Each test starts Host, signs in through
 * StartUpTest.signIn, opens a screen by its drawer menu label and calls Host.settle so queued work
 * and replies run before anything is read. The student tests cover the month spinner, the day dots
 * and the counts. The staff tests cover marking, searching, failed requests and leaving a screen
 * while its request is still pending, which leaveWhenSent arranges by holding the server's state
 * lock.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Host.start runs before every test and Host.stop after it, so each test signs in and opens
     * its screens from the start.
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
     * Finds the view by its id name through Host.findById and reads its text; the cast throws
     * ClassCastException if that id names a view that is not a TextView.
     */
    private static String text(String id) {
        return ((TextView) Host.findById(id)).getText().toString();
    }

    /** The colour of the calendar's dot on a day of this month (Sundays have their own). */
    private static void assertDot(int dayOfMonth, int colour) {
        // Always uses the current month; withDayOfMonth throws DateTimeException if the day is
        // past the month's last day.
        LocalDate day = LocalDate.now().withDayOfMonth(dayOfMonth);
        // getEvents takes a java.util.Date, so the day is turned into local midnight in the system
        // zone.
        Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        // The expected colour is replaced by the Sunday colour when the day is a Sunday, so
        // assertDot(1, c) expects the Sunday colour whenever the 1st is a Sunday. get(0) reads
        // only the first event and throws if the day has no dot.
        assertEquals(day.getDayOfWeek() == DayOfWeek.SUNDAY ? Color.rgb(200, 166, 79) : colour,
                ((CompactCalendarView) Host.findById("compactcalendar_view")).getEvents(date).get(0).getColor());
    }

    @Test
    public void studentSeesTheCurrentMonthThenPicksTheMonthBefore() {
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Attendance");
        Host.settle();
        // The spinner label must match the full month name, a dash and the four-digit year for
        // today, formatted with the default locale.
        assertEquals(new SimpleDateFormat("MMMM-yyyy").format(new Date()), text("spinreplas"));
        // seed: arjun present on the 1st of this month; 3 present and 2 absent days the month before
        assertDot(1, Color.rgb(160, 197, 88));
        // cpresent and presentcount must agree on the same seeded day.
        assertEquals("1", text("cpresent"));
        assertEquals("1", text("presentcount"));
        assertEquals("0", text("absentcount"));

        // After the switch, both pairs of counts follow the seed for the month before: 3 and 2.
        pickTheMonthBefore();
        assertEquals("3", text("cpresent"));
        assertEquals("2", text("cabsent"));
        assertEquals("3", text("presentcount"));
        assertEquals("2", text("absentcount"));
    }

    @Test
    public void theMonthPickedOnAnEarlierVisitIsShownWhenPickedAgain() {
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Attendance");
        Host.settle();
        // The second visit repeats the same pick after going back, so the counts must reload for
        // the month again and not be held over from the first visit.
        pickTheMonthBefore();
        Host.current().onBackPressed();
        Host.settle();
        Host.menu("Attendance");
        Host.settle();
        pickTheMonthBefore();
        assertEquals("3", text("cpresent"));
    }

    /**
     * Opens the month picker through spi_arr and picks the second row from the end, which the test
     * treats as the month before. For example, a list of 12 rows gives position 10. This relies on
     * the list ending with the current month.
     */
    private static void pickTheMonthBefore() {
        Host.findById("spi_arr").performClick();
        AdapterView<?> months = (AdapterView<?>) Host.findById("listsenddigital");
        int before = months.getCount() - 2;
        months.performItemClick(months.getChildAt(before), before, before);
        Host.settle();
    }

    @Test
    public void staffMarksAStudentAbsentAndTheStudentSeesIt() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        Host.menu("Mark Attendance");
        Host.settle();
        AdapterView<?> list = (AdapterView<?>) Host.findById("attendanclist");
        AdapterView<?> grid = (AdapterView<?>) Host.findById("gridView");
        // The seeded class has two students, and both the list and the grid must show them.
        assertEquals(2, list.getCount());
        assertEquals(2, grid.getCount());
        // The search box is looked up inside the grid's parent, so this text filters only the
        // grid: "stu022" leaves one entry.
        EditText gridSearch = (EditText) ((View) grid.getParent()).findViewById(R.id.searchv);
        gridSearch.setText("stu022");
        Host.settle();
        assertEquals(1, grid.getCount());
        // Clearing the search brings back every student before marking.
        gridSearch.setText("");

        ((Spinner) Host.findById("spAttendanceType")).setSelection(1);
        Host.settle();
        ((View) Host.findByText("Arjun Patel").getParent()).performClick();
        Host.findById("btnSaveAttendance").performClick();
        Host.settle();
        assertEquals("Attendance Saved Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject mark = null;
        // Keeps the last record for StudentID 21 dated today in ISO form. If none matches, mark
        // stays null and the next line fails with NullPointerException rather than with an
        // assertion message.
        for (JsonElement e : Host.server.state().getAsJsonArray("attendance")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("StudentID").getAsString().equals("21") && m.get("Date").getAsString().equals(LocalDate.now().toString())) {
                mark = m;
            }
        }
        assertEquals("2", mark.get("AttendanceTypeID").getAsString());

        // Logout asks for confirmation, so btnOK has to be clicked before the next sign-in.
        Host.menu("Logout");
        Host.findById("btnOK").performClick();
        Host.settle();
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Attendance");
        Host.settle();
        // The student's screen now shows one absent day, and today's dot is in the absent colour
        // unless today is a Sunday.
        assertEquals("1", text("cabsent"));
        assertDot(LocalDate.now().getDayOfMonth(), Color.rgb(210, 113, 113));
    }

    /**
     * The user leaves the screen that sends a request with this tag for the timetable before the
     * stand-in answers: the stand-in stays busy until the screen is gone. The list gets the screen left.
     */
    private static List<Activity> leaveWhenSent(String tag) {
        // Listens on the app's Volley queue. On the first queued request with this tag, it starts
        // a thread that holds Host.server's state lock for four seconds, so the server cannot
        // answer while the screen is being left. The latch makes the listener wait until the lock
        // is really taken.
        List<Activity> left = new ArrayList<>();
        Object state = Host.server.state();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            // left.isEmpty() limits this to the first matching request; later queued requests pass
            // through untouched.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && tag.equals(request.getTag()) && left.isEmpty()) {
                CountDownLatch busy = new CountDownLatch(1);
                new Thread(() -> {
                    synchronized (state) {
                        busy.countDown();
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }).start();
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // The null is added at once so the list is no longer empty, which stops a second
                // matching request from starting another lock thread during the 500 ms delay.
                left.add(null);
                // After 500 ms on the main looper, the current screen is recorded, replaced by
                // TimeTables and finished while its request is still waiting.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // as the drawer's entry does (its menu may still be loading)
                    left.set(0, Host.current());
                    left.get(0).startActivity(new Intent(left.get(0), TimeTables.class));
                    left.get(0).finish();
                }, 500);
            }
        });
        // The list is empty when returned and holds the left screen only after the delayed post
        // has run, so callers read it after Host.settle.
        return left;
    }

    @Test
    public void staffListShowsEveryStudentWhenOneLacksARollNumber() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        // Holds the same lock the server state is guarded by. Removing Code from user 21 leaves
        // one student without it.
        synchronized (Host.server.state()) {
            for (JsonElement u : Host.server.state().getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("SUserId").getAsString().equals("21")) {
                    u.getAsJsonObject().remove("Code");
                }
            }
        }
        Host.menu("Mark Attendance");
        Host.settle();
        // Both views must still list both students.
        assertEquals(2, ((AdapterView<?>) Host.findById("attendanclist")).getCount());
        assertEquals(2, ((AdapterView<?>) Host.findById("gridView")).getCount());
    }

    @Test
    public void aFailedOrLateStudentListLeavesNoBlockedOrBrokenScreen() {
        StartUpTest.signIn("ravi.kumar", "stf123");
        // Adding a request name to failing makes the server fail that request. The screen must not
        // leave a dialog open and must show the retry toast.
        Host.server.failing.add("StudentList");
        Host.menu("Mark Attendance");
        Host.settle();
        assertNull(Host.dialog());
        assertEquals(" please Try Again ", ShadowToast.getTextOfLatestToast());

        // With failures cleared, the screen is left before the reply arrives; the app must stay on
        // TimeTables and not return to or crash on the left screen.
        Host.server.failing.clear();
        leaveWhenSent("studentlist_string");
        Host.menu("Mark Attendance");
        Host.settle();
        assertEquals(TimeTables.class, Host.current().getClass());
    }

    @Test
    public void aFrenchPhonePicksAMonthAndSeesItsAttendance() {
        // The default locale is JVM-wide, so it is restored in finally even when an assertion
        // fails; otherwise the French setting would leak into later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            StartUpTest.signIn("arjun.patel", "stud123");
            Host.menu("Attendance");
            Host.settle();
            // With French month names, picking the month before must still load its counts of 3
            // and 2.
            pickTheMonthBefore();
            assertEquals("3", text("cpresent"));
            assertEquals("2", text("cabsent"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void attendanceThatFailsOrIsLeftWhileLoadingLeavesNoDialog() throws Exception {
        StartUpTest.signIn("arjun.patel", "stud123");
        // The failed request must not leave the loading dialog up.
        Host.server.failing.add("StudentAttendance");
        Host.menu("Attendance");
        Host.settle();
        assertNull(Host.dialog());

        Host.server.failing.clear();
        // left.get(0) is the StudentViewAttendance screen that was left. Its private pDialog is
        // read by reflection and must not be showing. If the tag was never queued, left stays
        // empty and get(0) throws.
        List<Activity> left = leaveWhenSent("StudentViewAttendance_string");
        Host.menu("Attendance");
        Host.settle();
        Field pDialog = StudentViewAttendance.class.getDeclaredField("pDialog");
        pDialog.setAccessible(true);
        assertFalse(((Dialog) pDialog.get(left.get(0))).isShowing());
    }
}
