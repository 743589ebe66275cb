/*
 * Collects a new user's profile and hands it to a presenter to save. Name, email and mobile are
 * typed in a separate input activity started for a result, and onActivityResult writes the text
 * back according to the request code. Gender comes from an action sheet, and birthday, height and
 * weight come from pickers that write straight into their text views. The text views hold the
 * form's values, except gender, which is kept as an int. The save menu item reads them all and
 * calls the presenter, which answers through the progress, message and success methods.
 */
package com.tortenix.cr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.third.datepicker.picker.DatePicker;
import com.meldafen.core.third.datepicker.picker.NumberPicker;
import com.meldafen.core.third.datepicker.picker.OptionPicker;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.view.ActionSheet;
import com.tortenix.cr.R;
import com.tortenix.cr.presenter.RegisterUserInfoPresenter;
import com.tortenix.cr.presenter.impl.RegisterUserInfoPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.RegisterUserInfoView;

import java.util.Date;

public class RegisterUserInfoActivity extends BaseActivity implements RegisterUserInfoView {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;

    /**
     * Created in initViewsAndEvents and released in onDestroy. saveAction expects it to be set
     * already.
     */
    private RegisterUserInfoPresenter registerUserInfoPresenter;

    @OnClick(R.id.rl_name)
    void nameAction() {
        // The screen title goes under "title", and the typed text comes back under "input".
        // REQUEST_NAME sends that text to tvName.
        Bundle bd = new Bundle();
        bd.putString("title", "姓名");
        readyGoForResult(InputActivity.class, REQUEST_NAME, bd);
    }

    // 0 = not chosen, 1 = male, 2 = female
    private int gender = 0;

    @OnClick(R.id.rl_gender)
    void genderAction() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("男", "女")
            .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // Index 0, the first listed option, means male and any other index means
                    // female. Only this callback changes gender, and onDismiss leaves it as it is.
                    tvGender.setText(index == 0 ? "男" : "女");
                    if (index == 0) {
                        gender = 1;
                    }else {
                        gender = 2;
                    }
                }
            }).show();
    }

    @OnClick(R.id.rl_birthday)
    void birthdayAction() {
        // today[0] is used as the last year the picker offers, so birthdays run from 1900 up to
        // that year.
        int[] today = DateUtils.getDate();
        DatePicker picker = new DatePicker(this);
        picker.setRange(1900, today[0]);// 年份范围
        picker.setSelectedDate(new Date());
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The text built by DateUtils is what saveAction later sends as the birthday, so
                // this format is the one the presenter receives.
                String birthday = DateUtils.convertDatePickDateString(year, month, day);
                tvBirthday.setText(birthday);
            }
        });
        picker.show();
    }

    @OnClick(R.id.rl_height)
    void heightAction() {
        NumberPicker picker = new NumberPicker(this);
        picker.setLabel("CM");
        // Heights run from 30 to 250 with 175 preselected. The option string shown in tvHeight is
        // later parsed back with StringUtils.toInt in saveAction.
        picker.setRange(30, 250);
        picker.setSelectedItem(175);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option, int selectedIndex) {
                tvHeight.setText(option);
            }
        });
        picker.show();
    }

    @OnClick(R.id.rl_weight)
    void weightAction() {
        NumberPicker picker = new NumberPicker(this);
        picker.setLabel("KG");
        // Weights run from 5 to 250 with 50 preselected, and the value is parsed back the same way
        // as height.
        picker.setRange(5, 250);
        picker.setSelectedItem(50);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option, int selectedIndex) {
                tvWeight.setText(option);
            }
        });
        picker.show();
    }

    @OnClick(R.id.rl_email)
    void emailAction() {
        Bundle bd = new Bundle();
        bd.putString("title", "邮箱");
        // Email and mobile also send an input_type so the input screen can choose a keyboard. The
        // name request sends none.
        bd.putInt("input_type", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        readyGoForResult(InputActivity.class, REQUEST_EMAIL, bd);
    }

    @OnClick(R.id.rl_mobile)
    void mobileAction() {
        Bundle bd = new Bundle();
        bd.putString("title", "电话");
        bd.putInt("input_type", InputType.TYPE_CLASS_PHONE);
        readyGoForResult(InputActivity.class, REQUEST_MOBILE, bd);
    }

    /**
     * These codes tell onActivityResult which of the three fields the returned text belongs to.
     */
    public final static int REQUEST_NAME = 1;
    public final static int REQUEST_EMAIL = 2;
    public final static int REQUEST_MOBILE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored unless the input screen returned OK with extras. An empty string
        // also leaves the field alone, so backing out or submitting nothing keeps the earlier
        // value.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            String input = data.getExtras().getString("input");
            if (StringUtils.isEmpty(input)) {
                return;
            }
            if (requestCode == REQUEST_NAME) {
                tvName.setText(input);
            }else if (requestCode == REQUEST_EMAIL) {
                tvEmail.setText(input);
            }else if (requestCode == REQUEST_MOBILE) {
                tvMobile.setText(input);
            }
        }
    }

    void saveAction(){
        // Fields the user never touched are sent with their current text, and gender is 0 when it
        // was not chosen. Checking the values is left to the presenter's validateUpdateUserInfo.
        registerUserInfoPresenter.validateUpdateUserInfo(tvName.getText().toString(),
                tvBirthday.getText().toString(),
                gender,
                StringUtils.toInt(tvHeight.getText().toString()),
                StringUtils.toInt(tvWeight.getText().toString()),
                tvMobile.getText().toString(),
                tvEmail.getText().toString());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_user_info_manage;
    }

    @Override
    protected void initViewsAndEvents() {
        registerUserInfoPresenter = new RegisterUserInfoPresenterImpl(this);

        // saveAction is reached only through this menu item, so without a toolbar the form cannot
        // be submitted.
        if (mToolbar != null) {
            setActionBarTitle("个人资料");    
            mToolbar.inflateMenu(R.menu.menu_save);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.item_action) {
                        saveAction();
                        return true;
                    }
                    return false;
                }
            });
        }

        // The network check only shows a warning. The screen stays open and saving is still
        // possible.
        if(!NetUtils.isNetworkAvailable(this)){
            showToast("网络不可用");
        }
    }

    @Override
    public void showProgress() {
        showLoading("保存中...");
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
    public void registerUserInfoSuccess() {
        // On success the screen closes without setting a result for the caller.
        finish();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before initViewsAndEvents
        // has created the presenter.
        if (registerUserInfoPresenter != null)
        registerUserInfoPresenter.onDestroy();
        super.onDestroy();
    }
}
