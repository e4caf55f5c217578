/*
 * Carries one student's ID and title, read from the JSON keys studentID and studentTitle through
 * Gson, plus a checked flag set in the constructor or through setChecked.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.model;

import com.google.gson.annotations.SerializedName;

public class StudentResponse {

    @SerializedName("studentID")
    private String studentID;
    @SerializedName("studentTitle")
    private String studentTitle;
    /**
     * This field has no SerializedName, so Gson maps it under its own name, isChecked, rather than
     * under a server key.
     */
    private  boolean isChecked;

    public StudentResponse(String studentID,String studentTitle,boolean isChecked) {
        this.studentID = studentID;
        this.studentTitle = studentTitle;
        this.isChecked = isChecked;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getStudentTitle() {
        return studentTitle;
    }

    public void setStudentTitle(String studentTitle) {
        this.studentTitle = studentTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
