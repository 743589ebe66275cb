/*
 * Presenter contract for changing a password from old, new and repeated entries.
 */
package com.tortenix.cr.presenter;

public interface ModifyPwdPresenter {

    void validateParams(String oldPwd,String newPwd,String renewPwd);

    void onDestroy();
    void initlize();

}
