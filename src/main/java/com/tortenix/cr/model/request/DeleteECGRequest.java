/*
 * Carries the record id, token and platform for an ECG delete call, plus an opType string that
 * selects how much is removed.
 */
package com.tortenix.cr.model.request;

public class DeleteECGRequest {
    /**
     * mId
     */
    private String id;
    /**
     * Token值
     */
    private String token;
    /**
     * Android/IOS
     */
    private String uPlatform;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
        // Leaves opType out, and prints id without quotes although it is a String, so id "7" shows
        // as id=7.
        return "DeleteECGRequest{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                '}';
    }

    /**
     * 0 或者不传=删除当前心电的所有数据
     * 1=只删除分析结果(oss文件和缓存快照)
     */

    private String opType;

    /**
     * Returns the option as text, null when it was never set; turning it into a number is up to
     * the receiver.
     */
    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }
}
