/*
 * Holds the app's shared state in static fields that one screen writes and a later screen reads,
 * plus stateless helpers for network status, bitmap scaling and reply unescaping. The class is
 * never instantiated. Every field lasts for the life of the process, so a value set at sign-in or
 * on one screen stays until something overwrites it. Call order therefore matters. UserProfile,
 * for example, expects UserTypeConst, STID, name and strCode to be set before its onCreate, and
 * then writes the profile fields here for the fragments to read.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's static session: the school, the signed-in user, the accounts of this device
 * (the ua* lists, index 0 = the active account) and what one screen hands on to the next.
 */
public class Util {

    /**
     * Plain String, int, boolean and reference fields start as null, 0 or false when the class
     * loads, so readers must allow for a value that is not yet set.
     */
    public static String ApiLink;
    /**
     * Each list starts empty when the class loads. A reader that indexes into a list, as
     * UserProfile does with get(0), checks first that it is not empty.
     */
    public static ArrayList<String> AttAttendanceType = new ArrayList<>();
    public static ArrayList<String> AttAttendanceTypeID = new ArrayList<>();
    public static ArrayList<String> AttDOB = new ArrayList<>();
    public static ArrayList<String> AttStudentCode = new ArrayList<>();
    public static GridView AttStudentGrid;
    public static ArrayList<String> AttStudentID = new ArrayList<>();
    public static ListView AttStudentList;
    public static ArrayList<String> AttStudentName = new ArrayList<>();
    public static String DBName;
    /**
     * Each FTP array has exactly two slots, index 0 and 1, both null until filled. Any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String[] FTPPassword = new String[2];
    public static String[] FTPServerName = new String[2];
    public static String[] FTPURL = new String[2];
    public static String[] FTPUserName = new String[2];
    public static String IPaddress;
    /**
     * A static final String with a literal value is a compile-time constant and is copied into
     * every class that reads it. A change here reaches a reader only when that reader is compiled
     * again.
     */
    public static final String InActiveResonseMsg = "This school's account is inactive. Please contact the school office.";
    public static Map<String, String> InAppUrlList = new HashMap<>();
    public static String LoginID;
    public static ArrayList<String> LoginId = new ArrayList<>();
    public static String MobileIMEI;
    public static String Month;
    public static int MonthYearCount;
    /**
     * Written by UserProfile from the reply key of the same spelling.
     */
    public static String MotherTounge;
    public static String NetworkType;
    public static String Password;
    public static String RegistrationId;
    /**
     * Sent as UserID in the profile request and passed as the id of the saved profile row.
     */
    public static String STID;
    public static String SchoolID;
    public static String SchoolLogo;
    public static String SchoolName;
    public static String ServerIP;
    /**
     * Set from the staff reply's StaffDOB. A student's date of birth goes to uStudentDOB instead.
     */
    public static String StaffDOB;
    public static String StudGender;
    public static int StudentId;
    public static String Tabselected;
    public static String UserID;
    public static String UserName;
    /**
     * Compared without regard to case. "STUD" selects the student screens, and "PRN" relabels the
     * code title on UserProfile's staff layout.
     */
    public static String UserTypeConst;
    public static String acount;
    public static AttendanceGridViewStaffAdapter adpterGStaff;
    public static AttendanceListMarkAdapter adpterL;
    public static ArrayList<SearchClassForHomeWork> arrListHomeWork = new ArrayList<>();
    public static ArrayList<SearchClassForPrincipalDesk> arrListPrincipal = new ArrayList<>();
    public static ArrayList<Bitmap> arrayimage = new ArrayList<>();
    public static ArrayList<Bitmap> arrayimagenew = new ArrayList<>();
    public static ArrayList<Bitmap> arrayimagenew1 = new ArrayList<>();
    /**
     * UserProfile shows this bitmap on the profile backdrop only when it is not null.
     */
    public static Bitmap bitmapimg;
    public static boolean checkuncheck;
    public static ArrayList<String> childname = new ArrayList<>();
    public static ArrayList<String> childnamecopy = new ArrayList<>();
    public static boolean cisk_dashbord;
    public static ArrayList<String> count = new ArrayList<>();
    public static int countuser;
    public static String dcount;
    public static File destination;
    public static String fourtxt;
    public static ArrayList<String> fromtimetable = new ArrayList<>();
    public static ArrayList<String> groupname = new ArrayList<>();
    public static ArrayList<String> icon = new ArrayList<>();
    public static boolean logoutflag;
    /**
     * Also a compile-time constant, inlined into its readers in the same way as
     * InActiveResonseMsg.
     */
    public static final String mSchoolCode = "VPIEM01";
    /**
     * Shown as the profile header name until the profile reply replaces it.
     */
    public static String name;
    public static boolean offline;
    public static String passWordChangeName;
    public static String pcount;
    public static ArrayList<String> profile_url = new ArrayList<>();
    /**
     * The s-prefixed fields from sBloodGroup to sStaffName are filled by UserProfile's staff
     * branch. The student fields with the u prefix are filled by its student branch.
     */
    public static String sBloodGroup;
    public static String sGender;
    public static String sMaritalStatus;
    public static String sSalutation;
    public static String sStaffEmail;
    public static String sStaffMobileNo;
    public static String sStaffName;
    public static String secandtxt;
    public static String selectedAttendanceType;
    public static String selectedAttendanceTypespinner;
    public static int selectedDigitalDiaryID;
    public static String selectedMonth_Year;
    public static String selectedMonth_YearCopy;
    public static int selectedPrincipalID;
    public static String selectednationalitynamefather;
    public static String selectednationalitynamemother;
    public static int selectedposition;
    public static int selectedpositionDigitalDiary;
    public static int selectedpositionPrincipal;
    public static String selectedprofessionnamefather;
    public static String selectedprofessionnamemother;
    public static int selectedscrollposition;
    public static String selectedstudentid;
    public static String strAcademicYear;
    public static String strClassDivMappedID;
    /**
     * Shown as the code in the profile header until a student reply replaces it with uStudentCode.
     */
    public static String strCode;
    public static String strDate2;
    public static String strUserID;
    public static String strtime2;
    public static String taredtxt;
    public static String toolbarName;
    public static ArrayList<String> uAcademicYear = new ArrayList<>();
    public static String uAcademicYearstring;
    public static ArrayList<String> uArrSubjectID = new ArrayList<>();
    public static ArrayList<String> uArrSubjectName = new ArrayList<>();
    public static Bitmap uAttachmentLeave;
    public static String uBifurcationID;
    public static String uBifurcationName;
    public static String uBloodGroup;
    public static String uClassDivMapID;
    public static String uClassDivMappedID;
    public static String uClassDivMappedIDCopy;
    public static String uClassName;
    public static String uConfirmPassword;
    public static String uContactEmailStudent;
    public static String uDDDescription;
    public static String uDDStudentID;
    public static String uDDStudentIDCopy;
    public static String uDDStudentName;
    public static String uDDSubjectID;
    public static String uDDSubjectIDCopy;
    public static String uDDSubjectName;
    public static String uDDTitle;
    public static String uDPassword;
    public static String uDUserID;
    public static String uDivisionName;
    public static String uExamType;
    public static String uExamTypeID;
    /**
     * The father and mother name, contact, email, occupation and nationality fields are written by
     * UserProfile's student branch. The first-name, last-name and ID variants are not set there.
     */
    public static String uFatherContactNo;
    public static String uFatherEmail;
    public static String uFatherFirstName;
    public static String uFatherLastName;
    public static String uFatherName;
    public static String uFatherNationality;
    public static String uFatherOccupation;
    public static ArrayList<String> uFriday = new ArrayList<>();
    public static ArrayList<String> uFromTime = new ArrayList<>();
    public static String uHouseName;
    public static ArrayList<String> uMonday = new ArrayList<>();
    public static ArrayList<String> uMonthYear = new ArrayList<>();
    public static String uMotherContactNo;
    public static String uMotherEmail;
    public static String uMotherFirstName;
    public static String uMotherLastName;
    public static String uMotherName;
    public static String uMotherNationality;
    public static String uMotherOccupation;
    public static String uNationalityIDfather;
    public static String uNationalityIDmother;
    public static String uNationalityNamefather;
    public static String uNationalityNamemother;
    public static String uNewPassword;
    public static String uOldPassword;
    public static String uPassWord;
    public static ArrayList<String> uPeriodName = new ArrayList<>();
    public static String uProfessionIDfather;
    public static String uProfessionIDmother;
    public static String uProfessionNamefather;
    public static String uProfessionNamemother;
    public static ArrayList<String> uSaturday = new ArrayList<>();
    public static String uSelectedDate;
    public static String uStudAdharNo;
    public static String uStudMob;
    public static String uStudNationality;
    public static String uStudPOB;
    public static String uStudPassport;
    public static String uStudentCode;
    public static String uStudentDOB;
    public static String uStudentName;
    public static ArrayList<String> uSunday = new ArrayList<>();
    public static ArrayList<String> uThursday = new ArrayList<>();
    public static ArrayList<String> uToTime = new ArrayList<>();
    public static ArrayList<String> uTuesday = new ArrayList<>();
    public static ArrayList<String> uURL = new ArrayList<>();
    public static String uUserName;
    public static ArrayList<String> uWednesday = new ArrayList<>();
    public static ArrayList<String> uaAcademicYear = new ArrayList<>();
    public static ArrayList<String> uaChangepassword = new ArrayList<>();
    public static ArrayList<String> uaClassDivMappedID = new ArrayList<>();
    /**
     * UserProfile reads entry 0 of this list and of uaDivisionName for the active student's class
     * and division.
     */
    public static ArrayList<String> uaClassName = new ArrayList<>();
    public static ArrayList<String> uaCoad = new ArrayList<>();
    public static ArrayList<String> uaDesignation = new ArrayList<>();
    public static ArrayList<String> uaDivisionName = new ArrayList<>();
    public static ArrayList<String> uaPath = new ArrayList<>();
    public static ArrayList<String> uaResponcelist = new ArrayList<>();
    public static ArrayList<String> uaSTUserId = new ArrayList<>();
    public static ArrayList<String> uaUserID = new ArrayList<>();
    public static ArrayList<String> uaUserName = new ArrayList<>();
    public static ArrayList<String> uaUserTypeConst = new ArrayList<>();
    public static ArrayList<Bitmap> uauserimages = new ArrayList<>();
    public static Bitmap uprofil_pic_bitmap;
    public static String userProfilePic;
    /**
     * Holds the student reply's ClassDiv value, kept apart from uClassName.
     */
    public static String uuClassName;
    /**
     * UserProfile stores its edit button here for students only. A staff profile leaves the
     * previous value in place.
     */
    public static ImageView viewprofile;
    public static ImageView viewprofilestaff;

    /**
     * getActiveNetworkInfo returns null when there is no default network. Both that case and a
     * network that is present but not connected give false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns a short label for the active connection: "-" when there is none or it is not
     * connected, "WIFI" for Wi-Fi, and otherwise a label based on the mobile subtype.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "-";
        }
        // Only Wi-Fi is matched by type. Any other connected type, mobile or not, goes on to the
        // subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // GPRS, EDGE, CDMA, 1xRTT and iDEN give "2g" and LTE gives "4g". Every other subtype,
        // including an unknown one, falls through to "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /**
     * Scales the image so its longer side equals maxSize and the other side keeps the aspect
     * ratio, rounded down. A smaller image is enlarged, since nothing compares its size with
     * maxSize.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        // A ratio above 1 means landscape. For 1200x800 with maxSize 600, the ratio is 1.5, the
        // width 600 and the height (int)(600/1.5) = 400.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            // Portrait or square: 800x1200 with maxSize 600 gives a ratio of about 0.667, a height
            // of 600 and a width of 400. A square becomes maxSize by maxSize, because a ratio of
            // exactly 1 lands here.
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // The last argument turns on filtering, which smooths the scaled result.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * A reply's JSON text with one level of escaping undone. Each escaped newline (a backslash
     * pair before an n, after any run of escaped backslashes) first becomes <br> for Html.fromHtml;
     * then each backslash and the character after it become that character, so \"Title\" becomes
     * "Title" while a quote or backslash inside a value stays escaped for the parser.
     */
    public static String unescapedReply(String text) {
        // In the second pass each match consumes a backslash and the character after it, so four
        // backslashes in a row become two, not one. Since "." does not match a line terminator, a
        // backslash before a real newline or at the very end of the text stays as it is.
        return text.replaceAll("(?<!\\\\)((?:\\\\\\\\\\\\\\\\)*)\\\\\\\\n", "$1<br>").replaceAll("\\\\(.)", "$1");
    }
}
