/*
 * Checked exception carrying an ExceptionType category, a text description and the OSS object key
 * involved; no cause is chained.
 */
package com.tortenix.uploadlibrary.exception;

public class UploadException extends Exception {

    private ExceptionType exceptionType;
    private String msgDes;
    private String ossKey;

    public UploadException(ExceptionType exceptionType, String msgDes, String ossKey) {
        this.exceptionType = exceptionType;
        this.msgDes = msgDes;
        this.ossKey = ossKey;
    }

    public ExceptionType getExceptionType(){
        return exceptionType;
    }

    public String getMsgDes() {
        return msgDes;
    }

    /**
     * Returns msgDes because the constructor passes no message to Exception.
     */
    @Override
    public String getMessage() {
        return msgDes;
    }
    public String getOssKey() {
        return ossKey;
    }
}
