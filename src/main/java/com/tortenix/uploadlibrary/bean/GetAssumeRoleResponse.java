/*
 * Reply with a result code and access credentials (key id, secret, security token, expiration),
 * read through getters; the field names match the capitalised reply keys.
 */
package com.tortenix.uploadlibrary.bean;

public class GetAssumeRoleResponse {
    private int ResultCode;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;

    public int getResultCode() {
        return ResultCode;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }
}
