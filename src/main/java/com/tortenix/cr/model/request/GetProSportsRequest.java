/*
 * Holds patient id, token, a content type and a sport-type filter for a sports-content request,
 * with defaults of 2 and 0 for the two ints.
 */
package com.tortenix.cr.model.request;

public class GetProSportsRequest {


    /**
     * 当前登录用户的PatientId
     */
    private String PatientId;

    /**
     * Token
     */
    private String token;



    /**
     * 运动内容类型
     * 2=微信版运动训练内容；
     * 1=Android或者IOS客户端m运动内容
     */
    private int pType = 2;

    /**
     * 过滤SportType
     */
    private int sportType = 0;

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns 2 unless setpType changed it, since the field starts at 2 rather than the int
     * default of 0.
     */
    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }
}
