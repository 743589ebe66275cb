/*
 * Changes a password by first logging in again with the old password and then sending the update.
 * A successful login stores patientId, token and userId in zrq_share.pref. The private modifyPwd
 * then reads userId and token back from there, so those writes must come before that call. The
 * caller's subscriber receives either an error from the login step or the update's Result.
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.PwdInteractor;
import com.tortenix.cr.model.request.LoginRequest;
import com.tortenix.cr.model.request.UpdatePwdRequest;
import com.tortenix.cr.model.response.LoginResponse;
import com.tortenix.cr.model.response.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PwdInteractorImpl implements PwdInteractor {
        @Override
        public void modifyPwd(String accout, final String oldPwd, final String newPwd, final Subscriber<Result> subscriber) {
                Observable<LoginResponse> loginRes = new ZrqApiService().createZrqApi().
                        login(new LoginRequest(accout, oldPwd, "49", 1, 1, 0));
                loginRes.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginResponse>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                        subscriber.onError(e);
                                }

                                @Override
                                public void onNext(LoginResponse loginResponse) {
                                        // Only result 1 counts as a successful login. Any other
                                        // value ends with onError carrying a fixed message, and no
                                        // update is sent.
                                        if (loginResponse.getResult() == 1) {
                                                PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "patientId", loginResponse.getID());
                                                PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "token", loginResponse.getToken());
                                                PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "userId", loginResponse.getUserID());
                                                // This resolves to the private three-argument
                                                // overload, not a recursive call to the public
                                                // method.
                                                modifyPwd(oldPwd, newPwd, subscriber);

                                        } else {
                                                subscriber.onError(new Throwable("登录失败"));
                                        }
                                }
                        });
        }

        /**
         * When called from onNext this runs on the main thread, but it only builds the request
         * there; the update itself is subscribed on the io scheduler. A missing userId or token
         * falls back to "0".
         */
        private void modifyPwd(String oldPwd, String newPwd, Subscriber<Result> subscriber) {
                UpdatePwdRequest updatePwdRequest = new UpdatePwdRequest();
                updatePwdRequest.setOldPwd(oldPwd);
                updatePwdRequest.setPassword(newPwd);
                updatePwdRequest.setLoginType(1);
                updatePwdRequest.setUserID(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0"));
                updatePwdRequest.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", "0"));
                updatePwdRequest.setuPlatform("49");
                Observable<Result> result = new ZrqApiService().createZrqApi().updatePwd(updatePwdRequest);
                result.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
        }
}
