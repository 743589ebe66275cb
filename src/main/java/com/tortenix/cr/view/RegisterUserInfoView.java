/*
 * Callbacks for the user-details step of registration: progress, messages and a success signal.
 */
package com.tortenix.cr.view;

public interface RegisterUserInfoView {
    void showProgress();
    void hideProgress();
    void registerUserInfoSuccess();
    void showMessage(String message);
}
