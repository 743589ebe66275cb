/*
 * Holds one member's profile in nullable boxed fields, which MemberDao stores column by column.
 * EntityDao reaches each field only through its getX and setX pair. It finds the pair from the
 * property name and, for setters, from the exact field type. Renaming an accessor, or giving a
 * setter a primitive parameter, makes database reads fail with a DaoException.
 */
package com.tortenix.cr.model.gbean;

import java.io.Serializable;

/**
 * readEntity creates instances through the implicit no-argument constructor; Serializable allows a
 * whole instance to go through Java serialization.
 */
public class Member implements Serializable {
    /**
     * A null id binds as NULL, so SQLite assigns the row id, which updateKeyAfterInsert then
     * stores here.
     */
    private Long id;
    private Integer fid;
    private String name;
    private Integer gender;
    private String birthday;
    private Integer height;
    private Integer weight;
    private String mobile;
    private String email;
    private String picturePath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
