package com.tortenix.cr.interactor;

import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.model.response.LoginResponse;

import rx.Subscriber;

public interface LoginInteractor {

    /**
     * 登陆
     *
     * @param phone      手机号码
     * @param type 登录方式
     * @param subscriber 订阅者
     * @param ver_code
     */
    void login(String phone, String ver_code, int type, Subscriber<LoginResponse> subscriber);

    /**
     * Takes no identifying argument. The result arrives through the subscriber.
     */
    void getUserInfo(Subscriber<GetPatientInfoResponse> subscriber);
}
