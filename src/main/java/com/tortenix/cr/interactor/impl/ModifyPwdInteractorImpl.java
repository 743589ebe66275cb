/*
 * Changes the logged-in user's password through the API. The request combines the old and new
 * passwords with the userId and token saved in zrq_share.pref, and either one falls back to "0"
 * when missing. The call runs on the io scheduler, and its Result reaches the caller's subscriber
 * on the main thread.
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.ModifyPwdInteractor;
import com.tortenix.cr.model.request.UpdatePwdRequest;
import com.tortenix.cr.model.response.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPwdInteractorImpl implements ModifyPwdInteractor {
    @Override
    public void modifyPwd(String oldPwd, String newPwd, Subscriber<Result> subscriber) {

        Observable<Result> resultObservable =  requestUpdatePwd(oldPwd,newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        resultObservable.subscribe(subscriber);
    }

    private Observable<Result> requestUpdatePwd(String oldPwd,String newPwd) {

        UpdatePwdRequest updatePwdRequest = new UpdatePwdRequest();
        updatePwdRequest.setOldPwd(oldPwd);
        updatePwdRequest.setPassword(newPwd);
        updatePwdRequest.setLoginType(1);
        updatePwdRequest.setUserID(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0"));
        updatePwdRequest.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", "0"));
        updatePwdRequest.setuPlatform("49");

        return new ZrqApiService().createZrqApi().updatePwd(updatePwdRequest);
    }
}
