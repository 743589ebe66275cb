/*
 * Declares updating an existing family member and adding a new one, each reporting a Result to a
 * Subscriber.
 */
package com.tortenix.cr.interactor;

import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.model.response.Result;

import rx.Subscriber;

public interface UserInfoInteractor {
    /**
     * 更新家庭成员信息
     * @param subscriber 订阅者
     */
    void updateUserInfo(Member member, Subscriber<Result> subscriber);

    void addFamilyMember(Member member, Subscriber<Result> subscriber);
}
