package com.tortenix.cr.view;

/**
 * Callbacks for a user-information screen: setup, messages, a loading indicator and a success
 * signal.
 */
public interface UserInfoManageView {
    void dismissLoading();
    void initializeViews();
    void vSuccess();
    void loading(String message);
    void showMessage(String message);
}
