/*
 * Declares fetching the family member list, delivered as a List of Member to a Subscriber.
 */
package com.tortenix.cr.interactor;

import com.tortenix.cr.model.gbean.Member;

import java.util.List;

import rx.Subscriber;

public interface MemberManageInteractor {
    /**
     * 同步家庭成员
     * @param subscriber 订阅者
     */
    void fetchFamilyMemberList(Subscriber<List<Member>> subscriber);
}
