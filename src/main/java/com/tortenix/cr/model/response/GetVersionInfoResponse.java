/*
 * Adds the version string, APK path and IsForceUpdate flag to Result; IsForceUpdate reads 0 when
 * the reply lacks it.
 */
package com.tortenix.cr.model.response;

public class GetVersionInfoResponse extends Result {
    private String Version;
    private String ApkPath;
    private int IsForceUpdate;

    public String getVersion() {
        return Version;
    }

    public String getApkPath() {
        return ApkPath;
    }

    public int getIsForceUpdate() {
        return IsForceUpdate;
    }
}
