/*
 * Holds one digital-diary entry with IDs, title, message, source, creation time, star flag,
 * subject, attachment, a number, read time, video URL and split date parts. Four constructors fill
 * different subsets of these fields. Fields a constructor does not take stay null, or 0 for
 * datenew, until a setter assigns them.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

public class SearchClassForDigitalDiary {

	String  CommunicationUserID, AttachmentID, Message, CreatedOn, Source,IsStar,SubjectName,Attachment,Title;
	/**
	 * A boxed Integer, so it can be null; unboxing a null getNumber() result into an int throws
	 * NullPointerException.
	 */
	Integer Number;
	String  ReadOn,VideoURL;

	public String getReadOn() {
		return ReadOn;
	}

	public void setReadOn(String readOn) {
		ReadOn = readOn;
	}

	/**
	 * The date parts are set only by the fifteen-argument constructor or by their setters.
	 */
	int datenew;
	String month, year1, timenew;
	public int getDatenew() {
		return datenew;
	}

	public void setDatenew(int datenew) {
		this.datenew = datenew;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear1() {
		return year1;
	}

	public void setYear1(String year1) {
		this.year1 = year1;
	}

	public String getTimenew() {
		return timenew;
	}

	public void setTimenew(String timenew) {
		this.timenew = timenew;
	}

	/**
	 * The only constructor that also fills the date parts. The arguments follow the order
	 * communicationUserID, attachmentID, title, message and so on, while the fields are declared
	 * in a different order.
	 */
	public SearchClassForDigitalDiary(String communicationUserID,
									  String attachmentID, String title, String message, String source,
									  String createdOn, String isStar, String subjectName,
									  String attachment,Integer number,int datenew,String month,String year1,String timenew,String ReadOn) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;
		Title =title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		IsStar = isStar;
		SubjectName = subjectName;
		Attachment = attachment;
		Number=number;
		this.ReadOn=ReadOn;
		this.datenew=datenew;
		this.month=month;
		this.year1=year1;
		this.timenew=timenew;

	}


	/**
	 * Eleven arguments: the ten common fields plus ReadOn. VideoURL and the date parts are left
	 * unset.
	 */
	public SearchClassForDigitalDiary(String communicationUserID,
                                      String attachmentID, String title, String message, String source,
                                      String createdOn, String isStar, String subjectName,
                                      String attachment,Integer number,String ReadOn )
{
    super();
    CommunicationUserID = communicationUserID;
    AttachmentID = attachmentID;
    Title =title;
    Message = message;
    Source = source;
    CreatedOn = createdOn;
    IsStar = isStar;
    SubjectName = subjectName;
    Attachment = attachment;
    Number=number;
    this.ReadOn=ReadOn;


}

	/**
	 * Ten arguments: ReadOn, VideoURL and the date parts are left unset, so getReadOn() returns
	 * null.
	 */
	public SearchClassForDigitalDiary(String communicationUserID,
									  String attachmentID, String title, String message, String source,
									  String createdOn, String isStar, String subjectName,
									  String attachment,Integer number) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;
		Title =title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		IsStar = isStar;
		SubjectName = subjectName;
		Attachment = attachment;
		Number=number;

	}

	/**
	 * Twelve arguments: the common fields plus ReadOn and VideoURL. Java tells these overloads
	 * apart only by argument count and types.
	 */
	public SearchClassForDigitalDiary(String communicationUserID,
									  String attachmentID, String title, String message, String source,
									  String createdOn, String isStar, String subjectName,
									  String attachment,Integer number,String ReadOn,String VideoURL ) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;
		Title =title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		IsStar = isStar;
		SubjectName = subjectName;
		Attachment = attachment;
		this.ReadOn=ReadOn;
		this.VideoURL=VideoURL;
		Number=number;

	}



	public String getCommunicationUserID() {
		return CommunicationUserID;
	}

	public void setCommunicationUserID(String communicationUserID) {
		CommunicationUserID = communicationUserID;
	}

	public String getAttachmentID() {
		return AttachmentID;
	}

	public void setAttachmentID(String attachmentID) {
		AttachmentID = attachmentID;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}


	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getIsStar() {
		return IsStar;
	}

	public void setIsStar(String isStar) {
		IsStar = isStar;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		Attachment = attachment;
	}

	public Integer getNumber() {
		return Number;
	}

	public void setNumber(Integer number) {
		Number = number;
	}


	/**
	 * Null unless the twelve-argument constructor or setVideoURL supplied it.
	 */
	public String getVideoURL() {
		return VideoURL;
	}

	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}

}
