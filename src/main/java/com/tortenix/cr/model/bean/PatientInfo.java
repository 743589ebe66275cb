/*
 * Plain holder for a patient profile: identifiers, account, name, sex, birthday, contact details,
 * picture path, body measures and organization. It has only paired setters and getters with no
 * validation, plus a toString for logging.
 */
package com.tortenix.cr.model.bean;

/**
 * 患者信息
 */

public class PatientInfo {
    /**
     * PatientId and OrgID are ints, so an unset value reads as 0 rather than null.
     */
    private int PatientId;
    private String UserID;
    private String PatientAccount;
    private String PatientName;
    /**
     * Nickname, PicturePath, Height and Weight are typed Object, so they accept any value,
     * including null. Callers must check the runtime type before using them as numbers or strings.
     */
    private Object Nickname;
    /**
     * PatientSex is an int, and this class does not define what its values mean.
     */
    private int PatientSex;
    private String Birthday;
    private String Email;
    private String Mobile;
    private Object PicturePath;
    private Object Height;
    private Object Weight;
    private int OrgID;
    private String OrgName;

    /**
     * The setters store their arguments as given, with no checks or conversion.
     */
    public void setPatientId(int PatientId) {
        this.PatientId = PatientId;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setPatientAccount(String PatientAccount) {
        this.PatientAccount = PatientAccount;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public void setNickname(Object Nickname) {
        this.Nickname = Nickname;
    }

    public void setPatientSex(int PatientSex) {
        this.PatientSex = PatientSex;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setPicturePath(Object PicturePath) {
        this.PicturePath = PicturePath;
    }

    public void setHeight(Object Height) {
        this.Height = Height;
    }

    public void setWeight(Object Weight) {
        this.Weight = Weight;
    }

    public void setOrgID(int OrgID) {
        this.OrgID = OrgID;
    }

    public void setOrgName(String OrgName) {
        this.OrgName = OrgName;
    }

    public int getPatientId() {
        return PatientId;
    }

    public String getUserID() {
        return UserID;
    }

    public String getPatientAccount() {
        return PatientAccount;
    }

    public String getPatientName() {
        return PatientName;
    }

    public Object getNickname() {
        return Nickname;
    }

    public int getPatientSex() {
        return PatientSex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobile() {
        return Mobile;
    }

    public Object getPicturePath() {
        return PicturePath;
    }

    public Object getHeight() {
        return Height;
    }

    public Object getWeight() {
        return Weight;
    }

    public int getOrgID() {
        return OrgID;
    }

    public String getOrgName() {
        return OrgName;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes and Object fields without them, so a null
        // String shows as 'null' while a null Object shows as null.
        return "PatientInfo{" +
                "PatientId=" + PatientId +
                ", UserID='" + UserID + '\'' +
                ", PatientAccount='" + PatientAccount + '\'' +
                ", PatientName='" + PatientName + '\'' +
                ", Nickname=" + Nickname +
                ", PatientSex=" + PatientSex +
                ", Birthday='" + Birthday + '\'' +
                ", Email='" + Email + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", PicturePath=" + PicturePath +
                ", Height=" + Height +
                ", Weight=" + Weight +
                ", OrgID=" + OrgID +
                ", OrgName='" + OrgName + '\'' +
                '}';
    }
}
