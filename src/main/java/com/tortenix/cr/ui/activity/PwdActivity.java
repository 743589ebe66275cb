/*
 * Collects a new password typed twice and passes it to a PwdPresenter, together with the account
 * and old password received through the starting extras. The presenter reports back through the
 * ModifyPwdView callbacks, and modifySuccess calls clearToTop before opening LoginActivity.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.base.BaseAppManager;
import com.meldafen.core.netstatus.NetUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.presenter.PwdPresenter;
import com.tortenix.cr.presenter.impl.PwdPresenterImpl;
import com.tortenix.cr.ui.base.NobarBaseActivity;
import com.tortenix.cr.view.ModifyPwdView;

/**
 * 设置密码页面
 *
 */
public class PwdActivity extends NobarBaseActivity implements ModifyPwdView {

	public static final String KEY_ACCOUT = "key_accout";
	public static final String KEY_OLDPWD = "key_old_pwd";
	@Bind(R.id.et_pwd)
	EditText etPwd;
	@Bind(R.id.et_pwd_again)
	EditText etPwdAgain;

	@OnClick(R.id.tv_register)
	void registerAction() {
		BaseAppManager.getInstance().clearToTop();
		readyGo(RegisterActivity.class);
	}

	@OnClick(R.id.btn_apply)
	void applyAction() {

		// No checks are done here; both texts go to the presenter as typed. pwdPresenter is
		// assigned only in initViewsAndEvents.
		pwdPresenter.validateParams(acount, oldPwd, etPwd.getText().toString(), etPwdAgain.getText().toString());

	}

	@OnClick(R.id.btn_back)
	void backAction() {
		finish();
	}

	private PwdPresenter pwdPresenter;
	private String acount;
	private String oldPwd;

	@Override
	protected void getBundleExtras(Bundle extras) {
		// Bundle.getString returns null for a missing key, and applyAction passes that null along.
		acount = extras.getString(KEY_ACCOUT);
		oldPwd = extras.getString(KEY_OLDPWD);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.aty_pwd;
	}

	@Override
	protected void initViewsAndEvents() {

		pwdPresenter = new PwdPresenterImpl(this);

		// The network check only shows a warning; the screen stays usable without a connection.
		if (!NetUtils.isNetworkAvailable(this)) {
			showToast("网络不可用");
		}

	}

	@Override
	public void initializeViews() {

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
		BaseAppManager.getInstance().clearToTop();
		readyGo(LoginActivity.class);
	}
}
