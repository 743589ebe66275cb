/*
 * Requests a one-time password for a phone number and reports the outcome through the view.
 * forgetPwd checks the input, shows a loading state and hands a fresh subscriber to the
 * interactor. That subscriber's callbacks dismiss loading and show the server's result. The latest
 * subscriber is kept in a field so onDestroy can unsubscribe it, which stops callbacks from
 * reaching a destroyed view.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.interactor.ForgetPwdInteractor;
import com.tortenix.cr.interactor.impl.ForgetPwdInteractorImpl;
import com.tortenix.cr.model.response.ForgetPwdResponse;
import com.tortenix.cr.presenter.ForgetPwdPresenter;
import com.tortenix.cr.view.ForgetPwdView;

import rx.Subscriber;

public class ForgetPwdPresenterImpl implements ForgetPwdPresenter {

    private ForgetPwdView forgetPwdView;

    private ForgetPwdInteractor forgetPwdInteractor;

    /**
     * Holds the subscriber of the latest request so onDestroy can cancel it; null until the first
     * request.
     */
    private Subscriber<ForgetPwdResponse> subscriber;

    public ForgetPwdPresenterImpl(ForgetPwdView forgetPwdView) {
        this.forgetPwdView = forgetPwdView;
        forgetPwdInteractor = new ForgetPwdInteractorImpl();
    }

    @Override
    public void forgetPwd(String phoneNumber) {
        // Empty input stops here with a prompt, and no request or loading indicator is started.
        if (StringUtils.isEmpty(phoneNumber)) {
            forgetPwdView.showMessage("请输入手机号码");
        } else {
            forgetPwdView.loading("加载中");
            subscriber = getSubscriber();
            forgetPwdInteractor.forgetPwd(phoneNumber,subscriber);
        }
    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    private Subscriber<ForgetPwdResponse> getSubscriber() {
        return new Subscriber<ForgetPwdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                forgetPwdView.dismissLoading();
                forgetPwdView.showMessage("网络一次，获取动态密码失败");
            }

            @Override
            public void onNext(ForgetPwdResponse forgetPwdResponse) {
                forgetPwdView.dismissLoading();
                // A result of 1 means the code was sent and the view moves on; any other value
                // only shows a failure message.
                if (forgetPwdResponse.getResult() == 1) {
                    forgetPwdView.showMessage("动态密码已发送至您的手机，请输入动态密码进行验证");
                    forgetPwdView.success();
                } else {
                    forgetPwdView.showMessage("获取动态密码失败");
                }
            }
        };
    }
}
