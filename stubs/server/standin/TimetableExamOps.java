/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * the timetable (/CourseAndTimeTable/TimeTables) and the exam marks (/Examination/ExamMarkDetails).
 * Both read the in-memory state loaded from the seed ("timetable", "exams", "marks", with "users",
 * "subjects" and "classes"). An exam without ExamTypeName, or a mark without ObtainedMark, is sent
 * without that field. Callers hold the lock on the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TimetableExamOps {

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final String NO_RECORD = "NO RECORD FOUND";

    private final JsonObject state;

    TimetableExamOps(JsonObject state) {
        this.state = state;
    }

    // ---------------------------------------------------------------- timetable

    /**
     * {UserID: SUserId, UserTypeConst}. A student gets the periods of the class, each day's cell
     * "Subject,Teacher"; a teacher gets, class by class, the periods in which they teach, each day's
     * cell "Subject,Class" on their days, and the breaks once. Rows keep the order they were entered in.
     */
    String timeTables(Map<String, String> body) {
        JsonObject user = find("users", "SUserId", body.get("UserID"));
        String type = body.get("UserTypeConst");
        JsonArray rows = new JsonArray();
        if (user != null && "STUD".equalsIgnoreCase(type)) {
            for (JsonElement e : state.getAsJsonArray("timetable")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "ClassDivMappedID").equals(str(user, "ClassDivMappedID"))) {
                    rows.add(period(p, null));
                }
            }
        } else if (user != null && "STF".equalsIgnoreCase(type)) {
            Set<String> breaks = new LinkedHashSet<>();
            for (JsonElement e : state.getAsJsonArray("timetable")) {
                JsonObject p = e.getAsJsonObject();
                boolean teaches = false;
                boolean empty = true;
                for (String day : DAYS) {
                    String cell = str(p, day);
                    empty &= cell.isEmpty() || cell.equals("null");
                    teaches |= cell.endsWith("/" + str(user, "SUserId"));
                }
                if (teaches || (empty && breaks.add(str(p, "PeriodName") + " " + str(p, "FromTime")))) {
                    rows.add(period(p, str(user, "SUserId")));
                }
            }
        }
        if (rows.size() == 0) {
            return SchoolServer.message("No Time Table Found.");
        }
        return SchoolServer.wrap(rows);
    }

    /** One period as the app reads it; cells of other teachers are left empty when staffId is given. */
    private JsonObject period(JsonObject p, String staffId) {
        JsonObject row = new JsonObject();
        row.addProperty("PeriodName", str(p, "PeriodName"));
        row.addProperty("FromTime", str(p, "FromTime"));
        row.addProperty("ToTime", str(p, "ToTime"));
        for (String day : DAYS) {
            String cell = str(p, day);
            String text = "";
            if (cell.contains("/")) {
                String[] parts = cell.split("/");
                JsonObject subject = find("subjects", "SubjectID", parts[0]);
                String subjectName = subject == null ? "" : str(subject, "SubjectName");
                if (staffId == null) {
                    JsonObject teacher = find("users", "SUserId", parts[1]);
                    text = subjectName + "," + (teacher == null ? "" : str(teacher, "UserName"));
                } else if (parts[1].equals(staffId)) {
                    JsonObject cls = find("classes", "ClassDivMappedID", str(p, "ClassDivMappedID"));
                    text = subjectName + "," + (cls == null ? "" : str(cls, "ClassName") + " - " + str(cls, "DivisionName"));
                }
            }
            row.addProperty(day, text);
        }
        return row;
    }

    // ---------------------------------------------------------------- exam marks

    /**
     * {AcademicYear, ExamTypeID, BifurcationID, StudentID: SUserId, Command}. Replies are a plain
     * JSON object {"Table": [...]}, or the plain text NO RECORD FOUND, as the app reads them.
     */
    String examMarkDetails(String cmd, Map<String, String> body) {
        JsonObject student = find("users", "SUserId", body.get("StudentID"));
        String classId = student == null ? "" : str(student, "ClassDivMappedID");
        JsonArray table = new JsonArray();
        switch (cmd) {
            case "GETACADEMICYEAR": {
                Set<String> years = new LinkedHashSet<>();
                for (JsonObject exam : exams(classId, null)) {
                    years.add(str(exam, "AcademicYear"));
                }
                for (String year : years) {
                    JsonObject row = new JsonObject();
                    row.addProperty("AcademicYear", year);
                    table.add(row);
                }
                break;
            }
            case "GETEXAMTYPE":
                for (JsonObject exam : exams(classId, body.get("AcademicYear"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ExamTypeID", str(exam, "ExamTypeID"));
                    row.addProperty("ExamTypeName", exam.has("ExamTypeName") ? str(exam, "ExamTypeName") : null);
                    table.add(row);
                }
                break;
            case "GETBIFURCATION":
                for (JsonObject exam : exams(classId, body.get("AcademicYear"))) {
                    if (str(exam, "ExamTypeID").equals(body.get("ExamTypeID"))) {
                        for (JsonElement b : exam.getAsJsonArray("Bifurcations")) {
                            table.add(b.getAsJsonObject().deepCopy());
                        }
                    }
                }
                break;
            case "GETSINGLEBIFURCATIONEXAMMARK":
                for (JsonElement e : state.getAsJsonArray("marks")) {
                    JsonObject m = e.getAsJsonObject();
                    if (str(m, "StudentID").equals(body.get("StudentID"))
                            && str(m, "BifurcationID").equals(body.get("BifurcationID"))) {
                        JsonObject subject = find("subjects", "SubjectID", str(m, "SubjectID"));
                        JsonObject row = new JsonObject();
                        row.addProperty("SubjectID", str(m, "SubjectID"));
                        row.addProperty("SubjectName", subject == null ? "" : str(subject, "SubjectName"));
                        row.addProperty("MaxMark", str(m, "MaxMark"));
                        row.addProperty("MinMark", str(m, "MinMark"));
                        row.addProperty("ObtainedMark", m.has("ObtainedMark") ? str(m, "ObtainedMark") : null);
                        table.add(row);
                    }
                }
                break;
            default:
                return null;
        }
        if (table.size() == 0) {
            return NO_RECORD;
        }
        JsonObject reply = new JsonObject();
        reply.add("Table", table);
        return SchoolServer.GSON.toJson(reply);
    }

    /** The exams of a class, of one academic year or (year null) of all. */
    private List<JsonObject> exams(String classId, String year) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (str(exam, "ClassDivMappedID").equals(classId)
                    && (year == null || str(exam, "AcademicYear").equals(year))) {
                list.add(exam);
            }
        }
        return list;
    }

    private JsonObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "null" : v.getAsString();
    }
}
