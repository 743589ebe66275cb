/*
 * Mutable holder for a mount path, which UsbReceiver posts on the RxBus when media is mounted.
 */
package com.tortenix.cr.receiver;

public class OtgPathBean {
    private String otgPath;

    public OtgPathBean(String otgPath) {
        this.otgPath = otgPath;
    }

    public String getOtgPath() {
        return otgPath;
    }

    public void setOtgPath(String otgPath) {
        this.otgPath = otgPath;
    }
}
