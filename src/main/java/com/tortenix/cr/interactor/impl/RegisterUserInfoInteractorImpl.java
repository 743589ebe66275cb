/*
 * Sends a user's profile fields to the server as a patient-info update and delivers the Result to
 * a caller-supplied Subscriber. registerUserInfo only sets up threading, while request builds the
 * payload by combining the arguments with the account, patient id and token saved in
 * zrq_share.pref, so a prior step must have stored those.
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.RegisterUserInfoInteractor;
import com.tortenix.cr.model.request.UpdatePatientInfoRequest;
import com.tortenix.cr.model.response.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterUserInfoInteractorImpl implements RegisterUserInfoInteractor {
    @Override
    public void registerUserInfo(Subscriber<Result> subscriber, String birthday, int gender, int height, int weight, String name, String mobile, String email) {
        // The network call runs on the io scheduler and the subscriber's callbacks run on the
        // Android main thread; nothing is sent until subscribe is called.
        request(name, birthday, gender, height, weight, mobile, email)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    private Observable<Result> request(String name, String birthday, int gender, int height, int weight, String mobile, String email) {
        // The stored patient id is a string, with an empty default when none is saved, and it is
        // converted to an int before it goes into the request.
        int patientId = StringUtils.toInt(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", ""));
        // Argument order here differs from the method's own: name comes after gender, and a fixed
        // empty string sits between name and mobile.
        UpdatePatientInfoRequest updatePatientInfoRequest = new UpdatePatientInfoRequest(
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""),
                patientId,
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""),
                "49",
                birthday,
                height,
                weight,
                gender,
                name,
                "",
                mobile,
                email);
        return new ZrqApiService().createZrqApi().updatePatientInfo(updatePatientInfoRequest);
    }
}
