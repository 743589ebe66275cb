/*
 * Presenter contract that checks login credentials for a given login type.
 */
package com.tortenix.cr.presenter;

public interface LoginPresenter {

    void validateCredentials(String username, String password, int loginType);

    void onDestroy();


}
