/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * attendance (/CourseAndTimeTable/MarkAttendence). It reads and changes the in-memory state loaded
 * from the seed: "attendanceTypes" (the marks a teacher can give) and "attendance" (one mark per
 * student and day). Seeded marks name their day relative to the stand-in's clock (MonthsAgo, Day),
 * so that the current month always has some; they get their date on first use. A student without a
 * Code is listed without StudentRollNo.
 * Callers hold the lock on the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AttendanceOps {

    /** The app's day format (MM-dd-yyyy) and month format (e.g. December-2026). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    /**
     * Locale.ENGLISH keeps month names English whatever the device default, so "March-2025" both
     * formats and parses the same everywhere.
     */
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM-yyyy", Locale.ENGLISH);
    private static final String NO_DETAILS = "No details are available.";

    /**
     * The shared state itself, changed in place: records() adds Date to seeded marks and save()
     * adds and removes marks.
     */
    private final JsonObject state;

    AttendanceOps(JsonObject state) {
        this.state = state;
    }

    String dispatch(String cmd, Map<String, String> body) {
        switch (cmd) {
            case "GETMONTHANDYEAR": return months(body);
            case "STUDENTATTENDANCE": return studentAttendance(body);
            case "STUDENTLIST": return studentList(body);
            case "ATTENDANCETYPE": return SchoolServer.wrap(state.getAsJsonArray("attendanceTypes"));
            case "SAVEATTENDANCE": return save(body);
            // null tells the caller this class does not handle the command.
            default: return null;
        }
    }

    /** {ClassDivisionID}: every month from the class's first mark to the later of its last mark and today. */
    private String months(Map<String, String> body) {
        // Both ends start at the current month, so the range always reaches today; with marks only
        // two months back it spans three months, and with no marks at all it is one row, the
        // current month.
        YearMonth first = YearMonth.now();
        YearMonth last = first;
        List<String> students = classStudents(body.get("ClassDivisionID"));
        for (JsonObject r : records()) {
            if (students.contains(str(r, "StudentID"))) {
                // Dates are kept as yyyy-MM-dd, the form LocalDate.parse reads without a
                // formatter.
                YearMonth m = YearMonth.from(LocalDate.parse(str(r, "Date")));
                first = m.isBefore(first) ? m : first;
                last = m.isAfter(last) ? m : last;
            }
        }
        JsonArray rows = new JsonArray();
        for (YearMonth m = first; !m.isAfter(last); m = m.plusMonths(1)) {
            JsonObject row = new JsonObject();
            row.addProperty("MonthYear", m.format(MONTH));
            rows.add(row);
        }
        return SchoolServer.wrap(rows);
    }

    /**
     * {StudentID: SUserId, MonthYear}: Table, one row per day of the month up to today with the
     * day's mark (P, A, or empty when not taken); Table1, the month's totals. Working days are the
     * days that are not Sundays, and any Sunday that has a mark.
     */
    private String studentAttendance(Map<String, String> body) {
        JsonObject student = find("users", "SUserId", body.get("StudentID"));
        YearMonth month;
        try {
            // A missing MonthYear becomes "", so it fails the parse and yields the no-details
            // message instead of a NullPointerException.
            month = YearMonth.parse(body.get("MonthYear") == null ? "" : body.get("MonthYear"), MONTH);
        } catch (DateTimeParseException e) {
            return SchoolServer.message(NO_DETAILS);
        }
        LocalDate today = LocalDate.now();
        if (student == null || month.isAfter(YearMonth.from(today))) {
            return SchoolServer.message(NO_DETAILS);
        }
        // The current month stops at today; a past month runs to its last day.
        LocalDate end = month.equals(YearMonth.from(today)) ? today : month.atEndOfMonth();
        JsonArray days = new JsonArray();
        int working = 0, present = 0, absent = 0, notTaken = 0;
        for (LocalDate d = month.atDay(1); !d.isAfter(end); d = d.plusDays(1)) {
            String type = typeOf(markOf(str(student, "SUserId"), d), "AttendanceType");
            JsonObject row = new JsonObject();
            row.addProperty("AttendanceDate", d.format(DAY));
            row.addProperty("AttendanceType", type);
            days.add(row);
            // Worked week Monday to Sunday with P on Monday to Friday, no mark on Saturday and
            // none on Sunday: working 6, present 5, not taken 1; an A on that Sunday makes working
            // 7 and absent 1.
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY || !type.isEmpty()) {
                working++;
                // Types other than P and A still count as working days but add to none of the
                // other totals.
                present += type.equalsIgnoreCase("P") ? 1 : 0;
                absent += type.equalsIgnoreCase("A") ? 1 : 0;
                notTaken += type.isEmpty() ? 1 : 0;
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("TotalAttendeceDays", String.valueOf(present));
        totals.addProperty("TotalWorkingDays", String.valueOf(working));
        totals.addProperty("TotalAbsentDays", String.valueOf(absent));
        totals.addProperty("TotalNotTakenAttendance", String.valueOf(notTaken));
        JsonArray table1 = new JsonArray();
        table1.add(totals);
        JsonObject reply = new JsonObject();
        reply.add("Table", days);
        reply.add("Table1", table1);
        return SchoolServer.wrap(reply);
    }

    /** {ClassDivisionID, AttendanceDate}: the class's students by code, with their mark of that day (ID 0 when none). */
    private String studentList(Map<String, String> body) {
        LocalDate date = parseDay(body.get("AttendanceDate"));
        JsonArray rows = new JsonArray();
        // An unparsable date gives an empty list instead of an error.
        for (String id : date == null ? new ArrayList<String>() : classStudents(body.get("ClassDivisionID"))) {
            JsonObject u = find("users", "SUserId", id);
            JsonObject mark = markOf(id, date);
            JsonObject row = new JsonObject();
            // "0" marks a student with no mark that day, the same value save() takes as removing a
            // mark.
            row.addProperty("StudentAttendanceTypeID", mark == null ? "0" : str(mark, "AttendanceTypeID"));
            row.addProperty("AttendanceType", typeOf(mark, "AttendanceType"));
            // u is never null here, since every id comes from the users list; a null value is
            // written as JSON null.
            row.addProperty("StudentRollNo", u.has("Code") ? str(u, "Code") : null);
            row.addProperty("StudentName", str(u, "UserName"));
            row.addProperty("DOB", str(u, "DOB"));
            row.addProperty("StudentID", id);
            rows.add(row);
        }
        return SchoolServer.wrap(rows);
    }

    /**
     * {UserID: the staff member's SUserId, ClassDivisionID, AttendanceDate, StudentIDs and
     * StudentAttendanceTypeIDs joined by commas, in the same order}: each student's mark of that
     * day becomes the given type; type 0 removes it.
     */
    private String save(Map<String, String> body) {
        JsonObject staff = find("users", "SUserId", body.get("UserID"));
        // A missing user or a student account is refused before any other check.
        if (staff == null || "STUD".equals(str(staff, "UserTypeConst"))) {
            return ack("INVALID_USER");
        }
        LocalDate date = parseDay(body.get("AttendanceDate"));
        String[] students = split(body.get("StudentIDs"));
        String[] types = split(body.get("StudentAttendanceTypeIDs"));
        List<String> inClass = classStudents(body.get("ClassDivisionID"));
        if (date == null || students.length == 0 || students.length != types.length) {
            return ack("INVALID DATA");
        }
        // Every entry is checked before anything changes, so one bad student or type leaves all
        // marks as they were.
        for (int i = 0; i < students.length; i++) {
            if (!inClass.contains(students[i]) || (!types[i].equals("0") && find("attendanceTypes", "AttendanceTypeID", types[i]) == null)) {
                return ack("INVALID DATA");
            }
        }
        JsonArray all = state.getAsJsonArray("attendance");
        for (int i = 0; i < students.length; i++) {
            // The old mark goes first, so a student has at most one mark per day after a save.
            JsonObject old = markOf(students[i], date);
            if (old != null) {
                all.remove(old);
            }
            if (!types[i].equals("0")) {
                JsonObject mark = new JsonObject();
                mark.addProperty("StudentID", students[i]);
                mark.addProperty("Date", date.toString());
                mark.addProperty("AttendanceTypeID", types[i]);
                mark.addProperty("MarkedBy", str(staff, "SUserId"));
                all.add(mark);
            }
        }
        return ack("SAVED");
    }

    // ---------------------------------------------------------------- helpers

    /** The marks, each with its Date (yyyy-MM-dd); seeded ones get theirs from MonthsAgo and Day. */
    private List<JsonObject> records() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("attendance")) {
            JsonObject r = e.getAsJsonObject();
            // Seeded marks get their date on the first call and keep it: with MonthsAgo 1 and Day
            // 15 in March the mark becomes February 15; a Day past that month's length makes
            // withDayOfMonth throw.
            if (!r.has("Date")) {
                LocalDate month = LocalDate.now().minusMonths(r.get("MonthsAgo").getAsInt());
                r.addProperty("Date", month.withDayOfMonth(r.get("Day").getAsInt()).toString());
                r.remove("MonthsAgo");
                r.remove("Day");
            }
            list.add(r);
        }
        return list;
    }

    private JsonObject markOf(String studentId, LocalDate date) {
        for (JsonObject r : records()) {
            // Matches on the ISO form of the date, the same form records() and save() store.
            if (str(r, "StudentID").equals(studentId) && str(r, "Date").equals(date.toString())) {
                return r;
            }
        }
        return null;
    }

    /** A field of the mark's attendance type, or empty when there is no mark. */
    private String typeOf(JsonObject mark, String key) {
        // A mark whose type id is no longer listed also gives "".
        JsonObject type = mark == null ? null : find("attendanceTypes", "AttendanceTypeID", str(mark, "AttendanceTypeID"));
        return type == null ? "" : str(type, key);
    }

    /** The SUserIds of the class's students, by student code. */
    private List<String> classStudents(String classId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // A null classId matches no one, because str never returns null.
            if ("STUD".equals(str(u, "UserTypeConst")) && str(u, "ClassDivMappedID").equals(classId)) {
                students.add(u);
            }
        }
        // A student without Code sorts by the text "null", so after codes starting with capitals
        // or digits, for example S01, S02, then that student.
        students.sort((a, b) -> str(a, "Code").compareTo(str(b, "Code")));
        List<String> ids = new ArrayList<>();
        for (JsonObject u : students) {
            ids.add(str(u, "SUserId"));
        }
        return ids;
    }

    private static LocalDate parseDay(String text) {
        try {
            // Only MM-dd-yyyy parses, for example 03-15-2025; an ISO date, other text or null
            // gives null.
            return text == null ? null : LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String[] split(String joined) {
        // " 12, 13 ,14 " splits into 12, 13 and 14; null, blank or the text "null" gives no
        // entries, which save() refuses.
        return joined == null || joined.trim().isEmpty() || joined.equalsIgnoreCase("null")
                ? new String[0] : joined.trim().split("\\s*,\\s*");
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            // The first match wins; a null value never matches.
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Acknowledgements go out as a one-row array holding only ACK.
     */
    private static String ack(String value) {
        JsonObject row = new JsonObject();
        row.addProperty("ACK", value);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return SchoolServer.wrap(rows);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        // A missing key or JSON null becomes the text "null", so callers can call equals on the
        // result without a null check.
        return v == null || v.isJsonNull() ? "null" : v.getAsString();
    }
}
