/*
 * One detail row of an exercise prescription: durations, heart-rate limits, repeat and cycle
 * settings, and a description of the exercise item. pid holds the id of the owning RecipeData row,
 * and RecipeDbHelper finds and deletes items through it. All fields use boxed types, so any can be
 * null, and a new object starts with every field null.
 */
package com.tortenix.cr.model.gbean;

import java.io.Serializable;

/**
 * 运动处方详情表
 */

public class RecipeItem implements Serializable {

    /**
     * RecipeDbHelper.deleteRecipe deletes each item by this key.
     */
    private Long id;
    private Integer fid;
    /**
     * Holds the owning RecipeData id; queryRecipeItems and queryRecipeItemsByPid match on it.
     */
    private Long pid;
    /**
     * 运动时长
     */
    private Integer length;
    /**
     * 运动时高心率
     */
    private Integer highHeartRate;
    /**
     * 运动时低心率
     */
    private Integer lowHeartRate;
    /**
     * 准备阶段时长
     */
    private Integer readyLength;
    /**
     * 拉伸部分时长
     */
    private Integer arrangeLength;
    /**
     * 重复的时间
     */
    private Integer times;
    /**
     * 是否循环
     */
    private Integer cycle;
    /**
     * 循环的次数公式
     */
    private Integer cycleType;
    private Integer sportType;
    /**
     * 运动项目名称的备注
     */
    private String remark;
    /**
     * 该运动项目使用的运动工具名称
     */
    private String sportItem;
    /**
     * 该运动项目的次数
     */
    private Integer doTimes;
    private String rpe;
    /**
     * 处方详情排序ID
     */
    private Integer orderID;


    /**
     * Leaves every field null.
     */
    public RecipeItem() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public RecipeItem(Long id) {
        this.id = id;
    }

    /**
     * Takes 17 arguments in field order. Most neighbouring parameters are Integer, so swapped
     * arguments still compile.
     */
    public RecipeItem(Long id, Integer fid, Long pid, Integer length, Integer highHeartRate, Integer lowHeartRate,
                      Integer readyLength, Integer arrangeLength, Integer times, Integer cycle, Integer cycleType,
                      Integer sportType, String remark, String sportItem, Integer doTimes, String rpe, Integer orderID) {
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

    public Long getPid() {
        return pid;
    }

    /**
     * Set this before insertRecipeItem so the row is listed under its header and deleted with it.
     */
    public void setPid(Long pid) {
        this.pid = pid;
    }

    /**
     * 运动时长
     */
    public Integer getLength() {
        return length;
    }

    /**
     * 运动时长
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * 运动时高心率
     */
    public Integer getHighHeartRate() {
        // Stored independently of lowHeartRate; this class does not check that low is at most
        // high.
        return highHeartRate;
    }

    /**
     * 运动时高心率
     */
    public void setHighHeartRate(Integer highHeartRate) {
        this.highHeartRate = highHeartRate;
    }

    /**
     * 运动时低心率
     */
    public Integer getLowHeartRate() {
        // Stored independently of highHeartRate; nothing here keeps it below the high value.
        return lowHeartRate;
    }

    /**
     * 运动时低心率
     */
    public void setLowHeartRate(Integer lowHeartRate) {
        this.lowHeartRate = lowHeartRate;
    }

    /**
     * 准备阶段时长
     */
    public Integer getReadyLength() {
        return readyLength;
    }

    /**
     * 准备阶段时长
     */
    public void setReadyLength(Integer readyLength) {
        this.readyLength = readyLength;
    }

    /**
     * 拉伸部分时长
     */
    public Integer getArrangeLength() {
        return arrangeLength;
    }

    /**
     * 拉伸部分时长
     */
    public void setArrangeLength(Integer arrangeLength) {
        this.arrangeLength = arrangeLength;
    }

    /**
     * 重复的时间
     */
    public Integer getTimes() {
        return times;
    }

    /**
     * 重复的时间
     */
    public void setTimes(Integer times) {
        this.times = times;
    }

    /**
     * 是否循环
     */
    public Integer getCycle() {
        return cycle;
    }

    /**
     * 是否循环
     */
    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    /**
     * 循环的次数公式
     */
    public Integer getCycleType() {
        return cycleType;
    }

    /**
     * 循环的次数公式
     */
    public void setCycleType(Integer cycleType) {
        this.cycleType = cycleType;
    }

    public Integer getSportType() {
        return sportType;
    }

    public void setSportType(Integer sportType) {
        this.sportType = sportType;
    }

    /**
     * 运动项目名称的备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 运动项目名称的备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 该运动项目使用的运动工具名称
     */
    public String getSportItem() {
        return sportItem;
    }

    /**
     * 该运动项目使用的运动工具名称
     */
    public void setSportItem(String sportItem) {
        this.sportItem = sportItem;
    }

    /**
     * 该运动项目的次数
     */
    public Integer getDoTimes() {
        return doTimes;
    }

    /**
     * 该运动项目的次数
     */
    public void setDoTimes(Integer doTimes) {
        this.doTimes = doTimes;
    }

    public String getRpe() {
        return rpe;
    }

    public void setRpe(String rpe) {
        this.rpe = rpe;
    }

    /**
     * 处方详情排序ID
     */
    public Integer getOrderID() {
        // RecipeDbHelper's item queries do not sort on this, so callers must order items
        // themselves when order matters.
        return orderID;
    }

    /**
     * 处方详情排序ID
     */
    public void setOrderID(Integer orderID) {
        this.orderID = orderID;
    }

}
