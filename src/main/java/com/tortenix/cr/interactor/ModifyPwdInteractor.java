package com.tortenix.cr.interactor;

import com.tortenix.cr.model.response.Result;

import rx.Subscriber;

public interface ModifyPwdInteractor {
    /**
     * 修改密码
     *
     * @param pwd        密码
     * @param newpwd     新密码
     * @param subscriber 订阅者
     */
    void modifyPwd(String pwd, String newpwd, Subscriber<Result> subscriber);
}
