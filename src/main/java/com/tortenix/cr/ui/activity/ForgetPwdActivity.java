/*
 * Drives a password-reset screen. A presenter built in initViewsAndEvents is asked to send a
 * dynamic password for the typed mobile number, and it reports back through loading,
 * dismissLoading and showMessage. Once a dynamic password has been entered, applyAction hands the
 * number and that password to PwdActivity in a bundle. The presenter is released in onDestroy.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.presenter.ForgetPwdPresenter;
import com.tortenix.cr.presenter.impl.ForgetPwdPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.ForgetPwdView;

/**
 * @ClassName: ForgetPwdActivity
 * @Description: 修改密码
 */
public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView {

    @Bind(R.id.et_mobile)
    EditText   etMobile;
    @Bind(R.id.et_dynamic_pwd)
    EditText   etDynamicPwd;
    private ForgetPwdPresenter forgetPwdPresenter;
    /**
     * Holds the number captured at the last obtain click. applyAction sends this value rather than
     * the current field text, so editing the number afterwards does not change what is passed on.
     */
    private String             mobile;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_forget_pwd;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        forgetPwdPresenter = new ForgetPwdPresenterImpl(this);

        if (tvTitle != null) {
            tvTitle.setText("修改密码");
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }

    }

    @OnClick(R.id.tv_register)
    void registerAction() {
        readyGoThenKill(RegisterActivity.class);
    }

    @OnClick(R.id.btn_obtain_daynamic_pwd)
    void obtainDaynamicPwd() {
        mobile = etMobile.getText().toString();
        forgetPwdPresenter.forgetPwd(mobile);
    }

    @OnClick(R.id.btn_apply)
    void applyAction() {

        // Only an empty dynamic-password field is rejected; its content is not checked here.
        if (StringUtils.isEmpty(etDynamicPwd.getText().toString())) {
            showToast("请先获取动态密码");
        } else {
            Bundle bd = new Bundle();
            bd.putString("key_accout", mobile);
            bd.putString("key_old_pwd", etDynamicPwd.getText().toString());
            readyGo(PwdActivity.class, bd);
        }

    }

    @OnClick(R.id.btn_back)
    void backAction() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guards the case where the presenter was never created, and releases it before the
        // superclass teardown.
        if (forgetPwdPresenter != null) {
            forgetPwdPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void loading(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void success() {

    }
}
