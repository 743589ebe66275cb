/*
 * Adds one ApiVersion string to the Result fields; toString prints the Result text first, then
 * this value in quotes.
 */
package com.tortenix.cr.model.response;

public class ApiVersion extends Result {

    private String ApiVersion;

    public void setApiVersion(String apiVersion) {
        ApiVersion = apiVersion;
    }

    public String getApiVersion() {
        return ApiVersion;
    }

    @Override
    public String toString() {
        return super.toString()+ "ApiVersion{" +
                "ApiVersion='" + ApiVersion + '\'' +
                '}';
    }
}
