/*
 * Presenter contract validating profile fields entered after registration, then releasing work on
 * destroy.
 */
package com.tortenix.cr.presenter;

public interface RegisterUserInfoPresenter {

    void validateUpdateUserInfo(String height,String weight, int age, int sex, int drugAllergy, String remark, String birthday);

    void onDestroy();

}
