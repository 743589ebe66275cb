/*
 * Holds the login name and the verification code number and key submitted when resetting a
 * forgotten password.
 */
package com.tortenix.cr.model.request;

/**
 * Only the implicit no-argument constructor exists, so all three fields stay null until their
 * setters are called.
 */
public class ForgetPwdRequest {
    /**
     * 登录名称（手机号码/登录账号）
     */
    private String loginName;

    /**
     * 验证码编号
     */
    private String vCode;

    /**
     * 验证码密钥
     */
    private String vKey;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getvKey() {
        return vKey;
    }

    public void setvKey(String vKey) {
        this.vKey = vKey;
    }

    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }
}
