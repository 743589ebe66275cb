/*
 * Holds five Strings that are set one by one and never read back here, so they reach the server
 * only through reflective serialization under their own field names.
 */
package com.tortenix.cr.model.request;

/**
 * 请求体：获取一条云端记录的报告地址(rpUrl)
 */
public class GetPdfNewRequest {
    /**
     * 登录账号
     */
    private String loginName;
    /**
     * 云端记录的ID(fid)
     */
    private String id;
    /**
     * 记录类型(sportType)
     */
    private String opType;
    /**
     * Token值
     */
    private String token;
    /**
     * Android/IOS
     */
    private String uPlatform;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * opType is a String here, while FileUploadConditionRequest keeps its opType as an int.
     */
    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
