/*
 * Logs a user in and fetches the logged-in patient's profile from the remote API. Both calls run
 * on the io scheduler and deliver to the caller's subscriber on the main thread. getUserInfo
 * relies on the account and token already saved in zrq_share.pref and sends empty strings when
 * they are missing. Nothing is saved by this class; storing the login result is left to whoever
 * subscribes.
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.LoginInteractor;
import com.tortenix.cr.model.request.GetPatientInfoRequest;
import com.tortenix.cr.model.request.LoginRequest;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.model.response.LoginResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginInteractorImpl implements LoginInteractor {

    @Override
    public void getUserInfo(Subscriber<GetPatientInfoResponse> subscriber) {
        GetPatientInfoRequest getPatientInfoRequest = new GetPatientInfoRequest();
        getPatientInfoRequest.setLoginName(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""));
        getPatientInfoRequest.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""));
        getPatientInfoRequest.setuPlatform("49");
        Observable<GetPatientInfoResponse> observable = new ZrqApiService().createZrqApi().getPatientInfo(getPatientInfoRequest);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void login(String accout, String password, int patientID, Subscriber<LoginResponse> subscriber) {
        requestLogin(accout, password, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds the login request from the caller's account, password and patient id plus the fixed
     * values "49", 1 and 1.
     */
    private Observable<LoginResponse> requestLogin(String accout, String password, int patientID) {
        return new ZrqApiService().createZrqApi().
                login(new LoginRequest(accout, password, "49", 1, 1, patientID));
    }
}
