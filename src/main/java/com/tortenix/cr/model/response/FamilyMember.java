/*
 * Holds one family member's profile as nine fields with getters and no setters or constructor, so
 * only code that writes the fields directly can fill them. The Integer fields can be null, so
 * unboxing them needs a check.
 */
package com.tortenix.cr.model.response;

public class FamilyMember {
    private Integer Fid;
    private String PatientName;
    private Integer PatientSex;
    private String Birthday;
    private Integer Height;
    private Integer Weight;
    private String Mobile;
    private String Email;
    private String PicturePath;

    public Integer getFid() {
        return Fid;
    }

    public String getPatientName() {
        return PatientName;
    }

    public Integer getPatientSex() {
        return PatientSex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public Integer getHeight() {
        return Height;
    }

    public Integer getWeight() {
        return Weight;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public String getPicturePath() {
        return PicturePath;
    }
}
