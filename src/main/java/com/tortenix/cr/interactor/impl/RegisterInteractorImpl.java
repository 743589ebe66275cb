/*
 * Registers a new account by sending the username and password with the fixed value "49" and a
 * vKey/vCode pair from ParamUtils. The request runs on the io scheduler, and the response is
 * delivered on the main thread.
 */
package com.tortenix.cr.interactor.impl;

import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.RegisterInteractor;
import com.tortenix.cr.model.request.RegisterRequest;
import com.tortenix.cr.model.response.RegisterResponse;
import com.tortenix.cr.utils.ParamUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterInteractorImpl implements RegisterInteractor {
    @Override
    public void register(String username, String pwd, Subscriber<RegisterResponse> subscriber) {
        request(username,pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
    }

    private Observable<RegisterResponse> request(String username,String pwd) {
        String vKey = ParamUtils.getVKey();
        // vCode is computed from this vKey, so the pair must be sent together.
        String vCode = ParamUtils.getVCode(vKey);

        return new ZrqApiService().createZrqApi().
                register(new RegisterRequest(username,pwd,"49",vKey,vCode));
    }
}
