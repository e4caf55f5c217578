/*
 * Checks the timetable and exam marks screens as a student and as staff see them, reaching each
 * through StartUpTest.signIn, a drawer entry and a tap. rows() turns the timetable list into
 * comparable strings by asking its adapter for every row view, so rows off screen count too, while
 * pick() and the marks checks read only the list's attached child views. Tests that alter the
 * server's data do it under the state's lock before the walk, so the app's requests read the
 * altered data.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimetableAndExamMarksTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Signs in, opens the drawer entry and taps a tab or box by its id. */
    private static void open(String user, String password, String entry, String tap) {
        StartUpTest.signIn(user, password);
        Host.menu(entry);
        // Settling after the drawer entry and again after the tap lets each screen finish loading
        // before the next step looks for a view.
        Host.settle();
        Host.findById(tap).performClick();
        Host.settle();
    }

    /** Each row of the list as "from|to|subject|staff" ("from|to|break" for a break, "from|to" without a card). */
    private static List<String> rows() {
        ListView list = (ListView) Host.findById("listTT");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position.
            View row = list.getAdapter().getView(i, null, list);
            String times = text(row, R.id.txtfromtime) + "|" + text(row, R.id.txttotime);
            // The break layout is checked first; a row that is neither a break nor shows its card
            // yields only its times, as a free period does.
            rows.add(row.findViewById(R.id.laybreak).getVisibility() == View.VISIBLE ? times + "|break"
                    : row.findViewById(R.id.cardview).getVisibility() != View.VISIBLE ? times
                    : times + "|" + text(row, R.id.monsubname) + "|" + text(row, R.id.monstaff));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the picker dialog on top as a tap on its row would. */
    private static void pick(String text) {
        Host.settle();
        ListView list = (ListView) Host.findById("listsenddigital");
        // getChildCount covers only the rows laid out on screen, so the wanted entry must be
        // visible, otherwise the AssertionError below is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), R.id.classn))) {
                // The child index serves as both the position and the id of the click.
                list.performItemClick(list.getChildAt(i), i, i);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void studentSeesTheClassPeriodsOfTheTappedDay() {
        open("arjun.patel", "stud123", "Time Table", "txtWednesday");
        assertEquals(TimeTables.class, Host.current().getClass());
        // The bare 10:15 to 11:00 row is a period with no class card; the break follows at 11:00.
        assertEquals(Arrays.asList("08:00 AM|08:45 AM|English|Anita Desai", "08:45 AM|09:30 AM|Science|Ravi Kumar",
                "09:30 AM|10:15 AM|Mathematics|Ravi Kumar", "10:15 AM|11:00 AM", "11:00 AM|11:30 AM|break",
                "11:30 AM|12:15 PM|Mathematics|Ravi Kumar", "12:15 PM|01:00 PM|English|Anita Desai",
                "01:00 PM|01:45 PM|Science|Ravi Kumar"), rows());
    }

    @Test
    public void periodsOfOneStartTimeShowOnceEachInStartTimeOrder() {
        open("ravi.kumar", "stf123", "Time Table", "txtMonday");
        // For staff every start time gives two rows, one with the class and one bare, and the card
        // row is not always first (at 08:45 and 11:30 it comes second), so this list also pins
        // that order within a start time while times stay ascending.
        assertEquals(Arrays.asList("08:00 AM|08:45 AM|Mathematics|VI - A", "08:00 AM|08:45 AM",
                "08:45 AM|09:30 AM", "08:45 AM|09:30 AM|Science|VII - B",
                "09:30 AM|10:15 AM|Science|VI - A", "09:30 AM|10:15 AM",
                "10:15 AM|11:00 AM|Mathematics|VI - A", "10:15 AM|11:00 AM", "11:00 AM|11:30 AM|break",
                "11:30 AM|12:15 PM", "11:30 AM|12:15 PM|Science|VII - B",
                "12:15 PM|01:00 PM|Science|VI - A", "01:00 PM|01:45 PM"), rows());
    }

    /** Arjun picks the year, Half Yearly and Theory. */
    private static void walkToTheTheoryMarks() {
        // Tapping spi_arr opens the year picker; each later spinner is tapped and then picked from
        // in the same way.
        open("arjun.patel", "stud123", "Exam Marks", "spi_arr");
        pick("2024-2025");
        Host.findById("spi_arr2").performClick();
        pick("Half Yearly");
        Host.findById("spi_arr3").performClick();
        pick("Theory");
    }

    @Test
    public void studentWalksYearExamTypeAndBifurcationToTheMarks() {
        walkToTheTheoryMarks();
        ListView list = (ListView) Host.findById("listView11");
        // Three subject rows for the Half Yearly theory; the first row's four text views are
        // joined by spaces for one comparison.
        assertEquals(3, list.getCount());
        View maths = list.getChildAt(0);
        assertEquals("Mathematics 80 28 68", text(maths, R.id.textView1) + " " + text(maths, R.id.textView2)
                + " " + text(maths, R.id.textView3) + " " + text(maths, R.id.textView4));
    }

    @Test
    public void bifurcationWithoutMarksSaysNoRecordFoundAndShowsNoMarks() {
        walkToTheTheoryMarks();
        Host.findById("spi_arr3").performClick();
        // Practical has no marks for this student, so the toast appears, the bifurcation spinner
        // falls back to its prompt and the marks list is hidden.
        pick("Practical");
        assertEquals("NO RECORD FOUND", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Bifurcation", ((TextView) Host.findById("spinrsubject")).getText().toString());
        assertEquals(View.GONE, Host.findById("listView11").getVisibility());
    }

    @Test
    public void examRowsLackingAFieldStillShowEveryRow() {
        // The edits hold the state's lock, the same lock the server's handlers are called under,
        // so no request reads the state half changed.
        synchronized (Host.server.state()) {
            JsonArray exams = Host.server.state().getAsJsonArray("exams");
            // The first exam loses its type name and the second exam's second bifurcation loses
            // its name.
            exams.get(0).getAsJsonObject().remove("ExamTypeName");
            exams.get(1).getAsJsonObject().getAsJsonArray("Bifurcations").get(1).getAsJsonObject().remove("BifurcationName");
            // arjun's Science mark of the Half Yearly theory
            Host.server.state().getAsJsonArray("marks").get(7).getAsJsonObject().remove("ObtainedMark");
        }
        walkToTheTheoryMarks();
        ListView list = (ListView) Host.findById("listView11");
        assertEquals(3, list.getCount());
        // The Science row still shows, with an empty fourth column where the removed mark was.
        assertEquals("Science 80 28 ", text(list.getChildAt(1), R.id.textView1) + " " + text(list.getChildAt(1), R.id.textView2)
                + " " + text(list.getChildAt(1), R.id.textView3) + " " + text(list.getChildAt(1), R.id.textView4));
    }
}
