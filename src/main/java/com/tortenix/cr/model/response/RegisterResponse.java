/*
 * Holds the registration reply on top of Result with the same five account fields as LoginResponse
 * (password, UserID, drAccount, OrgID, token) but no login name or device details.
 */
package com.tortenix.cr.model.response;

public class RegisterResponse extends Result {
    private String password;
    private String UserID;
    private String drAccount;
    private int OrgID;
    private String token;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setDrAccount(String drAccount) {
        this.drAccount = drAccount;
    }

    public void setOrgID(int OrgID) {
        this.OrgID = OrgID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public String getUserID() {
        return UserID;
    }

    public String getDrAccount() {
        return drAccount;
    }

    public int getOrgID() {
        return OrgID;
    }

    public String getToken() {
        return token;
    }

    /**
     * Unlike LoginResponse, string values are printed without quotes, so a null field and the text
     * "null" look the same in the output.
     */
    @Override
    public String toString() {
        return super.toString() + "RegisterResponse{" +
                "password=" + password +
                ", UserID=" + UserID +
                ", drAccount=" + drAccount +
                ", OrgID=" + OrgID +
                ", token=" + token +
                '}';
    }
}
