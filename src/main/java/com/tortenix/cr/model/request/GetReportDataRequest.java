/*
 * Holds the platform, a start and end time, a user id and a verification code and key for a
 * report-data request.
 */
package com.tortenix.cr.model.request;

public class GetReportDataRequest {

    private String uPlatform;

    /**
     * Both times are plain strings; nothing here checks their format or that startTime comes
     * before endTime.
     */
    private String endTime;

    private String startTime;

    /**
     * Named with a capital U, but read and written through getUserID and setUserID like the other
     * fields.
     */
    private String UserID;

    private String vCode;

    private String vKey;

    public String getuPlatform() {
        return uPlatform;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public String getvKey() {
        return vKey;
    }

    public void setvKey(String vKey) {
        this.vKey = vKey;
    }
}
