/*
 * Presenter contract for user info: load, add a family member, update a member, clean up.
 */
package com.tortenix.cr.presenter;

import com.tortenix.cr.model.gbean.Member;

public interface UserInfoPresenter {

    void initialized();

    void addFamilyMember(Member member);

    void updateUserInfo(Member member);

    void onDestroy();

}
