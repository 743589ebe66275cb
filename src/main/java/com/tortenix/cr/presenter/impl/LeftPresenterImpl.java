/*
 * Loads the signed-in patient's info for the side view on initialization and caches name and
 * gender in shared preferences. initialized creates a subscriber, keeps it in a field and passes
 * it to the interactor. onDestroy unsubscribes that subscriber so a late response cannot update a
 * destroyed view. onError does nothing, so a failed request leaves the view as it was.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.presenter.LeftInteractor;
import com.tortenix.cr.presenter.Presenter;
import com.tortenix.cr.view.LeftView;

import rx.Subscriber;

public class LeftPresenterImpl implements Presenter {

    private LeftView leftView;

    private LeftInteractor leftInteractor;

    public LeftPresenterImpl(LeftView leftView) {
        this.leftView = leftView;
        leftInteractor = new LeftInteractorImpl();
    }

    /**
     * Set by initialized and null before it, which is why onDestroy checks for null.
     */
    private Subscriber<GetPatientInfoResponse> subscriber;

    @Override
    public void initialized() {
        subscriber = getPatientInfoResponseSubscriber();
        leftInteractor.getUserInfo(subscriber);
    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber() {
        return new Subscriber<GetPatientInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(GetPatientInfoResponse getPatientInfoResponse) {
                // Only a non-null response with result 1 is applied. The preferences are written
                // before the view is refreshed, so other readers see the new name and gender by
                // the time the view updates.
                if (getPatientInfoResponse != null && getPatientInfoResponse.getResult() == 1) {
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_name", getPatientInfoResponse.getPatientInfo().getPatientName());
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_gender", getPatientInfoResponse.getPatientInfo().getPatientSex());
                    leftView.initializeViews(getPatientInfoResponse.getPatientInfo());
                }
            }
        };
    }
}
