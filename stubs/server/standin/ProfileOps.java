/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app):
 * the profile operations of /StudentInfo: a user's details (UserDetails), the nationality and
 * profession lists (DefaultValues) and the parents' details of a student (UpdateParentInfo).
 * A user's own details come from the seed's "users" and "profiles" (by SUserId), a student's
 * parents from "parents" (by the student's SUserId). Callers hold the lock on the state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ProfileOps {

    private static final String[] PARENT_FIELDS = {"FatherEmail", "FatherOccupation", "FatherContactNo",
            "FatherNationality", "MotherEmail", "MotherOccupation", "MotherContactNo", "MotherNationality"};

    private final JsonObject state;

    ProfileOps(JsonObject state) {
        this.state = state;
    }

    /** {UserID: the user's SUserId, UserTypeConst}: a student's profile with its parents, or a staff member's. */
    String userDetails(Map<String, String> body) {
        JsonObject user = find("users", "SUserId", body.get("UserID"));
        JsonObject profile = find("profiles", "SUserId", body.get("UserID"));
        if (user == null || profile == null) {
            return SchoolServer.message("No Details Found");
        }
        JsonObject row = new JsonObject();
        if ("STUD".equals(str(user, "UserTypeConst"))) {
            row.addProperty("StudentName", str(user, "UserName"));
            row.addProperty("StudentCode", str(user, "Code"));
            row.addProperty("ClassDiv", str(user, "ClassName") + " - " + str(user, "DivisionName"));
            row.addProperty("StudentMobile", str(user, "MobileNo"));
            row.addProperty("BloodGroup", str(profile, "BloodGroup"));
            row.addProperty("HouseName", str(profile, "HouseName"));
            row.addProperty("StudentDOB", str(profile, "DOB"));
            row.addProperty("StudPOB", str(profile, "POB"));
            row.addProperty("Gender", str(profile, "Gender"));
            row.addProperty("StudNationality", str(profile, "Nationality"));
            row.addProperty("StudAdharNo", str(profile, "AadharNo"));
            row.addProperty("MotherTounge", str(profile, "MotherTongue"));
            row.addProperty("StudPassport", str(profile, "Passport"));
            row.addProperty("StudentEmail", str(profile, "Email"));
            JsonObject parents = find("parents", "SUserId", str(user, "SUserId"));
            row.addProperty("FatherName", parents == null ? "null" : str(parents, "FatherName"));
            row.addProperty("MotherName", parents == null ? "null" : str(parents, "MotherName"));
            for (String field : PARENT_FIELDS) {
                row.addProperty(field, parents == null ? "null" : str(parents, field));
            }
        } else {
            row.addProperty("Salutation", str(profile, "Salutation"));
            row.addProperty("StaffName", str(user, "UserName"));
            row.addProperty("StaffMobileNo", str(user, "MobileNo"));
            row.addProperty("StaffEmail", str(profile, "Email"));
            row.addProperty("BloodGroup", str(profile, "BloodGroup"));
            row.addProperty("MaritalStatus", str(profile, "MaritalStatus"));
            row.addProperty("Gender", str(profile, "Gender"));
            row.addProperty("Aadhar", str(profile, "AadharNo"));
            row.addProperty("Passport", str(profile, "Passport"));
            row.addProperty("StaffDOB", str(profile, "DOB"));
            row.addProperty("Nationality", str(profile, "Nationality"));
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        return SchoolServer.wrap(rows);
    }

    /**
     * NATIONALITYANDCOUNTRY {SchoolID}: Table (nationalities), Table1 (their countries), Gender (the
     * genders the professions name) and Profession (each with the genders it is offered to).
     */
    String defaultValues(Map<String, String> body) {
        if (find("schools", "SchoolID", body.get("SchoolID")) == null) {
            return SchoolServer.message("Invalid School Code");
        }
        JsonArray table = new JsonArray();
        JsonArray countries = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("nationalities")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("NationalityID", str(n, "NationalityID"));
            row.addProperty("Nationality", str(n, "Nationality"));
            table.add(row);
            JsonObject country = new JsonObject();
            country.addProperty("CountryID", str(n, "CountryID"));
            country.addProperty("CountryName", str(n, "CountryName"));
            countries.add(country);
        }
        JsonArray professions = new JsonArray();
        Set<String> genderNames = new LinkedHashSet<>();
        for (JsonElement e : state.getAsJsonArray("professions")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("OccupationID", str(p, "OccupationID"));
            row.addProperty("OccupationName", str(p, "OccupationName"));
            row.addProperty("Gender", str(p, "Gender"));
            professions.add(row);
            for (String g : str(p, "Gender").split(",")) {
                genderNames.add(g.trim());
            }
        }
        JsonArray genders = new JsonArray();
        for (String g : genderNames) {
            JsonObject row = new JsonObject();
            row.addProperty("GenderID", String.valueOf(genders.size() + 1));
            row.addProperty("GenderName", g);
            genders.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("Table", table);
        reply.add("Table1", countries);
        reply.add("Gender", genders);
        reply.add("Profession", professions);
        return SchoolServer.wrap(reply);
    }

    /** {StudentID, Father/Mother Email, Occupation, ContactNo, Nationality, UserID}: stores the parents' details. */
    String updateParentInfo(Map<String, String> body) {
        JsonObject parents = find("parents", "SUserId", body.get("StudentID"));
        JsonObject row = new JsonObject();
        if (parents == null) {
            row.addProperty("ACK", "NOTUPDATED");
        } else {
            for (String field : PARENT_FIELDS) {
                parents.addProperty(field, body.get(field) == null ? "null" : body.get(field));
            }
            row.addProperty("ACK", "UPDATEDSUCESSFULL");
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        return SchoolServer.wrap(rows);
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
