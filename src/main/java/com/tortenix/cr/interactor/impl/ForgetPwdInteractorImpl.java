/*
 * Sends a forgotten-password request for an account to the remote API and hands the response to
 * the caller's subscriber. The request carries the login name plus a vKey and a vCode that
 * ParamUtils computes from that vKey. The network call runs on the io scheduler, and results
 * arrive on the Android main thread.
 */
package com.tortenix.cr.interactor.impl;

import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.ForgetPwdInteractor;
import com.tortenix.cr.model.request.ForgetPwdRequest;
import com.tortenix.cr.model.response.ForgetPwdResponse;
import com.tortenix.cr.utils.ParamUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdInteractorImpl implements ForgetPwdInteractor{
    @Override
    public void forgetPwd(String account, Subscriber<ForgetPwdResponse> subscriber) {
        ForgetPwdRequest forgetPwdRequest = new ForgetPwdRequest();
        String vKey = ParamUtils.getVKey();
        // vCode is derived from this exact vKey, so both must come from the same pair of calls and
        // be sent together.
        String vCode = ParamUtils.getVCode(vKey);
        forgetPwdRequest.setLoginName(account);
        forgetPwdRequest.setvKey(vKey);
        forgetPwdRequest.setvCode(vCode);
        Observable<ForgetPwdResponse> forgetPwdResponse = new ZrqApiService().createZrqApi().forgetPwd(forgetPwdRequest);
        forgetPwdResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
