/*
 * Holds the FileUploadCondition reply: a result code, an uploadId, an upload status and
 * isInsertData. UploadBean has fields with the same three names.
 */
package com.tortenix.uploadlibrary.bean;

public class FileUploadConditionResponse {
    private int ResultCode;
    private String uploadId;
    private int uploadStatus;

    /**
     * Plain int flag, 0 when the reply carries no value for it.
     */
    private int isInsertData;

    public int getIsInsertData() {
        return isInsertData;
    }

    public void setIsInsertData(int isInsertData) {
        this.isInsertData = isInsertData;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * isInsertData is left out, so this text shows only the first three fields.
     */
    @Override
    public String toString() {
        return "FileUploadConditionResponse{" +
                "ResultCode=" + ResultCode +
                ", uploadId='" + uploadId + '\'' +
                ", uploadStatus=" + uploadStatus +
                '}';
    }
}
