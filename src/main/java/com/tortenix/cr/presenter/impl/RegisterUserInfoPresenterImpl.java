/*
 * Validates the profile details entered after sign-up and, if they pass, sends them through the
 * interactor with a subscriber created here. That subscriber hides the progress indicator and
 * reports either success or a save failure to the view. Mobile and email are passed on without any
 * check, so they may be empty. onDestroy unsubscribes the latest subscriber.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.interactor.RegisterUserInfoInteractor;
import com.tortenix.cr.interactor.impl.RegisterUserInfoInteractorImpl;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.presenter.RegisterUserInfoPresenter;
import com.tortenix.cr.view.RegisterUserInfoView;

import rx.Subscriber;

public class RegisterUserInfoPresenterImpl implements RegisterUserInfoPresenter {

    private RegisterUserInfoView registerUserInfoView = null;
    private RegisterUserInfoInteractor registerUserInfoInteractor = null;
    private Subscriber<Result> subscriber = null;

    public RegisterUserInfoPresenterImpl(RegisterUserInfoView registerUserInfoView) {
        this.registerUserInfoView = registerUserInfoView;
        this.registerUserInfoInteractor = new RegisterUserInfoInteractorImpl();
    }

    @Override
    public void validateUpdateUserInfo(String name, String birthday, int gender, int height, int weight, String mobile, String email) {
        // The checks stop at the first failing field, in this order: name, birthday, gender,
        // height, weight.
        if (StringUtils.isEmpty(name)) {
            registerUserInfoView.showMessage("请填写姓名");
        } else if (StringUtils.isEmpty(birthday)) {
            registerUserInfoView.showMessage("请选择出生日期");
        } else if (gender < 1) {
            registerUserInfoView.showMessage("请选择性别");
        } else if (height == 0) {
            registerUserInfoView.showMessage("请填写身高");
        } else if (weight == 0) {
            registerUserInfoView.showMessage("请填写体重");
        } else {
            registerUserInfoView.showProgress();
            subscriber = updatePatientInfoResponseSubscriber();
            // The argument order differs from this method's parameters: the subscriber comes
            // first, and name moves after weight.
            registerUserInfoInteractor.registerUserInfo(subscriber, birthday, gender, height, weight, name, mobile, email);
        }
    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    private Subscriber<Result> updatePatientInfoResponseSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {
                registerUserInfoView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Any Throwable gives the same retry message, and progress is hidden after the
                // message is shown.
                registerUserInfoView.showMessage("网络异常，请重试");
                registerUserInfoView.hideProgress();
            }

            @Override
            public void onNext(Result updatePatientInfoResponse) {
                registerUserInfoView.hideProgress();
                // 1 is the only success code; any other code shows the save-failure message.
                if (updatePatientInfoResponse.getResult() == 1) {
                    registerUserInfoView.registerUserInfoSuccess();
                } else {
                    registerUserInfoView.showMessage("保存失败，请重试");
                }
            }
        };
    }
}
