/*
 * Callbacks for a password-recovery screen: messages, a loading indicator and a success signal.
 */
package com.tortenix.cr.view;

public interface ForgetPwdView {
    void showMessage(String message);
    void success();
    void loading(String message);
    void dismissLoading();
}
