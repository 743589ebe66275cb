/*
 * Interactor contract that fetches patient info into a caller-supplied subscriber.
 */
package com.tortenix.cr.presenter;

import com.tortenix.cr.model.response.GetPatientInfoResponse;

import rx.Subscriber;

public interface LeftInteractor {

    void getUserInfo(Subscriber<GetPatientInfoResponse> subscriber);

}
