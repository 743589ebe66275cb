/*
 * Holds the md5 and crc32 strings returned for an uploaded file on top of the Result fields;
 * toString appends both, quoted, after the Result text.
 */
package com.tortenix.cr.model.response;

public class UploadFileResponse extends Result {
    private String md5;
    private String crc32;

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setCrc32(String crc32) {
        this.crc32 = crc32;
    }

    public String getMd5() {
        return md5;
    }

    public String getCrc32() {
        return crc32;
    }

    @Override
    public String toString() {
        return super.toString() + "UploadFileResponse{" +
                "md5='" + md5 + '\'' +
                ", crc32='" + crc32 + '\'' +
                '}';
    }
}
