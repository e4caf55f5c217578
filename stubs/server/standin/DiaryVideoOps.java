/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * the digital diary and the eZComLive video messages. Sending (INSERT_DEGITALDIARY,
 * INSERT_DEGITALVIDEO on /Homework/DigitalDairy) stores an entry with one recipient row per student;
 * the staff lists and the student inboxes read them back, newest first; GetVedioList on
 * /eZComLive/eZComLive answers the class's part of the seed's video catalogue. A photo is a file
 * the app uploaded to the FTP upload folder; ImageName names it. Callers hold the lock on the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DiaryVideoOps {

    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private final JsonObject state;
    private final String base;

    DiaryVideoOps(JsonObject state, String base) {
        this.state = state;
        this.base = base;
    }

    /**
     * INSERT_DEGITALDIARY {StaffID: SUserId, ClassDivisionID, StudentID: one student's SUserId or
     * null for the whole class, SubjectID or null for General, Title, Description, ImageName or null}.
     */
    String insertDiary(Map<String, String> body) {
        JsonObject entry = newEntry(body, "DigitalDiaryID");
        if (entry.has("ACK")) {
            return ack(entry.get("ACK").getAsString());
        }
        List<String> chosen = new ArrayList<>();
        if (!isNone(body.get("StudentID"))) {
            chosen.add(body.get("StudentID"));
        }
        String problem = addRecipients(entry, chosen);
        if (problem != null) {
            return ack(problem);
        }
        state.getAsJsonArray("diary").add(entry);
        return ack("INSERTED");
    }

    /**
     * INSERT_DEGITALVIDEO: as a diary entry, with VideoIDs (ids of the class's videos joined by
     * commas, or null for all of them) and StudentIDs (SUserIds joined by commas, or null for the class).
     */
    String insertVideo(Map<String, String> body) {
        JsonObject entry = newEntry(body, "DigitalVideoID");
        if (entry.has("ACK")) {
            return ack(entry.get("ACK").getAsString());
        }
        JsonArray videos = new JsonArray();
        List<String> wanted = split(body.get("VideoIDs"));
        for (JsonElement e : state.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "ClassDivMappedID").equals(str(entry, "ClassDivMappedID"))
                    && (wanted.isEmpty() || wanted.contains(str(v, "VideoID")))) {
                videos.add(str(v, "VideoID"));
            }
        }
        if (videos.size() == 0 || (!wanted.isEmpty() && videos.size() != wanted.size())) {
            return ack("INVALID VIDEO");
        }
        entry.add("VideoIDs", videos);
        String problem = addRecipients(entry, split(body.get("StudentIDs")));
        if (problem != null) {
            return ack(problem);
        }
        state.getAsJsonArray("videoMessages").add(entry);
        return ack("INSERTED");
    }

    /** GET_SENTDIGITALDIARY / GET_SENTDIGITALVIDEO {StaffID}: what that staff member sent. */
    String sent(String list, Map<String, String> body) {
        JsonArray rows = new JsonArray();
        for (JsonObject entry : SchoolApi.newestFirst(state.getAsJsonArray(list))) {
            if (str(entry, "StaffSUserId").equals(body.get("StaffID"))) {
                JsonObject row = row(entry, str(entry, list.equals("diary") ? "DigitalDiaryID" : "DigitalVideoID"), "null");
                JsonObject cls = find("classes", "ClassDivMappedID", str(entry, "ClassDivMappedID"));
                row.addProperty("Source", str(cls, "ClassName") + " - " + str(cls, "DivisionName") + ", " + str(entry, "To"));
                rows.add(row);
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    /** GET_STUDENTDIGITALDIARY / GET_STUDENTDIGITALVIDEO {StudentID: SUserId}: what was sent to that student. */
    String inbox(String list, Map<String, String> body) {
        JsonObject student = find("users", "SUserId", body.get("StudentID"));
        JsonArray rows = new JsonArray();
        for (JsonObject entry : SchoolApi.newestFirst(state.getAsJsonArray(list))) {
            for (JsonElement r : entry.getAsJsonArray("Recipients")) {
                JsonObject rec = r.getAsJsonObject();
                if (student != null && str(rec, "UserID").equals(str(student, "UserID"))) {
                    JsonObject row = row(entry, str(rec, "CommunicationUserID"), str(rec, "ReadOn"));
                    row.addProperty("Source", str(find("users", "SUserId", str(entry, "StaffSUserId")), "UserName"));
                    rows.add(row);
                }
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    /** GetVedioList {ClassDivMappedID}: the class's videos, as a bare JSON array (the app reads it unwrapped). */
    String videoList(Map<String, String> body) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "ClassDivMappedID").equals(body.get("ClassDivMappedID"))) {
                JsonObject row = new JsonObject();
                row.addProperty("VideoID", str(v, "VideoID"));
                row.addProperty("VideoTitle", str(v, "VideoTitle"));
                row.addProperty("VideoURL", str(v, "VideoURL"));
                rows.add(row);
            }
        }
        return SchoolServer.GSON.toJson(rows);
    }

    // ---------------------------------------------------------------- helpers

    /** The entry without recipients, or an object holding only the ACK that refuses it. */
    private JsonObject newEntry(Map<String, String> body, String idKey) {
        JsonObject entry = new JsonObject();
        JsonObject staff = find("users", "SUserId", body.get("StaffID"));
        String classId = body.get("ClassDivisionID");
        String subjectId = body.get("SubjectID");
        if (staff == null || "STUD".equals(str(staff, "UserTypeConst"))) {
            entry.addProperty("ACK", "INVALID_USER");
        } else if (find("classes", "ClassDivMappedID", classId) == null) {
            entry.addProperty("ACK", "INVALID CLASS");
        } else if (!isNone(subjectId) && find("subjects", "SubjectID", subjectId) == null) {
            entry.addProperty("ACK", "INVALID SUBJECT");
        } else if (isNone(body.get("Title")) || isNone(body.get("Description"))) {
            entry.addProperty("ACK", "TITLE AND DESCRIPTION REQUIRED");
        } else {
            entry.addProperty(idKey, nextId());
            entry.addProperty("StaffSUserId", str(staff, "SUserId"));
            entry.addProperty("ClassDivMappedID", classId);
            entry.addProperty("SubjectID", isNone(subjectId) ? "null" : subjectId);
            entry.addProperty("Title", body.get("Title"));
            entry.addProperty("Description", body.get("Description"));
            entry.addProperty("ImageName", isNone(body.get("ImageName")) ? "null" : body.get("ImageName"));
            entry.addProperty("CreatedOn", LocalDateTime.now().format(STORED));
        }
        return entry;
    }

    /** The students of the entry's class (only the chosen ones, when some are named); null, or what is wrong. */
    private String addRecipients(JsonObject entry, List<String> chosen) {
        JsonArray rows = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("STUD".equals(str(u, "UserTypeConst")) && str(u, "ClassDivMappedID").equals(str(entry, "ClassDivMappedID"))
                    && (chosen.isEmpty() || chosen.contains(str(u, "SUserId")))) {
                JsonObject rec = new JsonObject();
                rec.addProperty("CommunicationUserID", nextId());
                rec.addProperty("UserID", str(u, "UserID"));
                rec.addProperty("ReadOn", "null");
                rows.add(rec);
                names.add(str(u, "UserName"));
            }
        }
        if (rows.size() == 0 || (!chosen.isEmpty() && rows.size() != chosen.size())) {
            return rows.size() == 0 ? "NO RECIPIENT" : "INVALID STUDENT";
        }
        entry.add("Recipients", rows);
        entry.addProperty("To", chosen.isEmpty() ? "All Students" : String.join(", ", names));
        return null;
    }

    /** One list row as the app's SearchClassForDigitalDiary takes it; VideoURL lists the videos, a line each. */
    private JsonObject row(JsonObject entry, String id, String readOn) {
        JsonObject subject = find("subjects", "SubjectID", str(entry, "SubjectID"));
        String image = str(entry, "ImageName");
        JsonObject row = new JsonObject();
        row.addProperty("CommunicationUserID", id);
        row.addProperty("AttachmentID", isNone(image) ? "null" : id);
        row.addProperty("Attachment", isNone(image) ? "null"
                : base + "/" + state.getAsJsonObject("ftp").get("UploadFolder").getAsString() + "/" + image);
        row.addProperty("Title", str(entry, "Title"));
        row.addProperty("Message", str(entry, "Description"));
        row.addProperty("CreatedOn", LocalDateTime.parse(str(entry, "CreatedOn"), STORED).format(SHOWN));
        row.addProperty("IsStar", "0");
        row.addProperty("SubjectName", subject == null ? "General" : str(subject, "SubjectName"));
        row.addProperty("ReadOn", readOn);
        if (entry.has("VideoIDs")) {
            List<String> lines = new ArrayList<>();
            for (JsonElement id2 : entry.getAsJsonArray("VideoIDs")) {
                JsonObject v = find("videos", "VideoID", id2.getAsString());
                lines.add(str(v, "VideoTitle") + ": " + str(v, "VideoURL"));
            }
            row.addProperty("VideoURL", String.join("<br>", lines));
        }
        return row;
    }


    private String nextId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return String.valueOf(id);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (value != null && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String ack(String value) {
        JsonObject row = new JsonObject();
        row.addProperty("ACK", value);
        JsonArray a = new JsonArray();
        a.add(row);
        return SchoolServer.wrap(a);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "null" : v.getAsString();
    }

    private static boolean isNone(String s) {
        return s == null || s.trim().isEmpty() || s.equalsIgnoreCase("null");
    }

    private static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        if (!isNone(joined)) {
            for (String p : joined.split(",")) {
                if (!p.trim().isEmpty()) {
                    parts.add(p.trim());
                }
            }
        }
        return parts;
    }
}
