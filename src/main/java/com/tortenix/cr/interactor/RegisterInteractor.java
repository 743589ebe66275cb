package com.tortenix.cr.interactor;

import com.tortenix.cr.model.response.RegisterResponse;

import rx.Subscriber;

/**
 * The registration result arrives through the subscriber, not as a return value.
 */
public interface RegisterInteractor {
    /**
     * 注册
     * @param account 账号
     * @param pwd 密码
     * @param subscriber 订阅者
     */
    void register(String account, String pwd, Subscriber<RegisterResponse> subscriber);
}
