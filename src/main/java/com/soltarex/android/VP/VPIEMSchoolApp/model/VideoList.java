/*
 * Holder for a list of VideoResponse entries; the getter and setter pass the same list through
 * without copying.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.model;

import java.util.List;

public class VideoList {
    private List<VideoResponse> videoList;

    public List<VideoResponse> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoResponse> videoList) {
        this.videoList = videoList;
    }
}
