/*
 * Plain holder for one principal's desk row, filled once through a constructor and read through
 * getters by the list and detail screens.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

/**
 * One principal's desk / circular entry. Number is the 1..3 colour index the lists assign;
 * ReadOn is the server's read time (the text "null" while unread) and stays null when the
 * 9-argument constructor is used.
 */
public class SearchClassForPrincipalDesk {
	/**
	 * The fields are package-private, so code in this package can read or overwrite them without
	 * the getters.
	 */
	String CommunicationUserID, AttachmentID, Title, Message, Source, CreatedOn, Attachment,
			ClassName, ReadOn;
	Integer Number;

	public SearchClassForPrincipalDesk(String CommunicationUserID, String AttachmentID, String Title,
									   String Message, String Source, String CreatedOn,
									   String Attachment, Integer Number, String ClassName) {
		this.CommunicationUserID = CommunicationUserID;
		this.AttachmentID = AttachmentID;
		this.Title = Title;
		this.Message = Message;
		this.Source = Source;
		this.CreatedOn = CreatedOn;
		this.Attachment = Attachment;
		this.Number = Number;
		this.ClassName = ClassName;
	}

	public SearchClassForPrincipalDesk(String CommunicationUserID, String AttachmentID, String Title,
									   String Message, String Source, String CreatedOn,
									   String Attachment, Integer Number, String ClassName,
									   String ReadOn) {
		// Delegates to the 9-argument form and only then sets ReadOn, so both constructors fill
		// every other field the same way.
		this(CommunicationUserID, AttachmentID, Title, Message, Source, CreatedOn, Attachment,
				Number, ClassName);
		this.ReadOn = ReadOn;
	}

	public String getCommunicationUserID() {
		return CommunicationUserID;
	}

	public String getAttachmentID() {
		return AttachmentID;
	}

	public String getTitle() {
		return Title;
	}

	public String getMessage() {
		return Message;
	}

	public String getSource() {
		return Source;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public String getAttachment() {
		return Attachment;
	}

	public Integer getNumber() {
		return Number;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getReadOn() {
		return ReadOn;
	}
}
