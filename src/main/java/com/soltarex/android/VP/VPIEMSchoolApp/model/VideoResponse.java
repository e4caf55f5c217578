/*
 * One video entry with an ID, title, URL and checked flag; only the flag can change after
 * construction, through setChecked.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.model;

public class VideoResponse {

    private String videoID;
    private String videoTitle;
    private String videoURL;
    private  boolean isChecked;

    public VideoResponse(String videoID, String videoTitle, String videoURL, boolean isChecked) {
        this.videoID = videoID;
        this.videoTitle = videoTitle;
        this.videoURL = videoURL;
        this.isChecked = isChecked;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only this instance; nothing else is notified of the new value.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
