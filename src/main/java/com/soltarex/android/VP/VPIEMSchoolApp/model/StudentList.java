/*
 * Wraps one list of StudentResponse entries, stored and returned exactly as passed, so it may be
 * null.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.model;

import java.util.List;

public class StudentList {
    private List<StudentResponse> studentList;

    public List<StudentResponse> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentResponse> studentList) {
        this.studentList = studentList;
    }
}
