/*
 * Carries the record id, token, platform and an opType int for a re-analysis request.
 */
package com.tortenix.cr.model.request;

/**
 * 重新分析
 */
public class ReAnalyzeRequest {
    /**
     * mId
     */
    private int id;
    /**
     * Token值
     */
    private String token;
    /**
     * Android/IOS
     */
    private String uPlatform;


    /**
     * Starts at 0 when never set, which the getter's comment treats the same as not sending the
     * option.
     */
    private int opType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getuPlatform() {
        return uPlatform;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    @Override
    public String toString() {
        // Omits opType, and wraps the int id in single quotes, so id 12 prints as id='12'.
        return "ReAnalyzeRequest{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                '}';
    }


    /**
     * 保留时用于重新分析
     * 0 或者不传=前Token获取用户并且获取指定 mId的分析结果并将结果返回(如果当前分析结果正在分析中，则等待分析结果并返回)；
     * 1= 0或者不传=前Token获取用户并且获取指定 mId的分析结果并将结果返回(如果当前分析结果正在分析中，则放弃并且发送重新分析请求,将分析结果返回当前正在分析中)；
     */
    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}
