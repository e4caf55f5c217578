/*
 * Holds one applied-leave entry as ViewAppliedLeave builds it from the server's JSON. Most fields
 * are the server's strings copied as received, while Date, MonthYear and Time are derived from
 * CreatedOn by that parser. The constructor fills every field at once, and each field also has a
 * plain getter and setter, so instances are mutable and do no checking or parsing of their own.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave;

public class LeavesModel {

    /**
     * Day of month taken from CreatedOn, for example 15 when CreatedOn starts with 03-15-; stays 0
     * when CreatedOn is empty.
     */
    private int Date;
    /**
     * Month and year of CreatedOn formatted as "MMM yyyy" and upper-cased, such as "MAR" followed
     * by the year; empty when CreatedOn is empty.
     */
    private String MonthYear;
    /**
     * Second and third space-separated tokens of CreatedOn joined by a space, such as "10:30 AM";
     * empty when CreatedOn is empty.
     */
    private String Time;
    private String ApplyLeaveID;
    private String ReferenceNo;
    private String UserID;
    /**
     * FromDate and ToDate keep only their first space-separated token when CreatedOn is non-empty,
     * which drops any time part; otherwise they hold the server text unchanged.
     */
    private String FromDate;
    private String Title;
    private String ToDate;
    private String Reason;
    private String Status;
    /**
     * ShowFlag and IsAttachment stay as the server's strings; nothing in this class interprets
     * them.
     */
    private String ShowFlag;
    private String IsAttachment;
    private String AttachmentName;

    private String AttachmentURL;
    private String Ack;
    private String CreatedOn;
    private String HtmlLetter;




    /**
     * Arguments are positional and all but the first are strings, so two swapped arguments still
     * compile; title comes before toDate here, and the call in ViewAppliedLeave passes them in
     * exactly this order.
     */
    public LeavesModel(int date, String monthYear, String time, String applyLeaveID, String referenceNo, String userID, String fromDate, String title, String toDate,
                        String reason, String status, String showFlag, String isAttachment, String attachmentName, String attachmentURL, String ack, String createdOn,
                       String htmlLetter) {
        this.Date = date;
        this.MonthYear = monthYear;
        this.Time=time;
        this.ApplyLeaveID = applyLeaveID;
        this.ReferenceNo=referenceNo;
        this.UserID = userID;
        this.FromDate = fromDate;
        this.Title = title;
        this.ToDate = toDate;
        this.Reason = reason;
        this.Status = status;
        this.ShowFlag=showFlag;
        this.IsAttachment = isAttachment;
        this.AttachmentName=attachmentName;
        this.AttachmentURL = attachmentURL;
        this.Ack = ack;
        this.CreatedOn=createdOn;
        this.HtmlLetter = htmlLetter;
    }



    public String getHtmlLetter() {
        return HtmlLetter;
    }

    public void setHtmlLetter(String htmlLetter) {
        HtmlLetter = htmlLetter;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        AttachmentName = attachmentName;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public String getShowFlag() {
        return ShowFlag;
    }

    public void setShowFlag(String showFlag) {
        ShowFlag = showFlag;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    /**
     * An int, unlike the other fields, where 0 means no creation timestamp was available.
     */
    public int getDate() {
        return Date;
    }

    public void setDate(int date) {
        Date = date;
    }

    public String getMonthYear() {
        return MonthYear;
    }

    public void setMonthYear(String monthYear) {
        MonthYear = monthYear;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getApplyLeaveID() {
        return ApplyLeaveID;
    }

    public void setApplyLeaveID(String applyLeaveID) {
        ApplyLeaveID = applyLeaveID;
    }



    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getIsAttachment() {
        return IsAttachment;
    }

    public void setIsAttachment(String isAttachment) {
        IsAttachment = isAttachment;
    }

    public String getAttachmentURL() {
        return AttachmentURL;
    }

    public void setAttachmentURL(String attachmentURL) {
        AttachmentURL = attachmentURL;
    }

    public String getAck() {
        return Ack;
    }

    public void setAck(String ack) {
        Ack = ack;
    }


}
