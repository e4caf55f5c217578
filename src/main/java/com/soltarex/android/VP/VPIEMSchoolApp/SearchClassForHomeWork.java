/*
 * Holds one homework entry: ID, class and division, subject, staff name, title, subtitle, message,
 * status, creation time, a number, attachment ID and attachment, plus an optional read time. Two
 * constructors differ only in whether ReadOn is passed, and each field has a getter and setter.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

public class SearchClassForHomeWork {

	String ID, ClassDivision, SubjectName, StaffFname,Title,SubTitle,Message,Status,CreatedOn;
	/**
	 * A boxed Integer that may be null; unboxing a null getNumber() result into an int throws
	 * NullPointerException.
	 */
	Integer Number;
	String AttachmentID,Attachment;

	String  ReadOn;


	/**
	 * Thirteen arguments, the last one ReadOn. The third argument goes to Title; the rest match
	 * their field names.
	 */
	public SearchClassForHomeWork(String ID, String ClassDivision,
								  String SubjectName, String StaffFname,
								  String title, String SubTitle, String Message, String Status,
								  String CreatedOn ,Integer Number,String AttachmentID,String Attachment,String ReadOn) {
		super();
		this.ID = ID;
		this.ClassDivision = ClassDivision;
		this.SubjectName = SubjectName;
		this.StaffFname = StaffFname;
		this.Title=title;
		this.SubTitle =SubTitle;
		this.Message = Message;
		this.Status = Status;
		this.CreatedOn = CreatedOn;
		this.Number=Number;
		this.AttachmentID = AttachmentID;
		this.Attachment = Attachment;
		this.ReadOn=ReadOn;

	}

	/**
	 * Same as the thirteen-argument form but without ReadOn, which stays null until setReadOn is
	 * called.
	 */
	public SearchClassForHomeWork(String ID, String ClassDivision,
								  String SubjectName, String StaffFname,
								  String title, String SubTitle, String Message, String Status,
								  String CreatedOn ,Integer Number,String AttachmentID,String Attachment) {
		super();
		this.ID = ID;
		this.ClassDivision = ClassDivision;
		this.SubjectName = SubjectName;
		this.StaffFname = StaffFname;
		this.Title=title;
		this.SubTitle =SubTitle;
		this.Message = Message;
		this.Status = Status;
		this.CreatedOn = CreatedOn;
		this.Number=Number;
		this.AttachmentID = AttachmentID;
		this.Attachment = Attachment;

	}

	public String getReadOn() {
		return ReadOn;
	}

	public void setReadOn(String readOn) {
		ReadOn = readOn;
	}

	public String getAttachmentID() {
		return AttachmentID;
	}

	public void setAttachmentID(String attachmentID) {
		AttachmentID = attachmentID;
	}

	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		Attachment = attachment;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getClassDivision() {
		return ClassDivision;
	}

	public void setClassDivision(String classDivision) {
		ClassDivision = classDivision;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getStaffFname() {
		return StaffFname;
	}

	public void setStaffFname(String staffFname) {
		StaffFname = staffFname;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	/**
	 * Returns the boxed value as given, which may be null.
	 */
	public Integer getNumber() {
		return Number;
	}

	public void setNumber(Integer number) {
		Number = number;
	}
}
