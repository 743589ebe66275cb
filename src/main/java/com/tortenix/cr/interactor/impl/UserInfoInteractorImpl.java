/*
 * Pushes a member's profile to the server, either updating an existing patient record or adding a
 * new family member, and delivers the Result to the caller's Subscriber on the main thread. The
 * update path first writes the member to the local database through MemberDbHelper and then builds
 * an UpdatePatientInfoRequest through setters. The add path builds an AddFamilyRequest and does
 * not touch local storage. Both paths read the token from zrq_share.pref and send the fixed
 * platform value "49".
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.UserInfoInteractor;
import com.tortenix.cr.model.dbhelper.MemberDbHelper;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.model.request.AddFamilyRequest;
import com.tortenix.cr.model.request.UpdatePatientInfoRequest;
import com.tortenix.cr.model.response.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoInteractorImpl implements UserInfoInteractor {

    @Override
    public void updateUserInfo(Member member, Subscriber<Result> subscriber) {
        // The local write runs synchronously on the calling thread before the request is built, so
        // the stored member changes whether or not the server call later succeeds.
        MemberDbHelper.getInstance(EcgCRApplication.context()).update(member);
        // subscribeOn applies to the source no matter where it sits in the chain, so the request
        // still runs on io and only the results move to the main thread.
        getUpdateUserInfoObservable(member)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    private Observable<Result> getUpdateUserInfoObservable(Member member) {
        UpdatePatientInfoRequest request = new UpdatePatientInfoRequest();
        // The record is addressed by the passed member's fid, not by the patientId in preferences.
        request.setId(member.getFid());
        request.setLoginName(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""));
        request.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""));
        request.setuPlatform("49");
        request.setBirthday(member.getBirthday());
        // When StringUtils.isEmpty reports the email or mobile empty, an explicit empty string is
        // sent in place of the member's value.
        if (StringUtils.isEmpty(member.getEmail()))
            request.setEmail("");
        else
            request.setEmail(member.getEmail());
        if (StringUtils.isEmpty(member.getMobile()))
            request.setMobile("");
        else
            request.setMobile(member.getMobile());
        // The nickname is always sent blank; the member's data is not consulted for it.
        request.setNickname("");
        request.setHeight(member.getHeight());
        request.setWeight(member.getWeight());
        request.setPatientName(member.getName());
        request.setPatientSex(member.getGender());
        return new ZrqApiService().createZrqApi().updatePatientInfo(request);
    }


    @Override
    public void addFamilyMember(Member member, Subscriber<Result> subscriber) {
        addFamilyMemberObservable(member)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    private Observable<Result> addFamilyMemberObservable(Member member) {
        AddFamilyRequest request = new AddFamilyRequest();
        // The new member is linked to the logged-in patient's stored id, and no id of its own is
        // set here.
        request.setPatientID(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", ""));
        request.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""));
        request.setuPlatform("49");
        request.setBirthday(member.getBirthday());
        request.setHeight(member.getHeight());
        request.setPatientName(member.getName());
        request.setPatientSex(member.getGender());
        request.setWeight(member.getWeight());
        // Email and mobile get the same empty-string substitution as in the update path.
        if (StringUtils.isEmpty(member.getEmail()))
            request.setEmail("");
        else
            request.setEmail(member.getEmail());
        if (StringUtils.isEmpty(member.getMobile()))
            request.setMobile("");
        else
            request.setMobile(member.getMobile());

        return new ZrqApiService().createZrqApi().addFamily(request);
    }
}
