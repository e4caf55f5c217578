/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * the leave operations of /Studentinfo/ApplyForStudentLeave. They keep each student's leaves in the
 * state's "leaves" list; the academic-year bounds come from the seed's "leaveConfig" (per AcademicYear).
 * An attachment arrives as Base64 and is stored in the FTP upload folder, which the stand-in serves.
 * Callers hold the lock on the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LeaveOps {

    /** Dates as the app sends them (picked dates are MM/dd/yyyy). */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MM/dd/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter CONFIG = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
    /** FromDate / ToDate in the list: dd/MM/yyyy, then a time the app cuts off. */
    private static final DateTimeFormatter LISTED = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** CreatedOn in the list: "MM-dd-yyyy hh:mm AM". */
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("MM-dd-yyyy hh:mm a", Locale.US);

    private final JsonObject state;
    private final String base;

    LeaveOps(JsonObject state, String base) {
        this.state = state;
        this.base = base;
    }

    /** The reply for one command of the leave path, or null for an unknown command. */
    String dispatch(String cmd, Map<String, String> body) {
        switch (cmd) {
            case "APPLYFORLEAVECONFIG": return config(body);
            case "APPLYFORLEAVE": return apply(body, null);
            case "EDITAPPLIEDLEAVE": return apply(body, body.get("ApplyLeaveID"));
            case "VIEWAPPLYFORLEAVE": return list(body);
            default: return null;
        }
    }

    /** {code: the student's Code}: the bounds of the student's academic year. */
    private String config(Map<String, String> body) {
        JsonObject student = student(body.get("code"));
        JsonObject year = student == null ? null : yearOf(student);
        JsonObject row = new JsonObject();
        if (year == null) {
            row.addProperty("ack", "InvalidInput");
        } else {
            row.addProperty("ack", "ConfigSuccess");
            row.addProperty("minforedit", str(year, "minforedit"));
            row.addProperty("acafromdt", str(year, "acafromdt"));
            row.addProperty("acatodt", str(year, "acatodt"));
        }
        return reply(row);
    }

    /**
     * ApplyForLeave / EditAppliedLeave: {code, fromdate, todate, leavetitle, leavereason,
     * attachment (Base64 picture or null), and ApplyLeaveID when editing}.
     */
    private String apply(Map<String, String> body, String editId) {
        JsonObject student = student(body.get("code"));
        JsonObject year = student == null ? null : yearOf(student);
        LocalDate from = date(body.get("fromdate"), SENT);
        LocalDate to = date(body.get("todate"), SENT);
        if (year == null || from == null || to == null || to.isBefore(from)
                || isNone(body.get("leavetitle")) || isNone(body.get("leavereason"))
                || from.isBefore(date(str(year, "acafromdt"), CONFIG)) || to.isAfter(date(str(year, "acatodt"), CONFIG))) {
            return ack("InvalidInput", "Please check the leave dates, title and details.");
        }
        JsonObject leave = null;
        if (editId != null) {
            for (JsonObject l : leavesOf(student)) {
                if (str(l, "ApplyLeaveID").equals(editId)) {
                    leave = l;
                }
            }
            if (leave == null || !"Pending".equals(str(leave, "Status"))) {
                return ack("NotAllowed", "This leave can no longer be edited.");
            }
        }
        for (JsonObject other : leavesOf(student)) {
            if (other != leave && !"Rejected".equals(str(other, "Status"))
                    && !from.isAfter(LocalDate.parse(str(other, "ToDate")))
                    && !to.isBefore(LocalDate.parse(str(other, "FromDate")))) {
                return ack("AlreadyExists", "Leave is already applied for these dates.");
            }
        }
        if (leave == null) {
            leave = new JsonObject();
            String id = nextId();
            leave.addProperty("ApplyLeaveID", id);
            leave.addProperty("ReferenceNo", "LV" + id);
            leave.addProperty("UserID", str(student, "UserID"));
            leave.addProperty("Status", "Pending");
            leave.addProperty("AttachmentName", "null");
            leave.addProperty("CreatedOn", LocalDateTime.now().format(STORED));
            state.getAsJsonArray("leaves").add(leave);
        }
        leave.addProperty("FromDate", from.toString());
        leave.addProperty("ToDate", to.toString());
        leave.addProperty("Title", body.get("leavetitle"));
        leave.addProperty("Reason", body.get("leavereason"));
        String attachment = body.get("attachment");
        if (!isNone(attachment)) {
            // "Attachment can not be edited": an edit sends the stored picture again, kept as a new file.
            String name = "leave" + str(leave, "ApplyLeaveID") + "_" + nextId() + ".png";
            try {
                Files.write(new File(uploadFolder(), name).toPath(), Base64.getMimeDecoder().decode(attachment));
            } catch (IOException | IllegalArgumentException e) {
                return ack("InvalidInput", "The attachment could not be read.");
            }
            leave.addProperty("AttachmentName", name);
        }
        return editId == null ? ack("Success", "Leave applied successfully.") : ack("Success", "Leave updated successfully.");
    }

    /** ViewApplyForleave {code}: the student's leaves, newest first. */
    private String list(Map<String, String> body) {
        JsonObject student = student(body.get("code"));
        List<JsonObject> leaves = student == null ? new ArrayList<>() : leavesOf(student);
        if (leaves.isEmpty()) {
            return SchoolServer.message("No details are available.");
        }
        leaves.sort((a, b) -> str(b, "CreatedOn").compareTo(str(a, "CreatedOn")));
        JsonArray rows = new JsonArray();
        for (JsonObject l : leaves) {
            String attachment = str(l, "AttachmentName");
            boolean hasAttachment = !isNone(attachment);
            String from = LocalDate.parse(str(l, "FromDate")).format(LISTED);
            String to = LocalDate.parse(str(l, "ToDate")).format(LISTED);
            JsonObject row = new JsonObject();
            row.addProperty("ApplyLeaveID", str(l, "ApplyLeaveID"));
            row.addProperty("ReferenceNo", str(l, "ReferenceNo"));
            row.addProperty("UserID", str(l, "UserID"));
            row.addProperty("FromDate", from + " 00:00:00");
            row.addProperty("ToDate", to + " 00:00:00");
            row.addProperty("Title", str(l, "Title"));
            row.addProperty("Reason", str(l, "Reason"));
            row.addProperty("Status", str(l, "Status"));
            row.addProperty("ShowFlag", "Pending".equals(str(l, "Status")) ? "1" : "0");
            row.addProperty("IsAttachment", hasAttachment ? "1" : "0");
            row.addProperty("AttachmentName", hasAttachment ? attachment : "null");
            row.addProperty("AttachmentURL", hasAttachment
                    ? base + "/" + state.getAsJsonObject("ftp").get("UploadFolder").getAsString() + "/" + attachment : "null");
            row.addProperty("CreatedOn", LocalDateTime.parse(str(l, "CreatedOn"), STORED).format(CREATED));
            row.addProperty("ack", "Success");
            row.addProperty("HTMLLetter", "<p>" + str(l, "Title") + ": leave from " + from + " to " + to + "</p>");
            rows.add(row);
        }
        return SchoolServer.wrap(rows);
    }

    // ---------------------------------------------------------------- helpers

    /** The FTP server's upload folder (the stand-in is started through Host, in tests and the start runner). */
    private File uploadFolder() {
        return new File(Host.server.ftpRoot(), state.getAsJsonObject("ftp").get("UploadFolder").getAsString());
    }

    private JsonObject student(String code) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("STUD".equals(str(u, "UserTypeConst")) && str(u, "Code").equalsIgnoreCase(code == null ? "" : code)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject yearOf(JsonObject student) {
        JsonObject config = state.getAsJsonObject("leaveConfig");
        String year = str(student, "AcademicYear");
        return config.has(year) ? config.getAsJsonObject(year) : null;
    }

    private List<JsonObject> leavesOf(JsonObject student) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("leaves")) {
            if (str(e.getAsJsonObject(), "UserID").equals(str(student, "UserID"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static LocalDate date(String text, DateTimeFormatter format) {
        try {
            return text == null ? null : LocalDate.parse(text.trim(), format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private String nextId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return String.valueOf(id);
    }

    private static String ack(String ack, String msg) {
        JsonObject row = new JsonObject();
        row.addProperty("ack", ack);
        row.addProperty("msg", msg);
        return reply(row);
    }

    private static String reply(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return SchoolServer.wrap(a);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "null" : v.getAsString();
    }

    private static boolean isNone(String s) {
        return s == null || s.trim().isEmpty() || s.equalsIgnoreCase("null");
    }
}
