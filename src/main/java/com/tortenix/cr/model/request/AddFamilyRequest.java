/*
 * Holds the fields for adding a family member as a write-only object. Each setter only stores its
 * value and nothing here reads one back, so the values leave only by reflection, as when Gson
 * writes the object as a JSON body keyed by the field names.
 */
package com.tortenix.cr.model.request;

public class AddFamilyRequest {
    private String patientID;
    private String token;
    private String uPlatform;
    private String patientName;
    /**
     * patientSex, height and weight are ints, so when their setters are never called they stay 0
     * and are still sent, whereas an unset String stays null.
     */
    private int patientSex;
    private String birthday;
    private int height;
    private int weight;
    private String mobile;
    private String email;

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
