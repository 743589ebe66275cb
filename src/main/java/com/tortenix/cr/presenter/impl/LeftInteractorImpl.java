/*
 * Builds a patient-info request from the account and token saved in the "zrq_share.pref"
 * preferences and sends it through the Zrq API. The call is subscribed on the IO scheduler, and
 * results are delivered on the Android main thread, so the caller's subscriber can update views
 * directly.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.model.request.GetPatientInfoRequest;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.presenter.LeftInteractor;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LeftInteractorImpl implements LeftInteractor {

    @Override
    public void getUserInfo(Subscriber<GetPatientInfoResponse> subscriber) {
        GetPatientInfoRequest getPatientInfoRequest = new GetPatientInfoRequest();
        // A missing stored value falls back to an empty string rather than null.
        getPatientInfoRequest.setLoginName(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""));
        getPatientInfoRequest.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""));
        getPatientInfoRequest.setuPlatform("49");
        new ZrqApiService().createZrqApi()
                .getPatientInfo(getPatientInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
