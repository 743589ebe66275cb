/*
 * Holds the old and new password with userID, token, uPlatform and loginType for a password
 * change; each setter only stores its value.
 */
package com.tortenix.cr.model.request;

public class UpdatePwdRequest {
    private String userID;
    private String token;
    private String uPlatform;
    /**
     * loginType stays 0 unless setLoginType is called.
     */
    private int loginType;
    private String oldPwd;
    private String password;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
