/*
 * Runs DigitalDairyStudent's list screen with only the command, source and tags changed; the
 * instance initializer sets them when the activity object is built, ahead of onCreate.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

/**
 * Student eZComLive: the video messages sent to the signed-in student, newest first, each with its
 * videos' titles and links and its photo (/Homework/DigitalDairy, Command GET_STUDENTDIGITALVIDEO).
 * Opened from the drawer and by the eZComLiveStudent notification link.
 */
public class eZComLiveStudent extends DigitalDairyStudent {

    {
        TAG = "eZComLiveStudent";
        tag_json_obj = "eZComLiveStudent_string";
        command = "GET_STUDENTDIGITALVIDEO";
        source = "DigitalVideo";
    }
}
