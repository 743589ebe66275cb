/*
 * Presenter contract validating a username with old, new and repeated passwords.
 */
package com.tortenix.cr.presenter;

public interface PwdPresenter {

    void validateParams(String username, String oldPwd, String newPwd, String rePwd);

    void onDestroy();
}
