/*
 * SQLite cache over five tables that onCreate defines in one place; each table is filled by add or
 * update methods and read back by getters that rebuild the app's model objects column by column
 * through text. A plain insert of an existing primary key is rejected (insert returns -1), so for
 * accounts and desk entries the caller first asks the matching has method and then picks add or
 * update. The two profile tables replace on conflict instead, and the menu table has no key at
 * all. Getters that order by rowid keep a row's first-insert place even after an update rewrites
 * it.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltarex.android.VP.VPIEMSchoolApp.GetChildrenList;
import com.soltarex.android.VP.VPIEMSchoolApp.GetMobileMenu;
import com.soltarex.android.VP.VPIEMSchoolApp.SearchClassForPrincipalDesk;
import com.soltarex.android.VP.VPIEMSchoolApp.StaffProfileParameter;
import com.soltarex.android.VP.VPIEMSchoolApp.StudentProfileParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's offline cache: the accounts of this device, the principal's desk / circular entries
 * of each account, each user's drawer menu and the student and staff profiles. Lists come back
 * in the order their rows were first written.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop all five tables and recreate them, discarding every
     * cached row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SchoolApp.db";

    /**
     * Table names are pasted unquoted into SQL strings, so they must stay single words that are
     * not SQL keywords.
     */
    private static final String TABLE_CHILDREN = "ChildrenList";
    private static final String TABLE_NOTIFICATION = "Notification";
    private static final String TABLE_MENU = "MobileMenu";
    private static final String TABLE_STUDENT_PROFILE = "StudentProfile";
    private static final String TABLE_STAFF_PROFILE = "StaffProfile";

    // ChildrenList
    private static final String KEY_SUSERID = "SUserId";
    /**
     * Each KEY_ constant is used in CREATE TABLE and in every query and ContentValues alike, so
     * renaming one renames the column everywhere; databases already on a device only get the new
     * name if DATABASE_VERSION is raised.
     */
    private static final String KEY_USERID = "UserID";
    private static final String KEY_USERNAME = "UserName";
    private static final String KEY_USERTYPECONST = "UserTypeConst";
    private static final String KEY_CLASSNAME = "ClassName";
    private static final String KEY_DIVISIONNAME = "DivisionName";
    private static final String KEY_DESIGNATION = "Designation";
    /**
     * Path is the one account column declared BLOB, and it is read back with getBlob rather than
     * as text.
     */
    private static final String KEY_PATH = "Path";
    private static final String KEY_ACADEMICYEAR = "AcademicYear";
    private static final String KEY_CLASSDIVMAPPEDID = "ClassDivMappedID";
    private static final String KEY_CODE = "Code";
    private static final String KEY_ISPASSWORDCHANGED = "IsPasswordChanged";
    private static final String KEY_LOGINID = "LoginID";
    private static final String KEY_SCHOOLID = "SchoolID";

    // Notification (also UserTypeConst and ClassName)
    private static final String KEY_STID = "STID";
    /**
     * CommunicationUserID identifies an entry within one account; together with STID it forms the
     * Notification primary key, so one entry can be cached once under each account.
     */
    private static final String KEY_COMMUNICATIONUSERID = "CommunicationUserID";
    private static final String KEY_ATTACHMENTID = "AttachmentID";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_MESSAGE = "Message";
    private static final String KEY_SOURCE = "Source";
    private static final String KEY_CREATEDON = "CreatedOn";
    private static final String KEY_ATTACHMENT = "Attachment";
    /**
     * Number is the only INTEGER column of Notification and is read back with getInt; every other
     * value is text.
     */
    private static final String KEY_NUMBER = "Number";
    private static final String KEY_READON = "ReadOn";

    // MobileMenu (also UserID and Title)
    private static final String KEY_GROUPMENU = "GroupMenu";
    private static final String KEY_COUNT = "Count";
    private static final String KEY_ICON = "Icon";
    private static final String KEY_URL = "URL";

    // StudentProfile (also STID)
    private static final String KEY_STUDENTNAME = "StudentName";
    private static final String KEY_BLOODGROUP = "BloodGroup";
    private static final String KEY_STUDENTCODE = "StudentCode";
    private static final String KEY_CLASSDIV = "ClassDiv";
    private static final String KEY_HOUSENAME = "HouseName";
    /**
     * StudentDOB is stored as TEXT; the cache does no date parsing or formatting.
     */
    private static final String KEY_STUDENTDOB = "StudentDOB";
    private static final String KEY_STUDPOB = "StudPOB";
    private static final String KEY_GENDER = "Gender";
    private static final String KEY_STUDNATIONALITY = "StudNationality";
    private static final String KEY_STUDADHARNO = "StudAdharNo";
    private static final String KEY_STUDENTMOBILE = "StudentMobile";
    private static final String KEY_MOTHERTOUNGE = "MotherTounge";
    private static final String KEY_STUDPASSPORT = "StudPassport";
    private static final String KEY_STUDENTEMAIL = "StudentEmail";

    // StaffProfile
    private static final String KEY_STIDSTF = "STIDstf";
    private static final String KEY_SALUTATION = "Salutation";
    private static final String KEY_STAFFNAME = "StaffName";
    private static final String KEY_STAFFMOBILENO = "StaffMobileNo";
    private static final String KEY_STAFFEMAIL = "StaffEmail";
    private static final String KEY_BLOODGROUPSTF = "BloodGroupstf";
    private static final String KEY_MARITALSTATUS = "MaritalStatus";
    private static final String KEY_GENDERSTF = "Genderstf";
    private static final String KEY_AADHAR = "Aadhar";
    private static final String KEY_PASSPORT = "Passport";
    private static final String KEY_STAFFDOB = "StaffDOB";
    private static final String KEY_NATIONALITY = "Nationality";

    public DatabaseHandler(Context context) {
        // Passing null as the cursor factory uses the default cursor; the file is only opened or
        // created on the first getReadableDatabase or getWritableDatabase call, which runs
        // onCreate or onUpgrade as needed.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SUserId is the sole key, so hasObject can only ever count zero or one row.
        db.execSQL("CREATE TABLE " + TABLE_CHILDREN + "("
                + KEY_SUSERID + " TEXT PRIMARY KEY," + KEY_USERID + " TEXT," + KEY_USERNAME + " TEXT,"
                + KEY_USERTYPECONST + " TEXT," + KEY_CLASSNAME + " TEXT," + KEY_DIVISIONNAME + " TEXT,"
                + KEY_DESIGNATION + " TEXT," + KEY_PATH + " BLOB," + KEY_ACADEMICYEAR + " TEXT,"
                + KEY_CLASSDIVMAPPEDID + " TEXT," + KEY_CODE + " TEXT," + KEY_ISPASSWORDCHANGED + " TEXT,"
                + KEY_LOGINID + " TEXT," + KEY_SCHOOLID + " TEXT)");
        // UserTypeConst and ClassName reuse the account column names, but the tables are separate
        // and no query here joins them.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + "("
                + KEY_STID + " TEXT," + KEY_USERTYPECONST + " TEXT," + KEY_COMMUNICATIONUSERID + " TEXT,"
                + KEY_ATTACHMENTID + " TEXT," + KEY_TITLE + " TEXT," + KEY_MESSAGE + " TEXT,"
                + KEY_SOURCE + " TEXT," + KEY_CREATEDON + " TEXT," + KEY_ATTACHMENT + " TEXT,"
                + KEY_NUMBER + " INTEGER," + KEY_CLASSNAME + " TEXT," + KEY_READON + " TEXT,"
                + "PRIMARY KEY(" + KEY_STID + "," + KEY_COMMUNICATIONUSERID + "))");
        // MobileMenu has no primary key. Example: writing the same three-item menu twice for one
        // user leaves six rows, and getMobileMenu returns all six unless delete ran in between.
        db.execSQL("CREATE TABLE " + TABLE_MENU + "("
                + KEY_USERID + " TEXT," + KEY_GROUPMENU + " TEXT," + KEY_COUNT + " TEXT,"
                + KEY_TITLE + " TEXT," + KEY_ICON + " TEXT," + KEY_URL + " TEXT)");
        // STID as primary key is what lets addStudentProfile's CONFLICT_REPLACE swap out an older
        // profile.
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_PROFILE + "("
                + KEY_STID + " TEXT PRIMARY KEY," + KEY_STUDENTNAME + " TEXT," + KEY_BLOODGROUP + " TEXT,"
                + KEY_STUDENTCODE + " TEXT," + KEY_CLASSDIV + " TEXT," + KEY_HOUSENAME + " TEXT,"
                + KEY_STUDENTDOB + " TEXT," + KEY_STUDPOB + " TEXT," + KEY_GENDER + " TEXT,"
                + KEY_STUDNATIONALITY + " TEXT," + KEY_STUDADHARNO + " TEXT," + KEY_STUDENTMOBILE + " TEXT,"
                + KEY_MOTHERTOUNGE + " TEXT," + KEY_STUDPASSPORT + " TEXT," + KEY_STUDENTEMAIL + " TEXT)");
        // STIDstf is the key here, with the same replace-on-conflict scheme as the student table.
        db.execSQL("CREATE TABLE " + TABLE_STAFF_PROFILE + "("
                + KEY_STIDSTF + " TEXT PRIMARY KEY," + KEY_SALUTATION + " TEXT," + KEY_STAFFNAME + " TEXT,"
                + KEY_STAFFMOBILENO + " TEXT," + KEY_STAFFEMAIL + " TEXT," + KEY_BLOODGROUPSTF + " TEXT,"
                + KEY_MARITALSTATUS + " TEXT," + KEY_GENDERSTF + " TEXT," + KEY_AADHAR + " TEXT,"
                + KEY_PASSPORT + " TEXT," + KEY_STAFFDOB + " TEXT," + KEY_NATIONALITY + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates: on any version change the cached rows are lost and the
        // tables come back empty through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHILDREN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MENU);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STUDENT_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STAFF_PROFILE);
        // Recreating through onCreate keeps the schema defined in a single place.
        onCreate(db);
    }

    // ---------------- Accounts ----------------

    public void deleteChildrenList() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every cached account, while the other four tables keep their
        // rows; the returned row count is discarded.
        db.delete(TABLE_CHILDREN, null, null);
    }

    /** Whether an account with this SUserId is cached. */
    public boolean hasObject(String sUserId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the key column is projected, since just the row count matters.
        Cursor cursor = db.query(TABLE_CHILDREN, new String[]{KEY_SUSERID}, KEY_SUSERID + "=?",
                new String[]{sUserId}, null, null, null);
        // Example: with accounts A and B cached, hasObject("A") gives true and hasObject("C")
        // false; the cursor is closed before either result is returned.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public void addGetChildrenList(GetChildrenList child) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Expects hasObject(child._SUserId) to be false: an existing SUserId makes the insert fail
        // and leaves the old row as it was.
        db.insert(TABLE_CHILDREN, null, childValues(child));
    }

    /** Rewrites the cached account with the same SUserId. */
    public void updateChildrenList(GetChildrenList child) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A SUserId not yet cached matches zero rows, so nothing is stored; use addGetChildrenList
        // for new accounts.
        db.update(TABLE_CHILDREN, childValues(child), KEY_SUSERID + "=?", new String[]{child._SUserId});
    }

    public List<GetChildrenList> getAllChildrenList() {
        List<GetChildrenList> list = new ArrayList<GetChildrenList>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by rowid gives first-insert order, and update keeps the rowid, so an updated
        // account keeps its place.
        Cursor cursor = db.query(TABLE_CHILDREN, null, null, null, null, null, "rowid");
        // moveToNext starts before the first row, visits each row once and returns false at once
        // on an empty table, giving an empty list.
        while (cursor.moveToNext()) {
            // The arguments follow the GetChildrenList constructor's parameter order; columns are
            // looked up by name, so their order in the table does not matter.
            list.add(new GetChildrenList(
                    text(cursor, KEY_SUSERID), text(cursor, KEY_USERID), text(cursor, KEY_USERNAME),
                    text(cursor, KEY_USERTYPECONST), text(cursor, KEY_CLASSNAME),
                    text(cursor, KEY_DIVISIONNAME), text(cursor, KEY_DESIGNATION),
                    cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_PATH)),
                    text(cursor, KEY_ACADEMICYEAR), text(cursor, KEY_CLASSDIVMAPPEDID),
                    text(cursor, KEY_CODE), text(cursor, KEY_ISPASSWORDCHANGED),
                    text(cursor, KEY_LOGINID), text(cursor, KEY_SCHOOLID)));
        }
        cursor.close();
        return list;
    }

    /**
     * Puts every field, SUserId included, so an update through these values rewrites the key with
     * the same value it is matched on.
     */
    private ContentValues childValues(GetChildrenList child) {
        ContentValues values = new ContentValues();
        values.put(KEY_SUSERID, child._SUserId);
        values.put(KEY_USERID, child._UserID);
        values.put(KEY_USERNAME, child._UserName);
        values.put(KEY_USERTYPECONST, child._UserTypeConst);
        values.put(KEY_CLASSNAME, child._ClassName);
        values.put(KEY_DIVISIONNAME, child._DivisionName);
        values.put(KEY_DESIGNATION, child._Designation);
        values.put(KEY_PATH, child._Path);
        values.put(KEY_ACADEMICYEAR, child._AcademicYear);
        values.put(KEY_CLASSDIVMAPPEDID, child._ClassDivMappedID);
        values.put(KEY_CODE, child._Code);
        values.put(KEY_ISPASSWORDCHANGED, child._IsPasswordChanged);
        values.put(KEY_LOGINID, child._LoginID);
        values.put(KEY_SCHOOLID, child._SchoolID);
        return values;
    }

    // ---------------- Principal's desk / circulars ----------------

    /** Whether the entry communicationUserID is cached for the account stid. */
    public boolean hasObjectNotification(String stid, String communicationUserID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Both parts of the primary key are matched, so the count is 0 or 1.
        Cursor cursor = db.query(TABLE_NOTIFICATION, new String[]{KEY_COMMUNICATIONUSERID},
                KEY_STID + "=? AND " + KEY_COMMUNICATIONUSERID + "=?",
                new String[]{stid, communicationUserID}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * stid and userTypeConst come from the caller, not from the item. Call this only after
     * hasObjectNotification returned false for the pair, or the insert is rejected.
     */
    public void addGetNotification(String stid, String userTypeConst, SearchClassForPrincipalDesk item) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_NOTIFICATION, null, notificationValues(stid, userTypeConst, item));
    }

    /** Rewrites the entry of account stid with the item's CommunicationUserID. */
    public void updateNotification(String stid, String userTypeConst, SearchClassForPrincipalDesk item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The CommunicationUserID is taken from the item itself, so the row matched is the one
        // this item would have been inserted as, and it keeps its rowid and its place in the list.
        db.update(TABLE_NOTIFICATION, notificationValues(stid, userTypeConst, item),
                KEY_STID + "=? AND " + KEY_COMMUNICATIONUSERID + "=?",
                new String[]{stid, item.getCommunicationUserID()});
    }

    /**
     * Returns only the entries cached under this stid; an unknown stid gives an empty list.
     */
    public List<SearchClassForPrincipalDesk> getAllNotificationList(String stid) {
        List<SearchClassForPrincipalDesk> list = new ArrayList<SearchClassForPrincipalDesk>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Example: entries X then Y cached for account S, then X updated: the list for S is still
        // X, Y, because update leaves X's rowid alone.
        Cursor cursor = db.query(TABLE_NOTIFICATION, null, KEY_STID + "=?", new String[]{stid},
                null, null, "rowid");
        while (cursor.moveToNext()) {
            // STID and UserTypeConst are not passed back; the constructor receives the ten item
            // fields in this order.
            list.add(new SearchClassForPrincipalDesk(
                    text(cursor, KEY_COMMUNICATIONUSERID), text(cursor, KEY_ATTACHMENTID),
                    text(cursor, KEY_TITLE), text(cursor, KEY_MESSAGE), text(cursor, KEY_SOURCE),
                    text(cursor, KEY_CREATEDON), text(cursor, KEY_ATTACHMENT),
                    cursor.getInt(cursor.getColumnIndexOrThrow(KEY_NUMBER)),
                    text(cursor, KEY_CLASSNAME), text(cursor, KEY_READON)));
        }
        cursor.close();
        return list;
    }

    /**
     * Builds the full row, both key columns included, for insert and update alike.
     */
    private ContentValues notificationValues(String stid, String userTypeConst, SearchClassForPrincipalDesk item) {
        ContentValues values = new ContentValues();
        values.put(KEY_STID, stid);
        values.put(KEY_USERTYPECONST, userTypeConst);
        values.put(KEY_COMMUNICATIONUSERID, item.getCommunicationUserID());
        values.put(KEY_ATTACHMENTID, item.getAttachmentID());
        values.put(KEY_TITLE, item.getTitle());
        values.put(KEY_MESSAGE, item.getMessage());
        values.put(KEY_SOURCE, item.getSource());
        values.put(KEY_CREATEDON, item.getCreatedOn());
        values.put(KEY_ATTACHMENT, item.getAttachment());
        // getNumber fills the INTEGER column; every other value goes into a TEXT column.
        values.put(KEY_NUMBER, item.getNumber());
        values.put(KEY_CLASSNAME, item.getClassName());
        values.put(KEY_READON, item.getReadOn());
        return values;
    }

    // ---------------- Drawer menu ----------------

    /** Whether menu rows are cached for this user. */
    public boolean hasMenu(String userId) {
        // Any count above zero means the user has a menu cached; duplicates do not change the
        // answer.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MENU, new String[]{KEY_USERID}, KEY_USERID + "=?",
                new String[]{userId}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /** Deletes every cached menu row of this user. */
    public void delete(String userId) {
        // Clearing a user's rows here is the only way to avoid duplicates, since MobileMenu has no
        // key to replace on; other users' menus stay.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MENU, KEY_USERID + "=?", new String[]{userId});
    }

    /**
     * Appends one row per call with no duplicate check, so the order of these calls is the order
     * getMobileMenu returns.
     */
    public void addMobileMenus(GetMobileMenu menu) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USERID, menu.getUserID());
        values.put(KEY_GROUPMENU, menu.getGroupMenu());
        values.put(KEY_COUNT, menu.getCount());
        values.put(KEY_TITLE, menu.getTitle());
        values.put(KEY_ICON, menu.getIcon());
        values.put(KEY_URL, menu.getURL());
        db.insert(TABLE_MENU, null, values);
    }

    /** The cached submenus of this user, in the order the server sent them. */
    public List<GetMobileMenu> getMobileMenu(String userId) {
        List<GetMobileMenu> list = new ArrayList<GetMobileMenu>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MENU, null, KEY_USERID + "=?", new String[]{userId},
                null, null, "rowid");
        while (cursor.moveToNext()) {
            // Arguments follow the GetMobileMenu constructor, in the same order this class writes
            // them through the getters.
            list.add(new GetMobileMenu(text(cursor, KEY_USERID), text(cursor, KEY_GROUPMENU),
                    text(cursor, KEY_COUNT), text(cursor, KEY_TITLE), text(cursor, KEY_ICON),
                    text(cursor, KEY_URL)));
        }
        cursor.close();
        return list;
    }

    // ---------------- Profiles ----------------

    /** Stores the student profile, replacing the row of the same STID. */
    public void addStudentProfile(StudentProfileParameter profile) {
        // One call serves both first writes and refreshes. CONFLICT_REPLACE deletes the old row
        // and inserts this one, so the profile gets a new rowid.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STID, profile.getSTID());
        values.put(KEY_STUDENTNAME, profile.getStudentName());
        values.put(KEY_BLOODGROUP, profile.getBloodGroup());
        values.put(KEY_STUDENTCODE, profile.getStudentCode());
        values.put(KEY_CLASSDIV, profile.getClassDiv());
        values.put(KEY_HOUSENAME, profile.getHouseName());
        values.put(KEY_STUDENTDOB, profile.getStudentDOB());
        values.put(KEY_STUDPOB, profile.getStudPOB());
        values.put(KEY_GENDER, profile.getGender());
        values.put(KEY_STUDNATIONALITY, profile.getStudNationality());
        values.put(KEY_STUDADHARNO, profile.getStudAdharNo());
        values.put(KEY_STUDENTMOBILE, profile.getStudentMobile());
        values.put(KEY_MOTHERTOUNGE, profile.getMotherTounge());
        values.put(KEY_STUDPASSPORT, profile.getStudPassport());
        values.put(KEY_STUDENTEMAIL, profile.getStudentEmail());
        // Example: writing STID S twice, first with an old email and then with a new one, leaves a
        // single row holding the new email.
        db.insertWithOnConflict(TABLE_STUDENT_PROFILE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * STID is the primary key, so the list holds zero or one profile, and an uncached STID gives
     * an empty list rather than null.
     */
    public List<StudentProfileParameter> getstudentprofileinfo(String stid) {
        List<StudentProfileParameter> list = new ArrayList<StudentProfileParameter>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_STUDENT_PROFILE, null, KEY_STID + "=?", new String[]{stid},
                null, null, null);
        while (cursor.moveToNext()) {
            list.add(new StudentProfileParameter(text(cursor, KEY_STID), text(cursor, KEY_STUDENTNAME),
                    text(cursor, KEY_BLOODGROUP), text(cursor, KEY_STUDENTCODE), text(cursor, KEY_CLASSDIV),
                    text(cursor, KEY_HOUSENAME), text(cursor, KEY_STUDENTDOB), text(cursor, KEY_STUDPOB),
                    text(cursor, KEY_GENDER), text(cursor, KEY_STUDNATIONALITY),
                    text(cursor, KEY_STUDADHARNO), text(cursor, KEY_STUDENTMOBILE),
                    text(cursor, KEY_MOTHERTOUNGE), text(cursor, KEY_STUDPASSPORT),
                    text(cursor, KEY_STUDENTEMAIL)));
        }
        cursor.close();
        return list;
    }

    /** Stores the staff profile, replacing the row of the same STID. */
    public void addStaffProfile(StaffProfileParameter profile) {
        // The whole row is replaced on conflict, so no column of an older profile survives a new
        // write.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STIDSTF, profile.getSTIDstf());
        values.put(KEY_SALUTATION, profile.getSalutation());
        values.put(KEY_STAFFNAME, profile.getStaffName());
        values.put(KEY_STAFFMOBILENO, profile.getStaffMobileNo());
        values.put(KEY_STAFFEMAIL, profile.getStaffEmail());
        values.put(KEY_BLOODGROUPSTF, profile.getBloodGroupstf());
        values.put(KEY_MARITALSTATUS, profile.getMaritalStatus());
        values.put(KEY_GENDERSTF, profile.getGenderstf());
        values.put(KEY_AADHAR, profile.getAadhar());
        values.put(KEY_PASSPORT, profile.getPassport());
        values.put(KEY_STAFFDOB, profile.getStaffDOB());
        values.put(KEY_NATIONALITY, profile.getNationality());
        db.insertWithOnConflict(TABLE_STAFF_PROFILE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stid argument is matched against STIDstf; the list holds zero or one profile.
     */
    public List<StaffProfileParameter> getstaffprofileinfo(String stid) {
        List<StaffProfileParameter> list = new ArrayList<StaffProfileParameter>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_STAFF_PROFILE, null, KEY_STIDSTF + "=?", new String[]{stid},
                null, null, null);
        // Arguments follow the StaffProfileParameter constructor, starting with STIDstf.
        while (cursor.moveToNext()) {
            list.add(new StaffProfileParameter(text(cursor, KEY_STIDSTF), text(cursor, KEY_SALUTATION),
                    text(cursor, KEY_STAFFNAME), text(cursor, KEY_STAFFMOBILENO), text(cursor, KEY_STAFFEMAIL),
                    text(cursor, KEY_BLOODGROUPSTF), text(cursor, KEY_MARITALSTATUS),
                    text(cursor, KEY_GENDERSTF), text(cursor, KEY_AADHAR), text(cursor, KEY_PASSPORT),
                    text(cursor, KEY_STAFFDOB), text(cursor, KEY_NATIONALITY)));
        }
        cursor.close();
        return list;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column, so a
     * misspelt name fails at once instead of reading index -1.
     */
    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
