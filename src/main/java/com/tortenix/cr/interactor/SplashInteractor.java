package com.tortenix.cr.interactor;

import android.content.Context;

import com.tortenix.cr.model.response.GetFamilyResponse;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.model.response.GetVersionInfoResponse;

import rx.Subscriber;

public interface SplashInteractor {

    void getApkVersionInfo(Subscriber<GetVersionInfoResponse> subscriber);

    void synUserInfo(Subscriber<GetPatientInfoResponse> subscriber);

    void synFamilyMember(Subscriber<GetFamilyResponse> subscriber);

    /**
     * The Context-taking methods are synchronous and return their strings directly.
     */
    String getVersionName(Context context);

    String getCopyright(Context context);

}
