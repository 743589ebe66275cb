/*
 * Checks the sign-up form and, only when every field passes, starts a registration request through
 * the interactor using a subscriber built here. The view is told to show progress before the
 * request is sent. The subscriber hides progress on any outcome, and then either stores the
 * returned identifiers in the shared preferences file and reports success, or shows the server's
 * message. The latest subscriber is kept so that onDestroy can unsubscribe it when the screen goes
 * away.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.interactor.RegisterInteractor;
import com.tortenix.cr.interactor.impl.RegisterInteractorImpl;
import com.tortenix.cr.model.response.RegisterResponse;
import com.tortenix.cr.presenter.RegisterPresenter;
import com.tortenix.cr.view.RegisterView;

import rx.Subscriber;

public class RegisterPresenterImpl implements RegisterPresenter{

    /**
     * Held for the presenter's lifetime, because every subscriber callback reports back to it.
     */
    private RegisterView registerView = null;
    private RegisterInteractor registerInteractor = null;
    /**
     * Holds only the most recent request's subscriber; each passing call to validateRegister
     * replaces it.
     */
    private Subscriber<RegisterResponse> subscriber = null;

    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
        this.registerInteractor = new RegisterInteractorImpl();
    }

    @Override
    public void validateRegister(String username, String password, String affirmPassword) {
        // The checks run in order and stop at the first failure, so only one prompt is shown. For
        // example, a filled username with an empty password shows the password prompt and never
        // reaches the match check.
        if (StringUtils.isEmpty(username)) {
            registerView.showMessage("请输入账号");
        } else if (StringUtils.isEmpty(password)) {
            registerView.showMessage("请输入密码");
        } else if (StringUtils.isEmpty(affirmPassword)) {
            registerView.showMessage("请再次输入密码");
        } else if (!password.equals(affirmPassword)) {
            registerView.showMessage("两次输入密码不一致");
        } else {
            registerView.showProgress();
            subscriber = responseSubscriber(username);
            registerInteractor.register(username, password, subscriber);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops callbacks from reaching a view that is being destroyed. The null
        // check covers a screen that is closed before any request was sent.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    /**
     * The account is captured here as the user typed it, because it is not read from the response.
     */
    private Subscriber<RegisterResponse> responseSubscriber(final String accout) {
        return  new Subscriber<RegisterResponse>() {
            @Override
            public void onCompleted() {
                registerView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                registerView.hideProgress();
                registerView.showMessage("网络异常，请重试");
            }

            @Override
            public void onNext(RegisterResponse registerResponse) {
                registerView.hideProgress();
                // A result code of 1 is the only success value; any other code goes to the message
                // path.
                if (registerResponse.getResult() == 1) {
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "patientId", registerResponse.getID());
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "token", registerResponse.getToken());
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "userId", registerResponse.getUserID());
                    PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "account", accout);
                    registerView.registerSuccess();
                } else {
                    String msg = registerResponse.getMsg();
                    // An empty server message is replaced with a generic failure text, so the
                    // prompt is never blank.
                    if (StringUtils.isEmpty(msg)) {
                        msg = "注册失败";
                    }
                    registerView.showMessage(msg);
                }

            }
        };
    }
}
