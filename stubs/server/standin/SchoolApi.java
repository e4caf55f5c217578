/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * the operations. Each one reads or changes the in-memory state that SchoolServer loaded from the
 * seed file, and answers in the form the app parses (see SchoolServer.wrap / message).
 * Callers hold the lock on the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class SchoolApi {

    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOMEWORK_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private final JsonObject state;
    private final String base;
    private final Random random = new Random();

    SchoolApi(JsonObject state, String base) {
        this.state = state;
        this.base = base;
    }

    /** The reply for one request, or null when the path and command name no operation. */
    String dispatch(String path, String command, Map<String, String> body) {
        String cmd = command == null ? "" : command.toUpperCase();
        switch (path.toLowerCase()) {
            case "/api/schooldefault/validateschool":
                return validateSchool(body);
            case "/api/validateuser/validateuser":
                return validateUser(body);
            case "/api/validateuser/passwordotp":
                return passwordOtp(body);
            case "/api/validateuser/changepassword":
                return changePassword(body);
            case "/api/mobiledetails/mobiledetails":
                switch (cmd) {
                    case "MOBILEDETAILS": return mobileDetails(body);
                    case "ADDUSER": return addUser(body);
                    case "DELETEUSER": return deleteUser(body);
                    default: return null;
                }
            case "/api/mobiledetails/getmobilemenu":
                return mobileMenu(body);
            case "/api/studentinfo/applyforstudentleave":
                return new LeaveOps(state, base).dispatch(cmd, body);
            case "/api/studentinfo/userdetails":
                return new ProfileOps(state).userDetails(body);
            case "/api/studentinfo/defaultvalues":
                return "NATIONALITYANDCOUNTRY".equals(cmd) ? new ProfileOps(state).defaultValues(body) : null;
            case "/api/studentinfo/updateparentinfo":
                return new ProfileOps(state).updateParentInfo(body);
            case "/api/courseandtimetable/markattendence":
                return new AttendanceOps(state).dispatch(cmd, body);
            case "/api/courseandtimetable/timetables":
                return new TimetableExamOps(state).timeTables(body);
            case "/api/examination/exammarkdetails":
                return new TimetableExamOps(state).examMarkDetails(cmd, body);
            case "/api/homework/schoolcircular":
                switch (cmd) {
                    case "GETSTUDENT":
                    case "GETSENT": return circularInbox(body);
                    case "GETPRINCIPLE": return circularsSent(body);
                    case "INSERT": return insertCircular(body);
                    default: return null;
                }
            case "/api/homework/communicationupdate":
                switch (cmd) {
                    case "GETREADUSERMESSAGEHISTORY": return readHistory(body);
                    case "UPDATEREADON": return markRead(body);
                    default: return null;
                }
            case "/api/homework/digitaldairy":
                switch (cmd) {
                    case "GET_STUDENT": return new CircularOps(state).students(body);
                    case "GET_CLASSDIVISIONSUBJECT": return new HomeworkOps(state).classDivisionSubjects(body);
                    case "GET_CLASSDIVISION_FOR_EZCOMLIVE":
                    case "GET_SUBJECT_FOR_EZCOMLIVE": return new HomeworkOps(state).classDivisionSubjects(body);
                    case "INSERT_DEGITALDIARY": return new DiaryVideoOps(state, base).insertDiary(body);
                    case "GET_SENTDIGITALDIARY": return new DiaryVideoOps(state, base).sent("diary", body);
                    case "GET_STUDENTDIGITALDIARY": return new DiaryVideoOps(state, base).inbox("diary", body);
                    case "INSERT_DEGITALVIDEO": return new DiaryVideoOps(state, base).insertVideo(body);
                    case "GET_SENTDIGITALVIDEO": return new DiaryVideoOps(state, base).sent("videoMessages", body);
                    case "GET_STUDENTDIGITALVIDEO": return new DiaryVideoOps(state, base).inbox("videoMessages", body);
                    default: return null;
                }
            case "/api/ezcomlive/ezcomlive":
                return "GETVEDIOLIST".equals(cmd) ? new DiaryVideoOps(state, base).videoList(body) : null;
            case "/api/homework/homework":
                switch (cmd) {
                    case "GETCLASS": return staffClasses(body);
                    case "SELECT": return homeworkSent(body);
                    case "GETSTUDENTSENDSMS": return homeworkInbox(body);
                    case "INSERT": return insertHomework(body);
                    default: return null;
                }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- school and login

    private String validateSchool(Map<String, String> body) {
        String code = body.get("SchoolCode");
        for (JsonElement e : state.getAsJsonArray("schools")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("SchoolCode").getAsString().equalsIgnoreCase(code == null ? "" : code)) {
                boolean active = "Active".equalsIgnoreCase(s.get("Status").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("SchoolID", s.get("SchoolID").getAsString());
                row.addProperty("ApiLink", active ? base + "/api" : "");
                row.addProperty("DBName", s.get("DBName").getAsString());
                row.addProperty("ServerIP", "127.0.0.1");
                row.addProperty("SchoolLogo", base + "/photos/" + s.get("SchoolLogo").getAsString());
                row.addProperty("SchoolName", s.get("SchoolName").getAsString());
                row.addProperty("Status", s.get("Status").getAsString());
                return SchoolServer.wrap(array(row));
            }
        }
        return SchoolServer.message("Invalid School Code");
    }

    /** A right login is remembered until the app's MOBILEDETAILS maps that user to its device. */
    private String validateUser(Map<String, String> body) {
        JsonObject user = userByLogin(body.get("UserName"));
        if (user == null || !str(user, "Password").equals(body.get("Password"))) {
            return SchoolServer.message("Invalid Login Credentials.");
        }
        JsonArray pending = state.getAsJsonArray("pendingLogins");
        if (!containsString(pending, str(user, "UserID"))) {
            pending.add(str(user, "UserID"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("UserID", str(user, "UserID"));
        row.addProperty("UserTypeConst", str(user, "UserTypeConst"));
        row.addProperty("UserName", str(user, "UserName"));
        return SchoolServer.wrap(array(row));
    }

    /** Forgot password, step 1: {UserName: login}. Makes a six-digit code and "sends" it by SMS. */
    private String passwordOtp(Map<String, String> body) {
        JsonObject user = userByLogin(body.get("UserName"));
        if (user == null) {
            return ack("INVALID_USER");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.getAsJsonObject("otps").addProperty(str(user, "LoginID").toLowerCase(), code);
        System.out.println("[school]   SMS to " + str(user, "MobileNo") + " (" + str(user, "LoginID")
                + "): your one-time password is " + code);
        return ack("OTPSENT");
    }

    /**
     * The drawer's change of password: {UserID: SUserId, UserType, oldPassword, NewPassword, ...};
     * or step 2 of a forgotten password: {UserName: login, OTP, NewPassword}.
     */
    private String changePassword(Map<String, String> body) {
        String newPassword = body.get("NewPassword");
        if (isNone(newPassword)) {
            return ack("INVALID_PASSWORD");
        }
        JsonObject user;
        if (body.containsKey("OTP")) {
            user = userByLogin(body.get("UserName"));
            if (user == null) {
                return ack("INVALID_USER");
            }
            JsonObject otps = state.getAsJsonObject("otps");
            String key = str(user, "LoginID").toLowerCase();
            if (!otps.has(key) || !otps.get(key).getAsString().equals(body.get("OTP"))) {
                return ack("INVALID_OTP");
            }
            otps.remove(key);
        } else {
            user = find("users", "SUserId", body.get("UserID"));
            if (user == null || !str(user, "Password").equals(body.get("oldPassword"))) {
                return ack("INVALID_USER");
            }
        }
        user.addProperty("Password", newPassword);
        user.addProperty("IsPasswordChanged", "1");
        return ack("UPDATED");
    }

    // ---------------------------------------------------------------- device accounts

    private JsonArray deviceAccounts(String imei) {
        JsonObject devices = state.getAsJsonObject("devices");
        if (!devices.has(imei)) {
            devices.add(imei, new JsonArray());
        }
        return devices.getAsJsonArray(imei);
    }

    /** All accounts of the sending device; a user who has just logged in is mapped to it first. */
    private String mobileDetails(Map<String, String> body) {
        String imei = body.get("MobileIMEI");
        if (isNone(imei)) {
            return SchoolServer.message("Mobile Details Insertion Failed.");
        }
        JsonArray accounts = deviceAccounts(imei);
        String userId = body.get("UserID");
        JsonArray pending = state.getAsJsonArray("pendingLogins");
        if (userId != null && containsString(pending, userId)) {
            removeString(pending, userId);
            if (!containsString(accounts, userId)) {
                accounts.add(userId);
            }
        }
        List<String> order = new ArrayList<>();
        if (userId != null && containsString(accounts, userId)) {
            order.add(userId);
        }
        for (JsonElement e : accounts) {
            if (!order.contains(e.getAsString())) {
                order.add(e.getAsString());
            }
        }
        JsonArray rows = new JsonArray();
        for (String id : order) {
            JsonObject u = find("users", "UserID", id);
            if (u == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("ACK", "SUCCESS");
            for (String key : new String[]{"SUserId", "UserID", "UserName", "UserTypeConst", "ClassName",
                    "DivisionName", "Designation"}) {
                row.addProperty(key, str(u, key));
            }
            row.addProperty("Path", base + "/photos/" + str(u, "Photo"));
            for (String key : new String[]{"AcademicYear", "ClassDivMappedID", "Code", "IsPasswordChanged", "LoginID"}) {
                row.addProperty(key, str(u, key));
            }
            rows.add(row);
        }
        if (rows.size() == 0) {
            JsonObject row = new JsonObject();
            row.addProperty("ACK", "USER NOT FOUND");
            rows.add(row);
        }
        return SchoolServer.wrap(mobileReply(rows, true));
    }

    /** RegisterUser: {UserName: login, Password, MobileIMEI}. */
    private String addUser(Map<String, String> body) {
        JsonObject user = userByLogin(body.get("UserName"));
        String result;
        if (user == null || !str(user, "Password").equals(body.get("Password")) || isNone(body.get("MobileIMEI"))) {
            result = "INVALIDELOGIN";
        } else {
            JsonArray accounts = deviceAccounts(body.get("MobileIMEI"));
            if (containsString(accounts, str(user, "UserID"))) {
                result = "ALREADYMAPPED";
            } else {
                accounts.add(str(user, "UserID"));
                result = "MAPPINGDONE";
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("ACK", result);
        return SchoolServer.wrap(mobileReply(array(row), true));
    }

    /** The drawer's Delete User: {UserName: login, Password, MobileIMEI}. */
    private String deleteUser(Map<String, String> body) {
        JsonObject user = userByLogin(body.get("UserName"));
        String result;
        if (user == null || !str(user, "Password").equals(body.get("Password")) || isNone(body.get("MobileIMEI"))
                || !containsString(deviceAccounts(body.get("MobileIMEI")), str(user, "UserID"))) {
            result = "INVALIDELOGIN";
        } else {
            JsonArray accounts = deviceAccounts(body.get("MobileIMEI"));
            removeString(accounts, str(user, "UserID"));
            removeString(state.getAsJsonArray("pendingLogins"), str(user, "UserID"));
            result = accounts.size() == 0 ? "ALL_DELETED" : "DELETED";
        }
        JsonObject row = new JsonObject();
        row.addProperty("ACK", result);
        return SchoolServer.wrap(mobileReply(array(row), false));
    }

    private JsonObject mobileReply(JsonArray rows, boolean withFtp) {
        JsonObject reply = new JsonObject();
        reply.add("MobileDetails", rows);
        if (withFtp) {
            JsonObject ftp = state.getAsJsonObject("ftp");
            JsonArray servers = new JsonArray();
            for (String folder : new String[]{"ProfileFolder", "UploadFolder"}) {
                JsonObject s = new JsonObject();
                s.addProperty("ServerName", "127.0.0.1");
                s.addProperty("UserName", ftp.get("UserName").getAsString());
                s.addProperty("Password", ftp.get("Password").getAsString());
                s.addProperty("URL", "/" + ftp.get(folder).getAsString());
                servers.add(s);
            }
            reply.add("FTPDetails", servers);
        }
        return reply;
    }

    /** The drawer menu of a user type (students arrive as PAR), with the user's unread counts. */
    private String mobileMenu(Map<String, String> body) {
        String type = body.get("UserTypeConst");
        JsonObject menus = state.getAsJsonObject("menus");
        if (type == null || !menus.has(type.toUpperCase())) {
            return SchoolServer.message("No Menu List Avaliable");
        }
        String userId = body.get("UserID");
        JsonObject counts = new JsonObject();
        counts.addProperty("DigitalDiaryCount", String.valueOf(unread("diary", userId)));
        counts.addProperty("PrincipalsDeskCount", String.valueOf(unread("circulars", userId)));
        counts.addProperty("HomeworkCount", String.valueOf(unread("homework", userId)));
        JsonObject reply = new JsonObject();
        reply.add("NotificationCount", array(counts));
        JsonArray menu = menus.get(type.toUpperCase()).getAsJsonArray().deepCopy();
        for (JsonElement group : menu) {
            for (JsonElement entry : group.getAsJsonObject().getAsJsonArray("Submenus")) {
                if (str(entry.getAsJsonObject(), "InAppURL").startsWith("/")) {
                    entry.getAsJsonObject().addProperty("InAppURL", base + str(entry.getAsJsonObject(), "InAppURL"));
                }
            }
        }
        reply.add("Menu", menu);
        return SchoolServer.wrap(reply);
    }

    private int unread(String list, String userId) {
        int n = 0;
        for (JsonElement e : state.getAsJsonArray(list)) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("Recipients")) {
                JsonObject rec = r.getAsJsonObject();
                if (str(rec, "UserID").equals(userId) && isNone(str(rec, "ReadOn"))) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- circulars

    /** GETSTUDENT / GETSENT: the circulars sent to UserID, one row per recipient entry. */
    private String circularInbox(Map<String, String> body) {
        String userId = body.get("UserID");
        JsonArray rows = new JsonArray();
        for (JsonObject c : newestFirst("circulars")) {
            for (JsonElement r : c.getAsJsonArray("Recipients")) {
                JsonObject rec = r.getAsJsonObject();
                if (str(rec, "UserID").equals(userId)) {
                    JsonObject row = circularRow(c, str(rec, "CommunicationUserID"));
                    row.addProperty("ReadOn", str(rec, "ReadOn"));
                    rows.add(row);
                }
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    /** GETPRINCIPLE: the circulars UserID has sent; CommunicationUserID is the circular's own id. */
    private String circularsSent(Map<String, String> body) {
        String userId = body.get("UserID");
        JsonArray rows = new JsonArray();
        for (JsonObject c : newestFirst("circulars")) {
            if (str(c, "SenderUserID").equals(userId)) {
                rows.add(circularRow(c, str(c, "CommunicationID")));
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    private JsonObject circularRow(JsonObject c, String id) {
        JsonObject sender = find("users", "UserID", str(c, "SenderUserID"));
        JsonObject row = new JsonObject();
        row.addProperty("CommunicationUserID", id);
        addAttachment(row, c);
        row.addProperty("Title", str(c, "Title"));
        row.addProperty("Message", str(c, "Message"));
        row.addProperty("Source", sender == null ? "School" : str(sender, "UserName"));
        row.addProperty("CreatedOn", str(c, "CreatedOn"));
        if (c.has("ClassName")) { // a field the stored record lacks is left out of the reply
            row.addProperty("ClassName", str(c, "ClassName"));
        }
        return row;
    }

    /**
     * Composing a circular: {Command: INSERT, UserID: sender, Title, Message, AttachmentName (a file
     * uploaded to the FTP upload folder, or null), ClassDivMappedID: class ids joined by commas (every
     * student of those classes), StudentIDs: student SUserIds joined by commas, StaffRoleID: STF for
     * every staff member}. At least one of the last three is needed.
     */
    private String insertCircular(Map<String, String> body) {
        JsonObject sender = find("users", "UserID", body.get("UserID"));
        if (sender == null) {
            return ack("INVALID_USER");
        }
        if (isNone(body.get("Title")) || isNone(body.get("Message"))) {
            return ack("TITLE AND MESSAGE REQUIRED");
        }
        Set<String> recipients = new LinkedHashSet<>();
        List<String> names = new ArrayList<>();
        for (String classId : split(body.get("ClassDivMappedID"))) {
            JsonObject cls = find("classes", "ClassDivMappedID", classId);
            if (cls == null) {
                return ack("INVALID CLASS");
            }
            names.add(className(cls));
            for (JsonElement e : state.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if ("STUD".equals(str(u, "UserTypeConst")) && classId.equals(str(u, "ClassDivMappedID"))) {
                    recipients.add(str(u, "UserID"));
                }
            }
        }
        for (String studentId : split(body.get("StudentIDs"))) {
            JsonObject u = find("users", "SUserId", studentId);
            if (u == null || !"STUD".equals(str(u, "UserTypeConst"))) {
                return ack("INVALID STUDENT");
            }
            recipients.add(str(u, "UserID"));
            names.add(str(u, "UserName"));
        }
        if ("STF".equalsIgnoreCase(body.get("StaffRoleID"))) {
            names.add("Staff");
            for (JsonElement e : state.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if ("STF".equals(str(u, "UserTypeConst"))) {
                    recipients.add(str(u, "UserID"));
                }
            }
        }
        recipients.remove(str(sender, "UserID"));
        if (recipients.isEmpty()) {
            return ack("NO RECIPIENT");
        }
        JsonObject c = new JsonObject();
        c.addProperty("CommunicationID", nextId());
        c.addProperty("SenderUserID", str(sender, "UserID"));
        c.addProperty("Title", body.get("Title"));
        c.addProperty("Message", body.get("Message"));
        c.addProperty("AttachmentName", isNone(body.get("AttachmentName")) ? "null" : body.get("AttachmentName"));
        c.addProperty("ClassName", String.join(", ", names));
        c.addProperty("CreatedOn", LocalDateTime.now().format(STORED));
        c.add("Recipients", recipientRows(recipients));
        state.getAsJsonArray("circulars").add(c);
        return ack("INSERTED");
    }

    // ---------------------------------------------------------------- read history

    /** {CommunicationUserID}: a circular's or homework's own id, or one recipient entry's id. */
    private String readHistory(Map<String, String> body) {
        JsonObject item = communicationOf(body.get("CommunicationUserID"));
        if (item == null) {
            return SchoolServer.message("NO RECORD FOUND");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement r : item.getAsJsonArray("Recipients")) {
            JsonObject rec = r.getAsJsonObject();
            JsonObject u = find("users", "UserID", str(rec, "UserID"));
            JsonObject row = new JsonObject();
            row.addProperty("UserID", Integer.parseInt(str(rec, "UserID")));
            row.addProperty("UserName", u == null ? "null" : str(u, "UserName"));
            row.addProperty("ReadOn", str(rec, "ReadOn"));
            rows.add(row);
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    /** Marking read, for the details screens: {Command: UpdateReadOn, CommunicationUserID: a recipient entry's id}. */
    private String markRead(Map<String, String> body) {
        String id = body.get("CommunicationUserID");
        for (String list : new String[]{"circulars", "homework"}) {
            for (JsonElement e : state.getAsJsonArray(list)) {
                for (JsonElement r : e.getAsJsonObject().getAsJsonArray("Recipients")) {
                    JsonObject rec = r.getAsJsonObject();
                    if (str(rec, "CommunicationUserID").equals(id)) {
                        if (isNone(str(rec, "ReadOn"))) {
                            rec.addProperty("ReadOn", LocalDateTime.now().format(STORED));
                        }
                        return ack("UPDATED");
                    }
                }
            }
        }
        return ack("NOT FOUND");
    }

    private JsonObject communicationOf(String id) {
        if (id == null) {
            return null;
        }
        for (String list : new String[]{"circulars", "homework"}) {
            for (JsonElement e : state.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject();
                if (str(item, "CommunicationID").equals(id)) {
                    return item;
                }
                for (JsonElement r : item.getAsJsonArray("Recipients")) {
                    if (str(r.getAsJsonObject(), "CommunicationUserID").equals(id)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- homework

    /** GetClass {StaffID: SUserId}: the classes the staff member teaches (a principal: every class). */
    private String staffClasses(Map<String, String> body) {
        JsonObject staff = find("users", "SUserId", body.get("StaffID"));
        JsonArray rows = new JsonArray();
        if (staff != null) {
            boolean principal = "PRN".equals(str(staff, "UserTypeConst"));
            for (JsonElement e : state.getAsJsonArray("classes")) {
                JsonObject cls = e.getAsJsonObject();
                if (principal || teaches(str(staff, "SUserId"), str(cls, "ClassDivMappedID"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ClassDivMappedID", str(cls, "ClassDivMappedID"));
                    row.addProperty("Class", className(cls));
                    rows.add(row);
                }
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    private boolean teaches(String sUserId, String classId) {
        for (JsonElement e : state.getAsJsonArray("teaching")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "SUserId").equals(sUserId) && str(t, "ClassDivMappedID").equals(classId)) {
                return true;
            }
        }
        return false;
    }

    /** SELECT {StaffID, ClassDivisionID}: the homework the staff member sent to that class (a principal: all of it). */
    private String homeworkSent(Map<String, String> body) {
        JsonObject staff = find("users", "SUserId", body.get("StaffID"));
        String classId = body.get("ClassDivisionID");
        JsonArray rows = new JsonArray();
        if (staff != null) {
            boolean principal = "PRN".equals(str(staff, "UserTypeConst"));
            for (JsonObject h : newestFirst("homework")) {
                if (str(h, "ClassDivMappedID").equals(classId)
                        && (principal || str(h, "StaffSUserId").equals(str(staff, "SUserId")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("CommunicationID", str(h, "CommunicationID"));
                    homeworkFields(row, h);
                    rows.add(row);
                }
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    /** GetStudentSendSMS {StudentID: SUserId}: the homework sent to that student, with ReadOn. */
    private String homeworkInbox(Map<String, String> body) {
        JsonObject student = find("users", "SUserId", body.get("StudentID"));
        JsonArray rows = new JsonArray();
        if (student != null) {
            for (JsonObject h : newestFirst("homework")) {
                for (JsonElement r : h.getAsJsonArray("Recipients")) {
                    JsonObject rec = r.getAsJsonObject();
                    if (str(rec, "UserID").equals(str(student, "UserID"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("CommunicationUserID", str(rec, "CommunicationUserID"));
                        homeworkFields(row, h);
                        if (rec.has("ReadOn")) { // a field the stored record lacks is left out of the reply
                            row.addProperty("ReadOn", str(rec, "ReadOn"));
                        }
                        rows.add(row);
                    }
                }
            }
        }
        return rows.size() == 0 ? SchoolServer.message("NO RECORD FOUND") : SchoolServer.wrap(rows);
    }

    private void homeworkFields(JsonObject row, JsonObject h) {
        JsonObject cls = find("classes", "ClassDivMappedID", str(h, "ClassDivMappedID"));
        JsonObject subject = find("subjects", "SubjectID", str(h, "SubjectID"));
        JsonObject staff = find("users", "SUserId", str(h, "StaffSUserId"));
        row.addProperty("ClassDivision", cls == null ? "null" : className(cls));
        row.addProperty("SubjectName", subject == null ? "General" : str(subject, "SubjectName"));
        row.addProperty("StaffFname", staff == null ? "null" : str(staff, "UserName"));
        row.addProperty("Title", str(h, "Title"));
        row.addProperty("SubTitle", str(h, "SubTitle"));
        row.addProperty("Message", str(h, "Message"));
        row.addProperty("Status", str(h, "Status"));
        row.addProperty("CreatedOn", LocalDateTime.parse(str(h, "CreatedOn"), STORED).format(HOMEWORK_DATE));
        addAttachment(row, h);
    }

    /**
     * Sending homework: {Command: INSERT, StaffID: sender SUserId, ClassDivisionID, SubjectID, Title,
     * SubTitle (may be null), Message, AttachmentName (file in the FTP upload folder, or null),
     * StudenIDS: student SUserIds joined by commas, or null for the whole class}.
     */
    private String insertHomework(Map<String, String> body) {
        JsonObject staff = find("users", "SUserId", body.get("StaffID"));
        if (staff == null || "STUD".equals(str(staff, "UserTypeConst"))) {
            return ack("INVALID_USER");
        }
        String classId = body.get("ClassDivisionID");
        if (find("classes", "ClassDivMappedID", classId) == null) {
            return ack("INVALID CLASS");
        }
        String subjectId = body.get("SubjectID");
        if (!isNone(subjectId) && find("subjects", "SubjectID", subjectId) == null) {
            return ack("INVALID SUBJECT");
        }
        if (isNone(body.get("Title")) || isNone(body.get("Message"))) {
            return ack("TITLE AND MESSAGE REQUIRED");
        }
        Set<String> recipients = new LinkedHashSet<>();
        List<String> chosen = split(body.get("StudenIDS"));
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("STUD".equals(str(u, "UserTypeConst")) && classId.equals(str(u, "ClassDivMappedID"))
                    && (chosen.isEmpty() || chosen.contains(str(u, "SUserId")))) {
                recipients.add(str(u, "UserID"));
            }
        }
        if (recipients.isEmpty() || (!chosen.isEmpty() && recipients.size() != chosen.size())) {
            return ack(recipients.isEmpty() ? "NO RECIPIENT" : "INVALID STUDENT");
        }
        JsonObject h = new JsonObject();
        h.addProperty("CommunicationID", nextId());
        h.addProperty("StaffSUserId", str(staff, "SUserId"));
        h.addProperty("ClassDivMappedID", classId);
        h.addProperty("SubjectID", isNone(subjectId) ? "null" : subjectId);
        h.addProperty("Title", body.get("Title"));
        h.addProperty("SubTitle", isNone(body.get("SubTitle")) ? "" : body.get("SubTitle"));
        h.addProperty("Message", body.get("Message"));
        h.addProperty("AttachmentName", isNone(body.get("AttachmentName")) ? "null" : body.get("AttachmentName"));
        h.addProperty("Status", "Sent");
        h.addProperty("CreatedOn", LocalDateTime.now().format(STORED));
        h.add("Recipients", recipientRows(recipients));
        state.getAsJsonArray("homework").add(h);
        return ack("INSERTED");
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray recipientRows(Set<String> userIds) {
        JsonArray rows = new JsonArray();
        for (String userId : userIds) {
            JsonObject rec = new JsonObject();
            rec.addProperty("CommunicationUserID", nextId());
            rec.addProperty("UserID", userId);
            rec.addProperty("ReadOn", "null");
            rows.add(rec);
        }
        return rows;
    }

    /** AttachmentID is the text null when there is none; Attachment is where the file can be fetched. */
    private void addAttachment(JsonObject row, JsonObject item) {
        String name = str(item, "AttachmentName");
        if (isNone(name)) {
            row.addProperty("AttachmentID", "null");
            row.addProperty("Attachment", "null");
        } else {
            row.addProperty("AttachmentID", str(item, "CommunicationID"));
            row.addProperty("Attachment", base + "/" + state.getAsJsonObject("ftp").get("UploadFolder").getAsString() + "/" + name);
        }
    }

    private List<JsonObject> newestFirst(String list) {
        return newestFirst(state.getAsJsonArray(list));
    }

    /** Newest first; of two made in the same minute, the later one first. */
    static List<JsonObject> newestFirst(JsonArray list) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list) {
            items.add(0, e.getAsJsonObject());
        }
        items.sort((a, b) -> str(b, "CreatedOn").compareTo(str(a, "CreatedOn")));
        return items;
    }

    private String nextId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return String.valueOf(id);
    }

    private static String className(JsonObject cls) {
        return str(cls, "ClassName") + " - " + str(cls, "DivisionName");
    }

    private JsonObject userByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "LoginID").equalsIgnoreCase(login.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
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

    private static String ack(String value) {
        JsonObject row = new JsonObject();
        row.addProperty("ACK", value);
        return SchoolServer.wrap(array(row));
    }

    private static JsonArray array(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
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

    private static boolean containsString(JsonArray a, String s) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(s)) {
                return true;
            }
        }
        return false;
    }

    private static void removeString(JsonArray a, String s) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(s)) {
                a.remove(i);
            }
        }
    }
}
