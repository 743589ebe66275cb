/*
 * Submits a password change from an account, the original password and a new password entered
 * twice. Only the two new-password fields are checked before the interactor is called. The result
 * is reported through the same ModifyPwdView used by the change-password screen.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.interactor.PwdInteractor;
import com.tortenix.cr.interactor.impl.PwdInteractorImpl;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.presenter.PwdPresenter;
import com.tortenix.cr.view.ModifyPwdView;

import rx.Subscriber;

/**
 * 修改密码页面Presenter实现类：Presenter层，负责View层与Interactor层交互的业务逻辑;
 * 完成后调用View层方法更新UI.
 * 
 */

public class PwdPresenterImpl implements PwdPresenter {
    private ModifyPwdView modifyPwdView;
    private PwdInteractor pwdInteractor;
    private Subscriber<Result> subscriber;

    public PwdPresenterImpl(ModifyPwdView modifyPwdView) {
        this.modifyPwdView =modifyPwdView;
        pwdInteractor = new PwdInteractorImpl();
    }

    @Override
    public void validateParams(String accout,String orginPwd, String newPwd, String pwdAgain) {
        // Account and orginPwd are not checked here and are passed to the interactor as given.
        if (StringUtils.isEmpty(newPwd)) {
            modifyPwdView.showMessage("请输入密码");
            return;
        }
        if (StringUtils.isEmpty(pwdAgain)) {
            modifyPwdView.showMessage("请再次输入密码");
            return;
        }
        if (!newPwd.equals(pwdAgain)) {
            modifyPwdView.showMessage("两次输入的密码不一致");
            return;
        }
        modifyPwdView.showProgress();
        subscriber = getSubscriber();
        // The subscriber is kept in a field so that onDestroy can cancel the pending request.
        pwdInteractor.modifyPwd(accout,orginPwd, newPwd, subscriber);
    }

    private Subscriber<Result> getSubscriber() {
        return new Subscriber<Result>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				modifyPwdView.hideProgress();
				// On a request error the message refers to checking the verification code.
				modifyPwdView.showMessage("修改密码失败,请确认输入验证码正确");
			}

			@Override
			public void onNext(Result result) {
				modifyPwdView.hideProgress();
				if (result.getResult() == 1) {
					modifyPwdView.showMessage("修改密码成功");
					modifyPwdView.modifySuccess();
				} else {
					// Every result other than 1 shows the same fixed failure text; the server's
					// message is not used.
					modifyPwdView.showMessage("修改密码失败");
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
