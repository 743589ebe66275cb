package com.tortenix.cr.interactor.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.SplashInteractor;
import com.tortenix.cr.model.request.GetFamilyRequest;
import com.tortenix.cr.model.request.GetPatientInfoRequest;
import com.tortenix.cr.model.response.GetFamilyResponse;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.model.response.GetVersionInfoResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashInteractorImpl implements SplashInteractor {

    @Override
    public String getVersionName(Context context) {
        // This fallback string is returned unchanged when the package lookup throws
        // NameNotFoundException.
        String versionName = "V1.6";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void synUserInfo(Subscriber<GetPatientInfoResponse> subscriber) {
        requestPatientInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void synFamilyMember(Subscriber<GetFamilyResponse> subscriber) {
        requestFamily()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void getApkVersionInfo(Subscriber<GetVersionInfoResponse> subscriber) {
        getVersionInfoResponseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private Observable<GetFamilyResponse> requestFamily() {
        // The patient id is sent as the raw stored string, with "0" as its default, and is not
        // converted to an int as it is in the register path.
        GetFamilyRequest request = new GetFamilyRequest(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", "0"),
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""),
                "49");
        return new ZrqApiService().createZrqApi()
                .getFamily(request);
    }

    private Observable<GetPatientInfoResponse> requestPatientInfo() {
        // The user is identified by the stored account name and token, not by patient id.
        GetPatientInfoRequest getPatientInfoRequest = new GetPatientInfoRequest(
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""),
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""),
                "49");
        return new ZrqApiService().createZrqApi()
                .getPatientInfo(getPatientInfoRequest);
    }

    private Observable<GetVersionInfoResponse> getVersionInfoResponseObservable() {
        // This request takes no parameters, so it does not depend on any stored credentials.
        return new ZrqApiService().createZrqApi().getVersionInfo();
    }

    @Override
    public String getCopyright(Context context) {
        return context.getResources().getString(R.string.splash_copyright);
    }
}
