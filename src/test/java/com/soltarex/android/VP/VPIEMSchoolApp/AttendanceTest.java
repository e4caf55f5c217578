package com.soltarex.android.VP.VPIEMSchoolApp;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import standin.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private static String text(String id) {
        return ((TextView) Host.findById(id)).getText().toString();
    }

    /** The colour of the calendar's dot on a day of this month (Sundays have their own). */
    private static void assertDot(int dayOfMonth, int colour) {
        LocalDate day = LocalDate.now().withDayOfMonth(dayOfMonth);
        Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(day.getDayOfWeek() == DayOfWeek.SUNDAY ? Color.rgb(200, 166, 79) : colour,
                ((CompactCalendarView) Host.findById("compactcalendar_view")).getEvents(date).get(0).getColor());
    }

    @Test
    public void studentSeesTheCurrentMonthThenPicksTheMonthBefore() {
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Attendance");
        Host.settle();
        assertEquals(new SimpleDateFormat("MMMM-yyyy").format(new Date()), text("spinreplas"));
        // seed: arjun present on the 1st of this month; 3 present and 2 absent days the month before
        assertDot(1, Color.rgb(160, 197, 88));
        assertEquals("1", text("cpresent"));
        assertEquals("1", text("presentcount"));
        assertEquals("0", text("absentcount"));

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
        pickTheMonthBefore();
        Host.current().onBackPressed();
        Host.settle();
        Host.menu("Attendance");
        Host.settle();
        pickTheMonthBefore();
        assertEquals("3", text("cpresent"));
    }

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
        assertEquals(2, list.getCount());
        assertEquals(2, grid.getCount());
        EditText gridSearch = (EditText) ((View) grid.getParent()).findViewById(R.id.searchv);
        gridSearch.setText("stu022");
        Host.settle();
        assertEquals(1, grid.getCount());
        gridSearch.setText("");

        ((Spinner) Host.findById("spAttendanceType")).setSelection(1);
        Host.settle();
        ((View) Host.findByText("Arjun Patel").getParent()).performClick();
        Host.findById("btnSaveAttendance").performClick();
        Host.settle();
        assertEquals("Attendance Saved Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject mark = null;
        for (JsonElement e : Host.server.state().getAsJsonArray("attendance")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("StudentID").getAsString().equals("21") && m.get("Date").getAsString().equals(LocalDate.now().toString())) {
                mark = m;
            }
        }
        assertEquals("2", mark.get("AttendanceTypeID").getAsString());

        Host.menu("Logout");
        Host.findById("btnOK").performClick();
        Host.settle();
        StartUpTest.signIn("arjun.patel", "stud123");
        Host.menu("Attendance");
        Host.settle();
        assertEquals("1", text("cabsent"));
        assertDot(LocalDate.now().getDayOfMonth(), Color.rgb(210, 113, 113));
    }
}
