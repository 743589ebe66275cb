package com.tortenix.uploadlibrary.exception;

public class UploadException extends Exception {

    private ExceptionType retCd;
    private String msgDes;
    private String ossKey;

    public UploadException(ExceptionType retCd, String msgDes, String ossKey) {
        this.retCd = retCd;
        this.msgDes = msgDes;
        this.ossKey = ossKey;
    }

    public ExceptionType getExceptionType(){
        return retCd;
    }

    public String getMsgDes() {
        return msgDes;
    }

    @Override
    public String getMessage() {
        return msgDes;
    }
    public String getOssKey() {
        return ossKey;
    }
}
