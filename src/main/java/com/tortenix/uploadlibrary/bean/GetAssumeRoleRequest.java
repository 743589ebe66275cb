/*
 * Request body for GetAssumeRole; the constructor takes token before uPlatform and there are no
 * setters.
 */
package com.tortenix.uploadlibrary.bean;

public class GetAssumeRoleRequest {

    private String loginName;
    private String uPlatform;
    private String token;

    public GetAssumeRoleRequest(String loginName, String token, String uPlatform) {
        this.loginName = loginName;
        this.token = token;
        this.uPlatform = uPlatform;
    }


}
