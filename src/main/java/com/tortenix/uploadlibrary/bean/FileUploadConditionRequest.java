/*
 * Holds the file key, size, MD5 and upload ID with token, uPlatform and opType for an
 * upload-condition request; it has setters only.
 */
package com.tortenix.uploadlibrary.bean;

public class FileUploadConditionRequest {
    private String token;
    private String uPlatform;
    private int opType;
    private String fileKey;
    /**
     * As an int, fileSize can hold at most Integer.MAX_VALUE bytes.
     */
    private int fileSize;
    private String md5;
    private String uploadId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
