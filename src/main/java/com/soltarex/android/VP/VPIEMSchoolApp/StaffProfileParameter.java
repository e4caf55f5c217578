/*
 * Holds one staff member's profile as twelve string fields. They are filled either all at once
 * through the long constructor, or one at a time through the setters after the no-argument
 * constructor. No value is checked or converted, so each field holds exactly what the caller
 * passed, null included.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

public class StaffProfileParameter {
	/**
	 * These fields have package access, so any class in this package can read or write them
	 * directly without the getters and setters.
	 */
	String STIDstf, StaffName, StaffMobileNo, StaffEmail  , BloodGroupstf ,
			MaritalStatus ,Genderstf ,StaffDOB,Salutation,Aadhar,Passport,Nationality;

	/**
	 * The parameter order differs from the field declaration order: Salutation comes second,
	 * Aadhar and Passport come before StaffDOB, and Nationality is last. Callers must follow this
	 * list rather than the fields, because all twelve are Strings and a swapped argument still
	 * compiles.
	 */
	public StaffProfileParameter(String STIDstf, String Salutation, String StaffName,
							  String StaffMobileNo, String StaffEmail  ,String BloodGroupstf,
							  String MaritalStatus,String Genderstf,String Aadhar,String Passport,
								 String StaffDOB,String Nationality) {
		this.STIDstf = STIDstf;
		this.Salutation = Salutation;
		this.StaffName = StaffName;
		this.StaffMobileNo = StaffMobileNo;
		this.StaffEmail = StaffEmail;
		this.BloodGroupstf = BloodGroupstf;
		this.MaritalStatus = MaritalStatus;
		this.Genderstf = Genderstf;
		this.Aadhar = Aadhar;
		this.Passport = Passport;
		this.StaffDOB = StaffDOB;
		this.Nationality = Nationality;
	}

	public String getAadhar() {
		return Aadhar;
	}

	public void setAadhar(String aadhar) {
		Aadhar = aadhar;
	}

	public String getPassport() {
		return Passport;
	}

	public void setPassport(String passport) {
		Passport = passport;
	}

	public String getNationality() {
		return Nationality;
	}

	public void setNationality(String nationality) {
		Nationality = nationality;
	}

	public String getSalutation() {
		return Salutation;
	}

	public void setSalutation(String salutation) {
		Salutation = salutation;
	}

	/**
	 * Leaves all twelve fields null until setters are called.
	 */
	public StaffProfileParameter() {

		}



	public String getSTIDstf() {
		return STIDstf;
	}

	public void setSTIDstf(String STIDstf) {
		this.STIDstf = STIDstf;
	}

	public String getStaffName() {
		return StaffName;
	}

	public void setStaffName(String staffName) {
		StaffName = staffName;
	}

	public String getStaffMobileNo() {
		return StaffMobileNo;
	}

	public void setStaffMobileNo(String staffMobileNo) {
		StaffMobileNo = staffMobileNo;
	}

	public String getStaffEmail() {
		return StaffEmail;
	}

	public void setStaffEmail(String staffEmail) {
		StaffEmail = staffEmail;
	}

	public String getBloodGroupstf() {
		return BloodGroupstf;
	}

	public void setBloodGroupstf(String bloodGroupstf) {
		BloodGroupstf = bloodGroupstf;
	}

	public String getMaritalStatus() {
		return MaritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		MaritalStatus = maritalStatus;
	}

	public String getGenderstf() {
		return Genderstf;
	}

	public void setGenderstf(String genderstf) {
		Genderstf = genderstf;
	}

	public String getStaffDOB() {
		return StaffDOB;
	}

	public void setStaffDOB(String staffDOB) {
		StaffDOB = staffDOB;
	}
}
