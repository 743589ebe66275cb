/*
 * Carries the login name, password, platform and a verification key and code for account
 * registration.
 */
package com.tortenix.cr.model.request;

public class RegisterRequest {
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

    /**
     * 验证码密钥
     */
    private String vKey;

    /**
     * 验证码编号
     */
    private String vCode;

    /**
     * Takes vKey before vCode; both are String, so passing them swapped still compiles and stores
     * each in the other's field.
     */
    public RegisterRequest(String loginName, String password, String uPlatform, String vKey, String vCode) {
        this.loginName = loginName;
        this.password = password;
        this.uPlatform = uPlatform;
        this.vKey = vKey;
        this.vCode = vCode;
    }
}
