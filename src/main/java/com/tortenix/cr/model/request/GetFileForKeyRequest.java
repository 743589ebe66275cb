/*
 * Holds a file code, file key, token and platform for a request that fetches a file by its key;
 * values are stored and returned without checks.
 */
package com.tortenix.cr.model.request;

public class GetFileForKeyRequest {
    /**
     * 文件编码Guid
     */
    private String fileCode;

    /**
     * FileKey
     */
    private String fileKey;
    /**
     * 用户凭证
     */
    private String token;

    /**
     * Android/IOS
     */
    private String uPlatform;


    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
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
        // Prints only token and uPlatform, and the empty literal leaves the text starting with a
        // comma: token "t" and platform "iOS" give GetFileForKeyRequest{, token='t',
        // uPlatform='iOS'}.
        return "GetFileForKeyRequest{" +
                "" +
                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                '}';
    }
}
