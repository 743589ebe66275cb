/*
 * Holds a full patient profile for an update call, with loginName and the numeric id beside the
 * profile fields. It is filled either in one go through the twelve-argument constructor, whose
 * parameters follow the field order, or field by field through setters after the empty
 * constructor. There are no getters, so the values are read only by reflection when the object is
 * serialized.
 */
package com.tortenix.cr.model.request;

public class UpdatePatientInfoRequest {
    private String loginName;
    /**
     * id is an int, so an object built with the empty constructor and no setId call carries id 0;
     * height, weight and patientSex likewise default to 0.
     */
    private int id;
    private String token;
    private String uPlatform;
    private String birthday;
    private int height;
    private int weight;
    private int patientSex;
    private String patientName;
    private String nickname;
    private String mobile;
    private String email;

    public UpdatePatientInfoRequest() {
    }

    /**
     * Each argument is stored as given, with no null or range check.
     */
    public UpdatePatientInfoRequest(String loginName, int id, String token, String uPlatform, String birthday, int height, int weight, int patientSex, String patientName, String nickname, String mobile, String email) {
        this.loginName = loginName;
        this.id = id;
        this.token = token;
        this.uPlatform = uPlatform;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.patientSex = patientSex;
        this.patientName = patientName;
        this.nickname = nickname;
        this.mobile = mobile;
        this.email = email;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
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

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
