/*
 * Presenter contract validating phone number, verification code and password for registration.
 */
package com.tortenix.cr.presenter;

public interface RegisterPresenter {

    void validateRegister(String phoneNumber,String verificationCode,String passwd);

    void onDestroy();

}
