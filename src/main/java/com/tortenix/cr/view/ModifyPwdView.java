/*
 * Callbacks for a password-change screen: setup, progress, messages and a success signal.
 */
package com.tortenix.cr.view;

public interface ModifyPwdView {
    void showProgress();
    void hideProgress();
    void modifySuccess();
    void showMessage(String message);
    void initializeViews();
}
