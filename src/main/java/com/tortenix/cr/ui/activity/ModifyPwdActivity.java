/*
 * Password change screen that forwards the three typed passwords to a ModifyPwdPresenter and shows
 * the outcome through the ModifyPwdView callbacks. The presenter is created and initialised in
 * initViewsAndEvents, before any click can reach applyAction. initializeViews sets the screen
 * title, and modifySuccess confirms with a toast and closes the screen.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.netstatus.NetUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.presenter.ModifyPwdPresenter;
import com.tortenix.cr.presenter.impl.ModifyPwdPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.ModifyPwdView;

public class ModifyPwdActivity extends BaseActivity implements ModifyPwdView {

    @Bind(R.id.et_oldpwd)
    EditText etOldpwd;
    @Bind(R.id.et_newPwd)
    EditText etNewPwd;
    @Bind(R.id.et_pwd_again)
    EditText etPwdAgain;

    @OnClick(R.id.btn_apply)
    void applyAction() {
        // The activity does no checking of its own; all three strings go to validateParams exactly
        // as typed, empty ones included.
        modifyPwdPresenter.validateParams(etOldpwd.getText().toString(),
                etNewPwd.getText().toString(), etPwdAgain.getText().toString());
    }

    private ModifyPwdPresenter modifyPwdPresenter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_modify_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        modifyPwdPresenter = new ModifyPwdPresenterImpl(this);
        modifyPwdPresenter.initlize();
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown runs; the null check covers a destroy
        // that happens before initViewsAndEvents created it.
        if (modifyPwdPresenter != null) {
            modifyPwdPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initializeViews() {
        setActionBarTitle("修改登录密码");
    }

    @Override
    public void showProgress() {
        showLoading("加载中");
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
    public void modifySuccess() {
        showToast("密码修改成功");
        finish();
    }

}
