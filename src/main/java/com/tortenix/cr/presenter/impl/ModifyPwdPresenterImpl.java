/*
 * Handles the change-password form. validateParams checks the old password, the new password and
 * the repeated new password in turn. It then shows progress and sends the change request. The
 * subscriber hides progress and reports success or the server's failure message, and onDestroy
 * cancels a request still pending.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.interactor.ModifyPwdInteractor;
import com.tortenix.cr.interactor.impl.ModifyPwdInteractorImpl;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.presenter.ModifyPwdPresenter;
import com.tortenix.cr.view.ModifyPwdView;

import rx.Subscriber;

public class ModifyPwdPresenterImpl implements ModifyPwdPresenter {
    private ModifyPwdView modifyPwdView;
    private ModifyPwdInteractor modifyPwdInteractor;
    private Subscriber<Result> subscriber;

    public ModifyPwdPresenterImpl(ModifyPwdView modifyPwdView) {
        this.modifyPwdView =modifyPwdView;
        modifyPwdInteractor = new ModifyPwdInteractorImpl();
    }


    @Override
    public void initlize() {
        modifyPwdView.initializeViews();
    }

    @Override
    public void validateParams(String oldPwd, String newPwd, String pwdAgain) {
        // The checks run in order; the first one that fails shows its message and returns, and no
        // request is sent.
        if (StringUtils.isEmpty(oldPwd)) {
            modifyPwdView.showMessage("请输入旧密码");
            return;
        }
        if (StringUtils.isEmpty(newPwd)) {
            modifyPwdView.showMessage("请输入新密码");
            return;
        }
        if (StringUtils.isEmpty(pwdAgain)) {
            modifyPwdView.showMessage("请再次输入新密码");
            return;
        }
        // The comparison is exact and case-sensitive. For example, "abc1" and "abc1 " differ, so
        // no request is sent.
        if (!newPwd.equals(pwdAgain)) {
            modifyPwdView.showMessage("两次输入的密码不一致");
            return;
        }
        modifyPwdView.showProgress();
        // A new subscriber is made per request, because a cancelled RxJava Subscriber cannot be
        // reused.
        subscriber = getSubscriber();
        modifyPwdInteractor.modifyPwd(oldPwd, newPwd, subscriber);
    }

    private Subscriber<Result> getSubscriber() {
        return new Subscriber<Result>() {

            @Override
            public void onCompleted() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                modifyPwdView.hideProgress();
                modifyPwdView.showMessage("网络异常,修改密码失败");
            }

            @Override
            public void onNext(Result updatePwdResponse) {
                modifyPwdView.hideProgress();
                // Only result 1 counts as success; modifySuccess is called after the message is
                // shown.
                if (updatePwdResponse.getResult()==1) {
                    modifyPwdView.showMessage("修改密码成功");
                    modifyPwdView.modifySuccess();
                } else {
                    // Any other result shows the server's message, or the default failure text
                    // when that message is empty.
                    String msg = updatePwdResponse.getMsg();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "修改密码失败";
                    }
                    modifyPwdView.showMessage(msg);
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

}
