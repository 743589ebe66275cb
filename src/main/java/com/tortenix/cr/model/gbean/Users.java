/*
 * Holds one user's account and profile in nullable fields, which UsersDao stores in the USERS
 * table. EntityDao reads and writes every field through its getX and setX methods. It finds
 * setters by the exact type listed in UsersDao, so field types and accessor names here must stay
 * in step with the Properties there. Unlike Member, height and weight are Strings and are stored
 * as TEXT.
 */
package com.tortenix.cr.model.gbean;

import java.io.Serializable;

/**
 * Instances are created through the implicit no-argument constructor when rows are read.
 */
public class Users implements Serializable {
    /**
     * A null id binds as NULL, so SQLite assigns the row id, which is set here after insert.
     */
    private Long id;
    /**
     * patientId is an Integer while userID is a String; getPatientId and getUserID keep the
     * capitalization of the property names.
     */
    private Integer patientId;
    private String userID;
    private String patientAccount;
    private String patientName;
    private Integer patientSex;
    private String birthday;
    private String email;
    private String mobile;
    private String height;
    private String weight;
    private String picturePath;
    /**
     * orgID maps to the ORG_ID column and is reached through getOrgID and setOrgID.
     */
    private Integer orgID;
    private String orgName;
    private String token;
    private Integer parentId;
    /**
     * type and parentId are INTEGER columns, and a NULL value reads back as null.
     */
    private Integer type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPatientAccount() {
        return patientAccount;
    }

    public void setPatientAccount(String patientAccount) {
        this.patientAccount = patientAccount;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public Integer getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(Integer patientSex) {
        this.patientSex = patientSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public Integer getOrgID() {
        return orgID;
    }

    public void setOrgID(Integer orgID) {
        this.orgID = orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
