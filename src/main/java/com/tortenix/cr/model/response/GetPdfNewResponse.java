/*
 * Holds a report URL and an int result code directly, without extending Result, so it has none of
 * the shared Result fields.
 */
package com.tortenix.cr.model.response;

public class GetPdfNewResponse {
    private String rpUrl ;

    public String getRpUrl() {
        return rpUrl;
    }

    public void setRpUrl(String rpUrl) {
        this.rpUrl = rpUrl;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    private int ResultCode;
}
