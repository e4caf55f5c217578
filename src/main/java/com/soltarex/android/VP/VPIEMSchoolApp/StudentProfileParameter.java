/*
 * Holds one student's profile as fifteen string fields. StudentProfileOffline gets a list of these
 * from DatabaseHandler.getstudentprofileinfo and copies each getter's value into Util statics. The
 * constructor takes the values in the same order as the fields are declared, and nothing is
 * validated, so any field may be null or empty.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

public class StudentProfileParameter {
	/**
	 * These fields have package access, so code in this package can read or write them without the
	 * accessors.
	 */
	String STID, StudentName, BloodGroup, StudentCode  , ClassDiv ,
			HouseName ,StudentDOB ,StudPOB,Gender,StudNationality,StudAdharNo,
			StudentMobile ,MotherTounge,StudPassport,StudentEmail;

	/**
	 * All fifteen parameters are Strings, so an argument in the wrong position still compiles and
	 * is stored under the wrong field. For example, passing StudentDOB before HouseName puts the
	 * birth date into HouseName.
	 */
	public StudentProfileParameter(String STID, String StudentName,
							  String BloodGroup, String StudentCode  ,String ClassDiv,
							  String HouseName,String StudentDOB,String StudPOB,
							  String Gender,String StudNationality,
							  String StudAdharNo,String StudentMobile ,String MotherTounge,
							  String StudPassport,String StudentEmail) {
		this.STID = STID;
		this.StudentName = StudentName;
		this.BloodGroup = BloodGroup;
		this.StudentCode = StudentCode;
		this.ClassDiv = ClassDiv;
		this.HouseName = HouseName;
		this.StudentDOB = StudentDOB;
		this.StudPOB = StudPOB;
		this.Gender = Gender;
		this.StudNationality = StudNationality;
		this.StudAdharNo = StudAdharNo;
		this.StudentMobile = StudentMobile;
		this.MotherTounge = MotherTounge;
		this.StudPassport = StudPassport;
		this.StudentEmail = StudentEmail;

	}

	/**
	 * Leaves every field null; a getter returns null until its setter has been called.
	 */
	public StudentProfileParameter() {

		}

	public String getStudPassport() {
		return StudPassport;
	}

	public void setStudPassport(String studPassport) {
		StudPassport = studPassport;
	}

	public String getMotherTounge() {
		return MotherTounge;
	}

	public void setMotherTounge(String motherTounge) {
		MotherTounge = motherTounge;
	}

	public String getStudAdharNo() {
		return StudAdharNo;
	}

	public void setStudAdharNo(String studAdharNo) {
		StudAdharNo = studAdharNo;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
	}

	public String getStudPOB() {
		return StudPOB;
	}

	public void setStudPOB(String studPOB) {
		StudPOB = studPOB;
	}

	public String getStudNationality() {
		return StudNationality;
	}

	public void setStudNationality(String studNationality) {
		StudNationality = studNationality;
	}

	public String getSTID() {
		return STID;
	}

	public void setSTID(String STID) {
		this.STID = STID;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getBloodGroup() {
		return BloodGroup;
	}

	public void setBloodGroup(String bloodGroup) {
		BloodGroup = bloodGroup;
	}

	public String getStudentCode() {
		return StudentCode;
	}

	public void setStudentCode(String studentCode) {
		StudentCode = studentCode;
	}

	/**
	 * The activity copies ClassDiv into Util.uuClassName, while the class shown in its header
	 * comes from Util.uaClassName instead.
	 */
	public String getClassDiv() {
		return ClassDiv;
	}

	public void setClassDiv(String classDiv) {
		ClassDiv = classDiv;
	}

	public String getStudentDOB() {
		return StudentDOB;
	}

	public void setStudentDOB(String studentDOB) {
		StudentDOB = studentDOB;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getStudentMobile() {
		return StudentMobile;
	}

	public void setStudentMobile(String studentMobile) {
		StudentMobile = studentMobile;
	}

	public String getStudentEmail() {
		return StudentEmail;
	}

	public void setStudentEmail(String studentEmail) {
		StudentEmail = studentEmail;
	}
}
