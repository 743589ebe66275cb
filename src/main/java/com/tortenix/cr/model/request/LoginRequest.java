/*
 * Carries login name, password, platform and three int options for a login call.
 */
package com.tortenix.cr.model.request;

public class LoginRequest {
    /**
     * 登录名
     */
    private String loginName;

    /**
     * 密码
     */
    private String password;

    /**
     * 手机系统
     */
    private String uPlatform;

    private int loginType;

    private int notUsePwd;

    private int patientID;

    /**
     * Sets all six fields, which have no accessors; loginType, notUsePwd and patientID are
     * adjacent ints, so their order must match exactly.
     */
    public LoginRequest(String loginName, String password, String uPlatform, int loginType, int notUsePwd, int patientID) {
        this.loginName = loginName;
        this.password = password;
        this.uPlatform = uPlatform;
        this.loginType = loginType;
        this.notUsePwd = notUsePwd;
        this.patientID = patientID;
    }
}
