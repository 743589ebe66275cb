/*
 * Login screen that takes either typed credentials or a scanned code and passes both to a
 * LoginPresenter, which answers through the LoginView callbacks below. The presenter is created in
 * initViewsAndEvents, and the click handlers and onActivityResult depend on it being set by then.
 * Launching the scanner and handling its result share request code 100.
 */
package com.tortenix.cr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.zxing.scanner.CaptureActivity;
import com.tortenix.cr.R;
import com.tortenix.cr.presenter.LoginPresenter;
import com.tortenix.cr.presenter.impl.LoginPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.LoginView;

public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Package-private so the binder in the same package can assign it directly.
     */
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_pwd)
    EditText etPwd;

    @OnClick(R.id.btn_login)
    void login() {
        // Typed credentials go with 0 as the third argument, while the scan path sends empty
        // strings with the scanned ID in that slot.
        mLoginPresenter.validateCredentials(etAccount.getText().toString(),
                etPwd.getText().toString(), 0);
    }

    @OnClick(R.id.open_scanner)
    void openScanner() {
        // Request code 100 must match the check in onActivityResult, or the scan result is
        // ignored.
        readyGoForResult(CaptureActivity.class, 100);
    }

    @OnClick(R.id.btn_register)
    void register() {
        readyGo(RegisterActivity.class);
    }

    @OnClick(R.id.tv_forget_pwd)
    void forgetPwd() {
        readyGo(ForgetPwdActivity.class);
    }

    private LoginPresenter mLoginPresenter = null;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_login;
    }

    @Override
    protected void initViewsAndEvents() {

        mLoginPresenter = new LoginPresenterImpl(this);


        if (tvTitle != null) {
            tvTitle.setText("登录");
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginPresenter != null) {
            mLoginPresenter.onDestroy();
        }
    }

    @Override
    public void showProgress() {
        showLoading("加载中...");
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void loginSuccess() {
        readyGoThenKill(CustodyActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // For a result of "a=1&ID=42", the string splits into "a=1" and "ID=42". The first
            // segment containing "ID=" is split only at its first '=', so any later '=' stays in
            // the value. Here that gives "42", which is sent as the third argument.
            String strParams[] = scanResult.split("&");
            if (strParams != null) {
                for (String params : strParams) {
                    if (params.contains("ID=")) {
                        String ID = params.split("=", 2)[1];
                        mLoginPresenter.validateCredentials("", "", StringUtils.toInt(ID, 0));
                        break;
                    }
                }
            }

        }
    }
}
