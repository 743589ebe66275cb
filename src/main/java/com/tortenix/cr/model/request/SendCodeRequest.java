/*
 * Holds the mobile number with vKey and vCode for a send-code request; the setters only store
 * values and nothing here reads them back.
 */
package com.tortenix.cr.model.request;

public class SendCodeRequest {
    private String mobile;
    private String vKey;
    private String vCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setvKey(String vKey) {
        this.vKey = vKey;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }
}
