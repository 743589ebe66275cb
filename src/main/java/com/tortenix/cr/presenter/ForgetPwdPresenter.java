/*
 * Presenter contract: request a one-time password by phone, then clean up.
 */
package com.tortenix.cr.presenter;

public interface ForgetPwdPresenter {

    void forgetPwd(String phoneNumber);

    void onDestroy();

}
