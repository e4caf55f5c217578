/*
 * The instance initializer assigns the fields DigitalDiaryStaff reads, so the video command,
 * source and composer replace the diary ones while the activity object is built, before onCreate.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

/**
 * Staff eZComLive: the video messages this staff member sent, newest first (/Homework/DigitalDairy,
 * Command GET_SENTDIGITALVIDEO). The compose icon opens SendVideo_eZcomLive, which starts this list
 * again after a send and on Back, so this screen closes when it opens the composer.
 */
public class eZComLiveStaff extends DigitalDiaryStaff {

    {
        TAG = "eZComLiveStaff";
        tag_json_obj = "eZComLiveStaff_string";
        command = "GET_SENTDIGITALVIDEO";
        source = "DigitalVideo";
        composer = SendVideo_eZcomLive.class;
    }
}
