package com.tortenix.cr.presenter.impl;

import android.content.Context;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.constant.UtilConstants;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.interactor.SplashInteractor;
import com.tortenix.cr.interactor.impl.SplashInteractorImpl;
import com.tortenix.cr.model.bean.PatientInfo;
import com.tortenix.cr.model.dbhelper.MemberDbHelper;
import com.tortenix.cr.model.dbhelper.UserDataDbHelper;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.model.gbean.Users;
import com.tortenix.cr.model.response.FamilyMember;
import com.tortenix.cr.model.response.GetFamilyResponse;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.model.response.GetVersionInfoResponse;
import com.tortenix.cr.presenter.Presenter;
import com.tortenix.cr.view.SplashView;

import java.util.List;

import rx.Subscriber;

public class SplashPresenterImpl implements Presenter {
    /**
     * This field is not checked for null; only the view is checked in the constructor.
     */
    private Context mContext = null;
    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber;
    private Subscriber<GetFamilyResponse> familyMemberSubscriber;
    private Subscriber<GetVersionInfoResponse> versionInfoResponseSubscriber;

    //闪屏页面
    private SplashView mSplashView = null;
    //闪屏页面处理
    private SplashInteractor mSplashInteractor = null;

    public SplashPresenterImpl(SplashView mSplashView, Context mContext) {
        // Only the view is required here; a null context is not rejected.
        if (mSplashView == null) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.mSplashView = mSplashView;
        this.mContext = mContext;
        this.mSplashInteractor = new SplashInteractorImpl();
        // Each subscriber is built once here rather than per request. In RxJava 1, a Subscriber
        // that has been unsubscribed stays unsubscribed, so each one serves a single subscription.
        getPatientInfoResponseSubscriber = getPatientInfoResponseSubscriber();
        familyMemberSubscriber = familyMemberSubscriber();
        versionInfoResponseSubscriber = getVersionInfoResponseSubscriber();
    }

    private int count = 0;


    @Override
    public void initialized() {
        // The version subscriber writes only to preferences and never to the view, so the view
        // setup that follows does not wait on its response.
        mSplashInteractor.getApkVersionInfo(versionInfoResponseSubscriber);
        mSplashView.initializeViews(mSplashInteractor.getVersionName(mContext), mSplashInteractor.getCopyright(mContext));
        mSplashView.waitForAWhile();
    }

    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber() {
        return new Subscriber<GetPatientInfoResponse>() {
            // Errors and completion are ignored, so a failed lookup leaves earlier stored patient
            // data as it was.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GetPatientInfoResponse getPatientInfoResponse) {
                if (getPatientInfoResponse.getResult() == 1) {
                    PatientInfo patientInfo = getPatientInfoResponse.getPatientInfo();
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_name", patientInfo.getPatientName());
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_gender", patientInfo.getPatientSex());
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_birthday", patientInfo.getBirthday());
                    Users users = new Users();
                    users.setPatientId(patientInfo.getPatientId());
                    users.setUserID(patientInfo.getUserID());
                    users.setBirthday(patientInfo.getBirthday());
                    // The token is not part of this response. It is copied from preferences, where
                    // RegisterPresenterImpl writes it under the same key after sign-up.
                    users.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token"));
                    users.setEmail(patientInfo.getEmail());
                    // Height and weight are turned into text by concatenating them with an empty
                    // string.
                    users.setHeight(patientInfo.getHeight() + "");
                    users.setWeight(patientInfo.getWeight() + "");
                    users.setMobile(patientInfo.getMobile());
                    users.setEmail(patientInfo.getEmail());
                    users.setPatientAccount(patientInfo.getPatientAccount());
                    users.setPatientName(patientInfo.getPatientName());
                    users.setPatientSex(patientInfo.getPatientSex());
                    users.setPicturePath((String) patientInfo.getPicturePath());
                    users.setOrgID(patientInfo.getOrgID());
                    users.setOrgName(patientInfo.getOrgName());
                    users.setParentId(patientInfo.getPatientId());
                    users.setType(1);
                    UserDataDbHelper.getInstance(EcgCRApplication.context()).insert(users);
                    // Besides the database insert, the same object goes into the static
                    // Constant.users. The patient's name, sex and age are also copied into
                    // UtilConstants.institBean, with age derived from the birthday by
                    // DateUtils.getAge.
                    Constant.users = users;
                    UtilConstants.institBean.setUserName(patientInfo.getPatientName());
                    UtilConstants.institBean.setSex(patientInfo.getPatientSex());
                    UtilConstants.institBean.setAge(DateUtils.getAge(patientInfo.getBirthday()));
                }
            }
        };
    }

    private Subscriber<GetFamilyResponse> familyMemberSubscriber() {
        return new Subscriber<GetFamilyResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GetFamilyResponse getFamilyResponse) {
                if (getFamilyResponse.getResult() == 1) {
                    List<FamilyMember> familyMembers = getFamilyResponse.getFamilyMemberList();
                    // All stored members are deleted before the new list is inserted, so the table
                    // holds only the server's latest list; an empty list leaves the table empty.
                    MemberDbHelper.getInstance(EcgCRApplication.context()).deleteAll();
                    for (FamilyMember familyMember : familyMembers) {
                        Member member = new Member();
                        member.setBirthday(familyMember.getBirthday());
                        member.setEmail(familyMember.getEmail());
                        member.setFid(familyMember.getFid());
                        // The field names differ between the two types: patientSex maps to gender,
                        // and patientName maps to name.
                        member.setGender(familyMember.getPatientSex());
                        member.setHeight(familyMember.getHeight());
                        member.setWeight(familyMember.getWeight());
                        member.setMobile(familyMember.getMobile());
                        member.setName(familyMember.getPatientName());
                        member.setPicturePath(familyMember.getPicturePath());
                        MemberDbHelper.getInstance(EcgCRApplication.context()).insert(member);
                    }

                }
            }
        };
    }

    private Subscriber<GetVersionInfoResponse> getVersionInfoResponseSubscriber() {
        return new Subscriber<GetVersionInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetVersionInfoResponse getVersionInfoResponse) {
                if (getVersionInfoResponse.getResult() == 1) {
                    // The version string is converted to an int before it is stored, so "12" is
                    // stored as 12. How non-numeric text converts depends on StringUtils.toInt.
                    int apkVersion = StringUtils.toInt(getVersionInfoResponse.getVersion());
                    String apkPath = getVersionInfoResponse.getApkPath();
                    // These three keys in the shared preferences file hold the latest version
                    // number, the download path and the force-update flag.
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "key_apk_version", apkVersion);
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "key_apk_path", apkPath);
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "key_isForceUpdate", getVersionInfoResponse.getIsForceUpdate());
                }
            }
        };
    }


    @Override
    public void onDestroy() {
        // Each subscriber is checked separately, because any of them may already be unsubscribed
        // while the others are still active.
        if (getPatientInfoResponseSubscriber != null && !getPatientInfoResponseSubscriber.isUnsubscribed()) {
                getPatientInfoResponseSubscriber.unsubscribe();
        }

        if (familyMemberSubscriber != null && !familyMemberSubscriber.isUnsubscribed()) {
            familyMemberSubscriber.unsubscribe();
        }

        if (versionInfoResponseSubscriber != null && !versionInfoResponseSubscriber.isUnsubscribed()) {
            versionInfoResponseSubscriber.unsubscribe();
        }
    }
}
