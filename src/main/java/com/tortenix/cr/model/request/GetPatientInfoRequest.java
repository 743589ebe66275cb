/*
 * Holds the login name, token and uPlatform for a patient-info request. They are filled through
 * the three-argument constructor, or through setters after the empty one, and with no getters they
 * are read only by reflection.
 */
package com.tortenix.cr.model.request;

public class GetPatientInfoRequest {
    private String loginName;
    private String token;
    private String uPlatform;

    public GetPatientInfoRequest() {
    }

    public GetPatientInfoRequest(String loginName, String token, String uPlatform) {
        this.loginName = loginName;
        this.token = token;
        this.uPlatform = uPlatform;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }
}
