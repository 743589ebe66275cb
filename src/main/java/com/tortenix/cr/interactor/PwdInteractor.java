package com.tortenix.cr.interactor;

import com.tortenix.cr.model.response.Result;

import rx.Subscriber;

/**
 * The account is passed explicitly here, unlike ModifyPwdInteractor.
 */
public interface PwdInteractor {
    /**
     * 修改密码
     * @param account 账号
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param subscriber 订阅者
     */
    void modifyPwd(String account, String oldPwd, String newPwd, Subscriber<Result> subscriber);
}
