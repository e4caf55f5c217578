/*
 * Holds one student entry with name, code, attendance type and its ID, student ID and an optional
 * icon bitmap, each read and replaced through getters and setters.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.graphics.Bitmap;

public class SearchClass {


	private String StudentName, StudentCode, attendancetype,AttendanceTypeID,StudentID;
	private int studentcode;
	private Bitmap studenticon;
	private String studentname;

	/**
	 * The attendance type ID comes before the attendance type text in the parameters. The icon is
	 * not set here, so it stays null until setStudenticon is called.
	 */
	public SearchClass(String StudentName, String StudentCode ,String AttendanceTypeID, String attendancetype,String StudentID) {
		super();
		this.StudentName = StudentName;
		this.StudentCode = StudentCode;
		this.attendancetype =attendancetype;
		this.AttendanceTypeID = AttendanceTypeID;
		this.StudentID = StudentID;

	}

	public String getStudentID() {
		return StudentID;
	}

	public void setStudentID(String studentID) {
		StudentID = studentID;
	}

	public String getAttendanceTypeID() {
		return AttendanceTypeID;
	}

	public void setAttendanceTypeID(String attendanceTypeID) {
		AttendanceTypeID = attendanceTypeID;
	}

	public Bitmap getStudenticon() {
		return studenticon;
	}

	public void setStudenticon(Bitmap studenticon) {
		this.studenticon = studenticon;
	}

public String getAttendancetype()
{
	return attendancetype;
}

	public void setAttendancetype(String attendancetype)
	{
		this.attendancetype=attendancetype;
	}
	/**
	 * Reads the StudentName value given to the constructor, not the separate lowercase studentname
	 * field.
	 */
	public String getStudentname() {
		return StudentName;
	}

	public void setStudentname(String StudentName) {
		this.StudentName = StudentName;
	}


	public String getStudentcode() {
		return StudentCode;
	}

	public void setStudentcode(String StudentCode) {
		this.StudentCode = StudentCode;
	}





}
