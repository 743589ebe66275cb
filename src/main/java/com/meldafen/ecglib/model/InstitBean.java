/*
 * Serializable record of the person being examined and of the institution settings;
 * UtilConstants.institBean holds the shared instance. Name, sex, age and user ID can be read and
 * written, while fid can only be written. The analysis, show-result and organization flags and the
 * institution number and password can only be read, so unless code outside these methods assigns
 * them they stay 0 or null.
 */
package com.meldafen.ecglib.model;

import java.io.Serializable;

/**
 * 受检者与机构信息：机构编号和密钥用于提交分析
 */
public class InstitBean implements Serializable {
    private String userName;
    private int sex;
    private int age;
    private String fid;
    private String userID;
    private int isAnalysis;
    private int isShowResult;
    private int isOrganization;
    private String mechanismNumber;
    private String mechanismPassword;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getIsAnalysis() {
        return isAnalysis;
    }

    public int getIsShowResult() {
        return isShowResult;
    }

    public int getIsOrganization() {
        return isOrganization;
    }

    public String getMechanismNumber() {
        return mechanismNumber;
    }

    public String getMechanismPassword() {
        return mechanismPassword;
    }
}
