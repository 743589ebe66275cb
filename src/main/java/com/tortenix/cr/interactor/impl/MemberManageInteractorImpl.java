/*
 * Refreshes the family member list from the server and returns the copy held in the local
 * database. The response is mapped on the io thread. On success the member table is cleared and
 * refilled from the server list, field by field. Whatever the result, the subscriber then gets
 * MemberDbHelper.loadAll(), so a failed request still yields the previously stored members,
 * delivered on the main thread.
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.MemberManageInteractor;
import com.tortenix.cr.model.dbhelper.MemberDbHelper;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.model.request.GetFamilyRequest;
import com.tortenix.cr.model.response.FamilyMember;
import com.tortenix.cr.model.response.GetFamilyResponse;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MemberManageInteractorImpl implements MemberManageInteractor {
    @Override
    public void fetchFamilyMemberList(Subscriber<List<Member>> subscriber) {

        Observable<List<Member>> familyResponse = requestFamily().subscribeOn(Schedulers.io())
                .map(new Func1<GetFamilyResponse, List<Member>>() {
                    @Override
                    public List<Member> call(GetFamilyResponse getFamilyResponse) {
                        // Any result other than 1 skips the rewrite and leaves the stored rows
                        // untouched.
                        if (getFamilyResponse.getResult() == 1) {
                            List<FamilyMember> result = getFamilyResponse.getFamilyMemberList();
                            // The table is cleared before inserting, so members removed on the
                            // server disappear locally and repeated refreshes do not duplicate
                            // rows.
                            MemberDbHelper.getInstance(EcgCRApplication.context()).deleteAll();
                            for (FamilyMember familyMember : result) {
                                Member member = new Member();
                                member.setBirthday(familyMember.getBirthday());
                                member.setEmail(familyMember.getEmail());
                                member.setFid(familyMember.getFid());
                                // Server field names differ from the local ones here: patientSex
                                // maps to gender and patientName to name.
                                member.setGender(familyMember.getPatientSex());
                                member.setHeight(familyMember.getHeight());
                                member.setWeight(familyMember.getWeight());
                                member.setMobile(familyMember.getMobile());
                                member.setName(familyMember.getPatientName());
                                member.setPicturePath(familyMember.getPicturePath());
                                MemberDbHelper.getInstance(EcgCRApplication.context()).insert(member);
                            }
                        }
                        // The list is read back from the database instead of being built from the
                        // response, so it shows what is actually stored.
                        return MemberDbHelper.getInstance(EcgCRApplication.context()).loadAll();
                    }
                });

        familyResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uses the saved patientId, which defaults to "0", and the saved token, which defaults to
     * empty.
     */
    private Observable<GetFamilyResponse> requestFamily() {
        GetFamilyRequest getFamilyRequest = new GetFamilyRequest(
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", "0"),
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""),
                "49"
        );
        return new ZrqApiService().createZrqApi().getFamily(getFamilyRequest);
    }
}
