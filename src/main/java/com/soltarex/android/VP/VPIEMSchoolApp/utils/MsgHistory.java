/*
 * Holds one read-receipt row: a user's numeric ID, the user's name, and a read time kept as an
 * unparsed string.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.utils;

public class MsgHistory {
    int UserID;
    String UserName,ReadOn;

    /**
     * The parameter ReadOn shadows the field of the same name, so only this.ReadOn stores it.
     */
    public MsgHistory(int userID, String userName , String ReadOn) {
        this.UserID = userID;
        this.UserName = userName;
        this.ReadOn = ReadOn;

    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getReadOn() {
        return ReadOn;
    }

    public void setReadOn(String readOn) {
        ReadOn = readOn;
    }
}
