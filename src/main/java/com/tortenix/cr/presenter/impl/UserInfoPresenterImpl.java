/*
 * Handles editing the current user's details and adding a family member. Both paths run the same
 * field checks on a Member and, only when they pass, send it through the interactor with a
 * subscriber made for that operation. Each subscriber reports success or failure through a message
 * and calls vSuccess on success. The single field keeps only the latest subscriber, which
 * onDestroy unsubscribes. Unlike the registration presenters, this presenter never shows or hides
 * a progress indicator.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.interactor.UserInfoInteractor;
import com.tortenix.cr.interactor.impl.UserInfoInteractorImpl;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.presenter.UserInfoPresenter;
import com.tortenix.cr.view.UserInfoManageView;

import rx.Subscriber;

public class UserInfoPresenterImpl implements UserInfoPresenter {

    private UserInfoManageView userInfoManageView = null;
    private UserInfoInteractor userInfoInteractor = null;
    /**
     * Shared by both operations. Starting one replaces the reference to the other's subscriber, so
     * onDestroy unsubscribes only the latest one.
     */
    private Subscriber<Result> subscriber = null;

    public UserInfoPresenterImpl(UserInfoManageView userInfoManageView) {
        this.userInfoManageView = userInfoManageView;
        userInfoInteractor = new UserInfoInteractorImpl();
    }

    @Override
    public void initialized() {
        userInfoManageView.initializeViews();
    }

    @Override
    public void updateUserInfo(Member member) {
        // Nothing is sent when validation fails, because validateParams has already shown the
        // matching prompt.
        if (validateParams(member)) {
            subscriber = getUpdateMemberSubscriber();
            userInfoInteractor.updateUserInfo(member, subscriber);
        }
    }

    @Override
    public void addFamilyMember(Member member) {
        if (validateParams(member)) {
            subscriber = getAddMemberSubscriber();
            userInfoInteractor.addFamilyMember(member, subscriber);
        }
    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    private Subscriber<Result> getUpdateMemberSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                userInfoManageView.showMessage("网络异常，修改家庭成员信息失败");
            }

            @Override
            public void onNext(Result result) {
                // 1 is the only success code; vSuccess is called only on that path, so errors and
                // other codes leave the view in place.
                if (result.getResult() == 1) {
                    userInfoManageView.showMessage("修改用户员信息成功");
                    userInfoManageView.vSuccess();
                } else {
                    userInfoManageView.showMessage("修改用户员信息失败");
                }

            }
        };
    }

    private Subscriber<Result> getAddMemberSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                userInfoManageView.showMessage("网络异常，新增家庭成员信息失败");
            }

            @Override
            public void onNext(Result result) {
                // Same rule as the update path: only code 1 shows the success message and calls
                // vSuccess.
                if (result.getResult() == 1) {
                    userInfoManageView.showMessage("新增家庭成员信息成功");
                    userInfoManageView.vSuccess();
                } else {
                    userInfoManageView.showMessage("新增家庭成员信息失败");
                }
            }
        };
    }

    private boolean validateParams(Member member) {
        // Starts as false and becomes true only when every check in the chain passes.
        boolean validateResult = false;
        if (StringUtils.isEmpty(member.getName())) {
            userInfoManageView.showMessage("请填写姓名");
        } else if (StringUtils.toInt(member.getGender()) != 1 && StringUtils.toInt(member.getGender()) != 2) {
            userInfoManageView.showMessage("请选择性别");
        } else if (StringUtils.isEmpty(member.getBirthday())) {
            userInfoManageView.showMessage("请选择出生日期");
        } else if (StringUtils.toInt(member.getHeight()) == 0) {
            userInfoManageView.showMessage("请选择身高");
        } else if (StringUtils.toInt(member.getWeight()) == 0) {
            userInfoManageView.showMessage("请选择体重");
        } else {
            validateResult = true;
        }

        return validateResult;
    }
}
