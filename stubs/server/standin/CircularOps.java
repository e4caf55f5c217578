/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * what the compose-circular screen needs beyond SchoolApi's circular operations. Callers hold the
 * lock on the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CircularOps {

    private final JsonObject state;

    CircularOps(JsonObject state) {
        this.state = state;
    }

    /** GET_STUDENT {ClassDivisionID}: the students of that class; StudentID is the student's SUserId. */
    String students(Map<String, String> body) {
        String classId = body.get("ClassDivisionID");
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("STUD".equals(u.get("UserTypeConst").getAsString()) && classId != null
                    && classId.equals(u.get("ClassDivMappedID").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("StudentID", u.get("SUserId").getAsString());
                row.addProperty("StudentName", u.get("UserName").getAsString());
                rows.add(row);
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }
}
