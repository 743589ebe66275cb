/*
 * Holds one entry of a sport or training plan as a plain serializable value object: identifiers,
 * durations, a heart-rate band, repetition and cycle counts, a type code, display text and an
 * ordering number. Every field is a boxed type, so null is a legal value that means not set.
 * Nothing is computed or validated here. Instances are filled either through the all-fields
 * constructor or field by field through the setters, and the getters return the stored values
 * unchanged.
 */
package com.tortenix.cr.model.gbean;

import java.io.Serializable;

public class SportDataItem implements Serializable {
    /**
     *主健ID
     */
    private Long id;
    /**
     *外健ID
     */
    private Integer fid;
    /**
     *父级ID
     */
    private Integer pid;
    /**
     *持续时间
     */
    private Integer length;
    /**
     *心率上限
     */
    private Integer highHeartRate;
    /**
     *心率下限
     */
    private Integer lowHeartRate;
    /**
     *预备时间
     */
    private Integer readyLength;
    /**
     *整理时间
     */
    private Integer arrangeLength;
    /**
     *次数
     */
    private Integer times;
    /**
     *循环次数
     */
    private Integer cycle;
    /**
     *循环类型
     */
    private Integer cycleType;
    /**
     *sportType 098均为单健，1为暖身运动，2为有氧运动，3为抗阻训练，4为放松运动
     */

    private Integer sportType;
    /**
     *备注
     */
    private String remark;
    /**
     *项目名称
     */
    private String sportItem;
    /**
     *项目次数
     */
    private Integer doTimes;

    /**
     * Kept as text rather than a number, so any string, including null or empty, is stored as
     * given.
     */
    private String rpe;

    /**
     * Carries the entry's position number; nothing here sorts by it or checks that values are
     * unique.
     */
    private Integer orderID;

    /**
     * Leaves every field null, for callers that fill the object through the setters afterwards.
     */
    public SportDataItem() {
    }

    public SportDataItem(Long id) {
        this.id = id;
    }

    /**
     * Assigns the 17 arguments in declaration order. Thirteen of them are Integer, so swapping
     * two, for example highHeartRate and lowHeartRate, still compiles and silently stores each
     * value in the other's field.
     */
    public SportDataItem(Long id, Integer fid, Integer pid, Integer length, Integer highHeartRate, Integer lowHeartRate, Integer readyLength, Integer arrangeLength, Integer times, Integer cycle, Integer cycleType, Integer sportType, String remark, String sportItem, Integer doTimes, String rpe, Integer orderID) {
        this.id = id;
        this.fid = fid;
        this.pid = pid;
        this.length = length;
        this.highHeartRate = highHeartRate;
        this.lowHeartRate = lowHeartRate;
        this.readyLength = readyLength;
        this.arrangeLength = arrangeLength;
        this.times = times;
        this.cycle = cycle;
        this.cycleType = cycleType;
        this.sportType = sportType;
        this.remark = remark;
        this.sportItem = sportItem;
        this.doTimes = doTimes;
        this.rpe = rpe;
        this.orderID = orderID;
    }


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

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getHighHeartRate() {
        return highHeartRate;
    }

    public void setHighHeartRate(Integer highHeartRate) {
        this.highHeartRate = highHeartRate;
    }

    public Integer getLowHeartRate() {
        return lowHeartRate;
    }

    /**
     * No check keeps lowHeartRate at or below highHeartRate; any pair, including a reversed one,
     * is stored as given.
     */
    public void setLowHeartRate(Integer lowHeartRate) {
        this.lowHeartRate = lowHeartRate;
    }

    public Integer getReadyLength() {
        return readyLength;
    }

    public void setReadyLength(Integer readyLength) {
        this.readyLength = readyLength;
    }

    public Integer getArrangeLength() {
        return arrangeLength;
    }

    public void setArrangeLength(Integer arrangeLength) {
        this.arrangeLength = arrangeLength;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getCycle() {
        return cycle;
    }

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    public Integer getCycleType() {
        return cycleType;
    }

    public void setCycleType(Integer cycleType) {
        this.cycleType = cycleType;
    }

    /**
     * Returns the boxed value, so comparing it with an int literal, as in getSportType() == 2,
     * unboxes it and throws NullPointerException when the field was never set.
     */
    public Integer getSportType() {
        return sportType;
    }

    public void setSportType(Integer sportType) {
        this.sportType = sportType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSportItem() {
        return sportItem;
    }

    public void setSportItem(String sportItem) {
        this.sportItem = sportItem;
    }

    public Integer getDoTimes() {
        return doTimes;
    }

    public void setDoTimes(Integer doTimes) {
        this.doTimes = doTimes;
    }

    public String getRpe() {
        return rpe;
    }

    public void setRpe(String rpe) {
        this.rpe = rpe;
    }

    public Integer getOrderID() {
        return orderID;
    }

    public void setOrderID(Integer orderID) {
        this.orderID = orderID;
    }
}
