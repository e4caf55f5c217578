/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * the class and subject look-up the compose screens make on /Homework/DigitalDairy (SendHomeWork,
 * like its sibling SendDigital_diary; their student look-up is CircularOps.students). It reads the
 * in-memory state; callers hold the lock on it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeworkOps {

    private final JsonObject state;

    HomeworkOps(JsonObject state) {
        this.state = state;
    }

    /**
     * GET_CLASSDIVISIONSUBJECT {StaffID: SUserId}: one row per class and subject the staff member
     * teaches (a principal: every class with the subjects taught in it).
     */
    String classDivisionSubjects(Map<String, String> body) {
        JsonObject staff = find("users", "SUserId", body.get("StaffID"));
        JsonArray rows = new JsonArray();
        if (staff != null && !"STUD".equals(str(staff, "UserTypeConst"))) {
            boolean principal = "PRN".equals(str(staff, "UserTypeConst"));
            for (JsonElement e : state.getAsJsonArray("teaching")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject cls = find("classes", "ClassDivMappedID", str(t, "ClassDivMappedID"));
                JsonObject subject = find("subjects", "SubjectID", str(t, "SubjectID"));
                if (cls != null && subject != null && (principal || str(t, "SUserId").equals(str(staff, "SUserId")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ClassDivMappedID", str(cls, "ClassDivMappedID"));
                    row.addProperty("ClassName", str(cls, "ClassName"));
                    row.addProperty("DivisionName", str(cls, "DivisionName"));
                    row.addProperty("SubjectID", str(subject, "SubjectID"));
                    row.addProperty("SubjectName", str(subject, "SubjectName"));
                    rows.add(row);
                }
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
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
