/*
 * Bundles the current user's patient id, token and platform for a family lookup request.
 */
package com.tortenix.cr.model.request;

public class GetFamilyRequest {
    /**
     * 当前登录用户的PatientId
     */
    private String PatientId;

    /**
     * Token
     */
    private String token;

    /**
     * Android/IOS
     */
    private String uPlatform;

    /**
     * The only constructor, so the class cannot be created without arguments; it assigns PatientId
     * without this because the parameter name differs from the field in case.
     */
    public GetFamilyRequest(String patientId, String token, String uPlatform) {
        PatientId = patientId;
        this.token = token;
        this.uPlatform = uPlatform;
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

    public String getuPlatform() {
        return uPlatform;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
