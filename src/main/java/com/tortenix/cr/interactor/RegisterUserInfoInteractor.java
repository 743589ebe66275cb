/*
 * Declares submitting a user's profile with token and userId, taking the Subscriber as its first
 * argument.
 */
package com.tortenix.cr.interactor;

import com.tortenix.cr.model.response.Result;

import rx.Subscriber;

public interface RegisterUserInfoInteractor {

    void registerUserInfo(Subscriber<Result> subscriber, String patientName, int sex, int height, int weight, String birthday, String token, String userId);

}
