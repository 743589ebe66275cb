/*
 * Adds the Code returned by a send-code request to Result.
 */
package com.tortenix.cr.model.response;

public class SendCodeResponse extends Result {
    private String Code;

    public String getCode() {
        return Code;
    }
}
