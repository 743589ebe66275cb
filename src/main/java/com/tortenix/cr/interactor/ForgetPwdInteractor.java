package com.tortenix.cr.interactor;

import com.tortenix.cr.model.response.ForgetPwdResponse;

import rx.Subscriber;

/**
 * The outcome is delivered asynchronously through the subscriber, not returned.
 */
public interface ForgetPwdInteractor {
    /**
     * 找回密码
     * @param phone 账号
     * @param subscriber 订阅者
     */
    void forgetPwd(String phone, Subscriber<ForgetPwdResponse> subscriber);
}
