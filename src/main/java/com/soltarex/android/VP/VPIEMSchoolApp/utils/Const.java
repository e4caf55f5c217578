/*
 * Holds the app's network endpoints as static strings: one host setting, many request paths meant
 * to be appended to it, and a few complete URLs that stand alone. Nothing here builds or checks
 * URLs. Callers join a path onto the host, so slash handling depends on how each path is written.
 * Only the host field is mutable, so the running app can change it while the paths stay fixed.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.utils;

public class Const {

    /*Application Url configuration*/

    public static String APPLICATION_HOST_URL = "";
    /**
     * The mutable APPLICATION_HOST_URL above starts empty. Until code assigns it, joining a path
     * onto it yields only the bare path; this final default is kept separately.
     */
    public static final String APPLICATION_HOST_URL_DEFAULT = "http://mobile-api.example/";


    public static final String URL_NationalityCountry   = "/StudentInfo/DefaultValues";
    public static final String URL_UserProfilePhoto  = "/StudentInfo/UserProfilePhoto";

    public static final String URL_Homework = "/Homework/Homework";

    public static final String URL_CommunicationUpdate = "/Homework/CommunicationUpdate";

    /**
     * This is the same path string as URL_CommunicationUpdate, so both constants address one
     * endpoint.
     */
    public static final String URL_MsgReadHistory = "/Homework/CommunicationUpdate";
    /**
     * A complete URL rather than a path, so it does not depend on the configured host.
     */
    public static final String URL_IMAGE = "http://api.androidhive.info/volley/volley-image.jpg";

    //URL to get JSON Array
    public static final String URL_JSON_ARRAY = "http://api.androidhive.info/volley/person_array.json";
    public static final String URL_STRING_REQ = "http://api.androidhive.info/volley/string_response.html";

    public static final String URL_DigitalDiaryBase64Upload = "/Homework/DigitalDairyForWindowsPhone";
    /**
     * Written without a leading slash, unlike most paths here, so whatever joins it to the host
     * must supply the separator.
     */
    public static final String URL_HomeworkBase64Upload = "Homework/HomeworkForWindowsPhone";

    public static final String URL_SCHOOLCODE = "api/SchoolDefault/ValidateSchool" ;

    public static final String URL_LOGIN = "/ValidateUser/ValidateUser" ;
    public static final String URL_DigitalDairy = "/Homework/DigitalDairy";
    public static final String URL_SchoolCircular = "/Homework/SchoolCircular";
    public static final String URL_PasswordOTP = "/ValidateUser/PasswordOTP";
    public static final String URL_ChangePassword = "/ValidateUser/ChangePassword";

    public static final String  URL_ApplyForStudentLeave = "/Studentinfo/ApplyForStudentLeave";
    public static final String  URL_Video = "/eZComLive/eZComLive";

    public static final String  URL_ProfileUser  = "/StudentInfo/UserDetails";
    public static final String  URL_UpdateParentInfo = "/StudentInfo/UpdateParentInfo";

    public static final String  URL_UpdateStudentInfo = "/StudentInfo/UpdateStudentInfo";
    public static final String  URL_UpdateAddressInfo  = "/StudentInfo/UpdateAddressInfo";
    public static final String  URL_UpdateEmergencyContactInfo = "/StudentInfo/UpdateEmergencyContactInfo";


    public static final String URL_Dashboard = "/Dashboard/Dashboard";
    public static final String URL_MobileDetails = "/MobileDetails/MobileDetails";
    public static final String URL_GetMobileMenu = "/MobileDetails/GetMobileMenu";
    public static final String URL_SchoolCalendar = "/CourseAndTimeTable/SchoolCalendar";
    public static final String URL_CourseAndTimeTable = "/CourseAndTimeTable/TimeTables";
    public static final String URL_DailyAttendanceReport = "/CourseAndTimeTable/DailyAttendanceReport";
    public static final String URL_ExamMarkDetails = "/Examination/ExamMarkDetails";

    public static final String  URL_HelpDesk  = "/helpdesk/HelpDesk";
    public static final String  URL_UserProfilePhotoBase64Uplod = "/StudentInfo/UserProfilePhotoForWindowsPhone";

    public static final String URL_MarkAttendence = "/CourseAndTimeTable/MarkAttendence";

    public static final String URL_UpdateStaffInfo  = "/StudentInfo/UpdateStaffInfo";
    public static final  String URL_CircularkBase64Upload  = "Homework/SchoolCircularForWindowsPhone";

    /**
     * These are complete URLs pointing at a fixed machine, independent of the configured host.
     */
    public static final String URL_JSON_OBJECT = "http://192.168.0.120:83/api/ValidateUser";
    public static final String URL_REQUEST = "http://192.168.0.120:83/api/ValidateUser?UserName=sampleuser&Password=PASSWORD_PLACEHOLDER&WebConst=demoapp";



}
