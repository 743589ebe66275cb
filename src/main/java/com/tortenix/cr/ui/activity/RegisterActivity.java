/*
 * First step of registration: takes an account and a password typed twice, hands them to a
 * RegisterPresenter, and on registerSuccess opens RegisterUserInfoActivity through
 * readyGoThenKill. The presenter reports progress and messages back through the RegisterView
 * methods.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.utils.WLoger;
import com.tortenix.cr.R;
import com.tortenix.cr.presenter.RegisterPresenter;
import com.tortenix.cr.presenter.impl.RegisterPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.RegisterView;

public class RegisterActivity extends BaseActivity implements RegisterView {

	@OnClick(R.id.btn_next_page)
	void nextPage() {

		// The texts reach the presenter unvalidated. registerPresenter is assigned only in
		// initViewsAndEvents.
		registerPresenter.validateRegister(etAccount.getText().toString(), etPwd.getText().toString(), etPwdAgain.getText().toString());

	}

	@OnClick(R.id.btn_pre_page)
	void back() {
		finish();
	}

	@Bind(R.id.et_account)
	EditText etAccount;
	@Bind(R.id.et_pwd)
	EditText etPwd;
	@Bind(R.id.et_pwd_again)
	EditText etPwdAgain;

	private RegisterPresenter registerPresenter;

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.aty_register;
	}

	@Override
	protected void initViewsAndEvents() {

		registerPresenter = new RegisterPresenterImpl(this);

		// tvTitle comes from BaseActivity and may be null, so the title is set only when that view
		// exists.
		if (tvTitle != null)
			tvTitle.setText("注册");

		if (!NetUtils.isNetworkAvailable(this)) {
			showToast("网络不可用");
		}

	}

	@Override
	protected void onDestroy() {

		// The presenter is still null if the activity is destroyed before initViewsAndEvents runs.
		// Its onDestroy is called before the base class tears down the activity.
		if (registerPresenter != null)
			registerPresenter.onDestroy();

		super.onDestroy();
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
	public void registerSuccess() {
		WLoger.debug("registerSuccess");
		readyGoThenKill(RegisterUserInfoActivity.class);
	}

}
