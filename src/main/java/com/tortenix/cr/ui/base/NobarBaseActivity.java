/*
 * Base activity for BaseView and DialogControl: loading maps onto one reused wait dialog, errors
 * and network loss onto toasts, and the title onto the activity title. Its CompositeSubscription
 * is unsubscribed on every pause and replaced on resume, so subscriptions added while the page is
 * visible end when it leaves the foreground.
 */
package com.tortenix.cr.ui.base;

import com.meldafen.core.base.BaseAppCompatActivity;
import com.meldafen.core.dialog.DialogControl;
import com.meldafen.core.dialog.WaitDialog;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.rx.RxUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.view.base.BaseView;

import rx.subscriptions.CompositeSubscription;

/**
 * 没有标题栏的Activity基类：等待框、提示与网络状态
 */
public abstract class NobarBaseActivity extends BaseAppCompatActivity implements BaseView, DialogControl {
    public CompositeSubscription _subscriptions = new CompositeSubscription();
    private WaitDialog waitDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so a
        // fresh one is needed after onPause.
        _subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(_subscriptions);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(_subscriptions);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so that it does not outlive the activity's
        // window.
        hideWaitDialog();
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
        showWaitDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideWaitDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showException(String msg) {
        showToast(msg);
    }

    @Override
    public void showNetError() {
        showToast("网络异常，请检查网络");
    }

    @Override
    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public WaitDialog showWaitDialog(String text) {
        // A finishing activity gets no dialog and null is returned, so callers must allow for
        // null.
        if (isFinishing()) {
            return null;
        }
        // The dialog is created on first use and reused; hideWaitDialog drops it, so the next show
        // builds a new one.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this, R.style.dialog_waiting);
        }
        waitDialog.setMessage(text);
        waitDialog.show();
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
        showToast("网络已断开");
    }
}
