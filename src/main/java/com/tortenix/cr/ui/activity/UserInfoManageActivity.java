/*
 * Lets the user view and edit one member's profile: name, gender, birthday, height, weight, email
 * and mobile. getBundleExtras loads the member by the fid extra or starts a new one, and
 * initializeViews fills the rows from it. Each row click then edits the in-memory member through a
 * picker, an action sheet or InputActivity, whose result returns through onActivityResult. The
 * save menu item hands the member to the presenter as an add or an update, and vSuccess syncs
 * Constant.users for the logged-in patient before closing.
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
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.view.ActionSheet;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.dbhelper.MemberDbHelper;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.presenter.UserInfoPresenter;
import com.tortenix.cr.presenter.impl.UserInfoPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.UserInfoManageView;

import java.util.Date;

public class UserInfoManageActivity extends BaseActivity implements UserInfoManageView{
	
	/**
	 * Request codes for InputActivity. onActivityResult uses them to decide which field the
	 * returned text goes into, so each must stay distinct.
	 */
	public static final int REQUEST_NAME=1;
	public static final int REQUEST_EMAIL=2;
	public static final int REQUEST_MOBILE=3;
	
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
	
	private UserInfoPresenter userInfoPresenter;
	
	/**
	 * The record being edited. Every action and the save read it, so getBundleExtras must set it
	 * before initializeViews runs or any row is clicked.
	 */
	private Member member;
	/**
	 * Set when no stored member matched the fid. It selects the add call over the update and the
	 * new-member title.
	 */
	private boolean isAdd=false;
	
	@OnClick(R.id.rl_name)
	void nameAction(){
		// The title and the current name are passed to InputActivity under "title" and
		// "value_text". An empty name is left out, so the input starts blank.
		Bundle bd = new Bundle();
		bd.putString("title", "姓名");
		if (!StringUtils.isEmpty(member.getName())) {
			bd.putString("value_text", member.getName());
		}
		readyGoForResult(InputActivity.class, REQUEST_NAME, bd);
	}
	
	@OnClick(R.id.rl_gender)
	void genderAction(){
		ActionSheet.createBuilder(this, getSupportFragmentManager())
		.setCancelButtonTitle("取消")
		.setOtherButtonTitles("男","女")
		.setCancelableOnTouchOutside(true)
		.setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {}

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            	// Action-sheet indexes start at 0, so the first option is stored as gender 1 and
            	// the second as 2. These are the same codes initializeViews turns back into
            	// labels; for example, tapping the second option gives index 1, which is stored as
            	// 2.
            	member.setGender(index+1);
            	tvGender.setText((index == 0 ? "男" : "女"));
            }
        }).show();
	}
	
	@OnClick(R.id.rl_birthday)
	void birthdayAction(){
		 // Selectable years run from 1900 up to the first value returned by DateUtils.getDate(),
		 // with the current date preselected.
		 int[] today=DateUtils.getDate();
		 DatePicker picker = new DatePicker(this);
	     
		 picker.setRange(1900,today[0]);
		 picker.setSelectedDate(new Date());
	     picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
			 @Override
			 public void onDatePicked(String year, String month, String day) {
				 // The member stores the birthday string, but the row shows the age derived from
				 // it rather than the date.
				 String birthday=DateUtils.convertDatePickDateString(year, month, day);
				 member.setBirthday(birthday);
				 tvBirthday.setText(DateUtils.getAge(birthday)+"");
			 }
	     });
	     picker.show();
	}
	
	@OnClick(R.id.rl_height)
	void heightAction(){
		NumberPicker picker = new NumberPicker(this);
        picker.setLabel("CM");
        picker.setRange(30,250);
        picker.setSelectedItem(175);
        // Options span 30 to 250 with 175 preselected. The chosen option text is parsed to an int
        // for the member and shown unchanged in the row.
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option, int selectedIndex) {
				member.setHeight(StringUtils.toInt(option));
				tvHeight.setText(option);
			}
        });
        picker.show();
	}
	
	@OnClick(R.id.rl_weight)
	void weightAction(){
		NumberPicker picker = new NumberPicker(this);
        picker.setLabel("KG");
        picker.setRange(5, 250);
        picker.setSelectedItem(50);
        // Same flow as height, with a 5 to 250 range and 50 preselected.
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option, int selectedIndex) {
				member.setWeight(StringUtils.toInt(option));
				tvWeight.setText(option);
			}
        });
        picker.show();
	}
	
	@OnClick(R.id.rl_email)
	void emailAction(){
		Bundle bd = new Bundle();
		bd.putString("title", "邮箱");
		if (!StringUtils.isEmpty(member.getEmail())) {
			bd.putString("value_text", member.getEmail());
		}
		// Unlike the name editor, this one also passes the email-address input type under
		// "input_type".
		bd.putInt("input_type", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		readyGoForResult(InputActivity.class, REQUEST_EMAIL, bd);
	}
	
	@OnClick(R.id.rl_mobile)
	void mobileAction(){
		Bundle bd = new Bundle();
		bd.putString("title", "电话");
		if (!StringUtils.isEmpty(member.getMobile())) {
			bd.putString("value_text", member.getMobile());
		}
		bd.putInt("input_type", InputType.TYPE_CLASS_PHONE);
		readyGoForResult(InputActivity.class, REQUEST_MOBILE, bd);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is applied only when it is RESULT_OK, carries extras and has a non-empty
		// "input". A cancelled or blank result leaves the member and the rows as they were.
		if (resultCode == RESULT_OK&&data!=null&&data.getExtras()!=null) {
			String input = data.getExtras().getString("input");
			if(!StringUtils.isEmpty(input)){
				if (requestCode == REQUEST_NAME) {
					member.setName(input);
					tvName.setText(input);
				}else if (requestCode == REQUEST_EMAIL) {
					member.setEmail(input);
					tvEmail.setText(input);
				}else if (requestCode == REQUEST_MOBILE) {
					member.setMobile(input);
					tvMobile.setText(input);
				}
			}
		}
	}
	
	@Override
	protected void getBundleExtras(Bundle extras) {
		// Bundle.getInt yields 0 when "fid" is absent, so a missing extra is looked up as fid 0.
		int fid=extras.getInt("fid");
		member=MemberDbHelper.getInstance(this).findMemberByFid(fid);
		// When no stored member exists for this fid, an empty Member is used and isAdd is set.
		// That flag switches both the title and the save call.
		if(member==null){
			isAdd=true;
			member = new Member();
		}
	}
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.aty_user_info_manage;
	}
	
	@Override
	protected void initViewsAndEvents() {
		userInfoPresenter=new UserInfoPresenterImpl(this);
		userInfoPresenter.initialized();
	}
	
	@Override
	protected void onDestroy() {
		// The presenter is only created in initViewsAndEvents, so it may still be null here. It is
		// released before the base class tears the activity down.
		if(userInfoPresenter!=null){
			userInfoPresenter.onDestroy();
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
	public void initializeViews() {
		if (mToolbar != null) {
			mToolbar.inflateMenu(R.menu.menu_save);
			mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					boolean handled = false;
					switch (item.getItemId()) {
						// The save item sends the current member to the presenter as a new family
						// member when isAdd is set, or as an update otherwise. Other menu items
						// return false and are left unhandled.
						case R.id.item_action:
							if(isAdd){
								userInfoPresenter.addFamilyMember(member);
							}else{
								userInfoPresenter.updateUserInfo(member);
							}
							handled = true;
							break;
					}
					return handled;
				}
			});
	    }
		if(isAdd){
			setActionBarTitle("新增亲友");
		}else{
			// An existing member whose fid equals the patientId stored in preferences is the
			// account holder and gets the account title. Any other existing member gets the
			// relatives title.
			String patientId = PreferenceHelper.readString(EcgCRApplication.context(), 
					"zrq_share.pref", "patientId","");
			if(member.getFid()==StringUtils.toInt(patientId)){
				setActionBarTitle("账户管理");
			}else{
				setActionBarTitle("亲友管理");
			}
		}
		if(!StringUtils.isEmpty(member.getName())){
			tvName.setText(member.getName());
		}
		// Gender codes 1 and 2 map to the two labels; any other code leaves the row's layout text.
		// Height and weight below likewise show only nonzero values.
		if(StringUtils.toInt(member.getGender())==1){
			tvGender.setText("男");
		}else if(StringUtils.toInt(member.getGender())==2){
			tvGender.setText("女");
		}
		if(!StringUtils.isEmpty(member.getBirthday())){
			tvBirthday.setText(DateUtils.getAge(member.getBirthday())+"");
		}
		if(StringUtils.toInt(member.getHeight())!=0){
			tvHeight.setText(StringUtils.toInt(member.getHeight())+"");
		}
		if(StringUtils.toInt(member.getWeight())!=0){
			tvWeight.setText(StringUtils.toInt(member.getWeight())+"");
		}
		if(!StringUtils.isEmpty(member.getEmail())){
			tvEmail.setText(member.getEmail());
		}
		if(!StringUtils.isEmpty(member.getMobile())){
			tvMobile.setText(member.getMobile());
		}
		// Being offline only triggers a toast; the screen still opens and can be edited.
		if(!NetUtils.isNetworkAvailable(this)){
			showToast("网络不可用");
		}
	}
	
	@Override
	public void vSuccess() {
		// Constant.users is updated only when it exists and the saved member's fid matches the
		// stored patientId. This keeps the shared logged-in user in step with the saved profile,
		// with height and weight turned into strings for it. The activity finishes in every case.
		if(Constant.users!=null){
			String patientId = PreferenceHelper.readString(EcgCRApplication.context(), 
					"zrq_share.pref", "patientId","");
			if(StringUtils.toInt(member.getFid())==StringUtils.toInt(patientId)){
				Constant.users.setBirthday(member.getBirthday());
				Constant.users.setEmail(member.getEmail());
				Constant.users.setHeight(member.getHeight()+"");
				Constant.users.setWeight(member.getWeight()+"");
				Constant.users.setMobile(member.getMobile());
				Constant.users.setPatientName(member.getName());
				Constant.users.setPatientSex(member.getGender());
			}
		}
		finish();
	}
}
