/*
 * Carries user id, token, platform, a file type code and a platform code for a file-list request.
 */
package com.tortenix.cr.model.request;

public class GetUserFileListProRequest {
    /**
     * PatientID
     */
    private String userID;

    /**
     * Token值
     */
    private String token;

    /**
     * Android/IOS
     */
    private String uPlatform;

    /**
     * 文件类型(1=体征报告；2=运动报告；3=饮食报告；4=血脂检测)
     */
    private String FileType;

    /**
     * 平台（1=Android/IOS;2=微信版）
     */
    private String Platform;

    /**
     * Sets all five fields, which have no getters or setters; fileType and platform are both
     * String, so swapping them still compiles.
     */
    public GetUserFileListProRequest(String userID, String token, String uPlatform, String fileType, String platform) {
        this.userID = userID;
        this.token = token;
        this.uPlatform = uPlatform;
        FileType = fileType;
        Platform = platform;
    }
}
