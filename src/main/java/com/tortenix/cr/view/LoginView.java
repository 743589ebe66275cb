/*
 * Callbacks for a login screen: a progress indicator, error messages and a success signal.
 */
package com.tortenix.cr.view;

public interface LoginView {
    void showProgress();
    void hideProgress();
    void loginSuccess();
    void showMessage(String message);
}
