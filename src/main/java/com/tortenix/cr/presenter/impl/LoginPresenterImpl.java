/*
 * Runs the login screen. It checks the input, shows progress and sends the login request with an
 * RxJava subscriber. When the response reports success, that subscriber stores device and account
 * fields in the "zrq_share.pref" preferences and in UtilConstants, starts the user-info and
 * family-member requests, and tells the view that login succeeded. The user-info subscriber is
 * built before the login request is sent. It copies the patient profile into preferences, into a
 * new Users row, into Constant.users and into UtilConstants.institBean. onDestroy cancels only the
 * login subscriber.
 */
package com.tortenix.cr.presenter.impl;

import android.util.Log;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.DeviceUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.WLoger;
import com.meldafen.ecglib.constant.UtilConstants;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.interactor.LoginInteractor;
import com.tortenix.cr.interactor.MemberManageInteractor;
import com.tortenix.cr.interactor.impl.LoginInteractorImpl;
import com.tortenix.cr.interactor.impl.MemberManageInteractorImpl;
import com.tortenix.cr.model.bean.PatientInfo;
import com.tortenix.cr.model.dbhelper.UserDataDbHelper;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.model.gbean.Users;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.model.response.LoginResponse;
import com.tortenix.cr.presenter.LeftInteractor;
import com.tortenix.cr.presenter.LoginPresenter;
import com.tortenix.cr.view.LoginView;

import java.util.List;

import rx.Subscriber;

/**
 * 登录页面Presenter实现类：Presenter层，负责View层与Interactor层交互的业务逻辑;
 * 完成后调用View层方法更新UI.
 * 
 */
public class LoginPresenterImpl implements LoginPresenter{
	/**
	 * Receives every progress, message and loginSuccess call made by this presenter.
	 */
	private LoginView loginView;
	private LoginInteractor loginInteractor;
	private LeftInteractor leftInteractor;
	private MemberManageInteractor memberManageInteractor;
	/**
	 * Holds the subscriber for the latest login request. It is replaced on each
	 * validateCredentials call, and it is the one onDestroy cancels.
	 */
	private Subscriber<LoginResponse> subscriber;
	/**
	 * Created in validateCredentials before the login call, so the login onNext can pass it to
	 * getUserInfo.
	 */
	private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber;
	private Subscriber<GetPatientInfoResponse> lfsubscriber;

	/**
	 * The presenter builds its own interactor instances; only the view is supplied by the caller.
	 */
	public LoginPresenterImpl(LoginView loginView){
		this.loginView = loginView;
		leftInteractor =new LeftInteractorImpl();
		loginInteractor = new LoginInteractorImpl();
		memberManageInteractor =new MemberManageInteractorImpl();
	}
	
	/**
	 * Validates the input and starts the login request; the result arrives in
	 * loginResponseSubscriber.
	 */
	@Override
	public void validateCredentials(String username, String password,int patiendID) {
		// On pad builds the stored deviceMac is cleared before every attempt. Only a successful
		// response writes a new value, so after a failed attempt the key stays empty.
		if (UtilConstants.ISPAD) {
			PreferenceHelper.write(EcgCRApplication.context(),"zrq_share.pref", "deviceMac", "");
		}
		// A patiendID of 0 means an account login: both fields are required and the account is
		// saved. Any other id skips these checks and goes straight to the request.
		if (patiendID == 0) {
			if (StringUtils.isEmpty(username)) {
				loginView.showMessage("请输入账号");
				return;
			}
			if (StringUtils.isEmpty(password)) {
				loginView.showMessage("请输入密码");
				return;
			}
			// The typed account is saved before the server answers, so it is kept even if the
			// login then fails.
			PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref","account", username);
		}
		loginView.showProgress();
		// Both subscribers are created fresh on every call, because an RxJava Subscriber stays
		// unsubscribed once cancelled and cannot be reused.
		subscriber = loginResponseSubscriber();
		getPatientInfoResponseSubscriber = getPatientInfoResponseSubscriber();
		loginInteractor.login(username, password,patiendID,subscriber);
	}

	@Override
	public void onDestroy() {
		// Cancels a pending login so that its callbacks no longer reach the view. The user-info
		// and member-list requests started after login are not cancelled here.
		if (subscriber != null && !subscriber.isUnsubscribed()) {
			subscriber.unsubscribe();
		}		
	}

	private Subscriber<LoginResponse> loginResponseSubscriber(){
		return new Subscriber<LoginResponse>(){

			@Override
			public void onCompleted() {
				loginView.hideProgress();
			}

			@Override
			public void onError(Throwable e) {
				WLoger.debug(e.getMessage());
				Log.e("", "", e);
				loginView.hideProgress();
				loginView.showMessage("网络异常，请重试");
				
			}

			@Override
			public void onNext(LoginResponse loginResponse) {
				// Progress is hidden here as well as in onCompleted, so the view is updated as
				// soon as the response arrives.
				loginView.hideProgress();
				//登录成功
				if (loginResponse.getResult() == 1) {
					//缓存相关信息
					UtilConstants.deviceMac = DeviceUtils.convertMacAddreess(loginResponse.getDeviceSn());
					// The device SN from the response is converted to a MAC and kept both in
					// UtilConstants and in preferences. Later reads use the static field or the
					// stored key.
					UtilConstants.deviceLeads = loginResponse.getDeviceLeads();
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref",	"deviceMac", UtilConstants.deviceMac);
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref",	"has_login", true);
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref",	"patientId", loginResponse.getID());
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref",	"token", loginResponse.getToken());
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref",	"userId", loginResponse.getUserID());
					// A login name from the server replaces the typed account only when it is
					// non-empty.
					if (!StringUtils.isEmpty(loginResponse.getLoginName())) {
						PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref","account", loginResponse.getLoginName());
					}
										
					UtilConstants.institBean.setFid(loginResponse.getID());
					UtilConstants.institBean.setUserID(loginResponse.getUserID());
					
					// Both follow-up requests are started without waiting, and loginSuccess is
					// called immediately. The view may therefore move on before the user info has
					// been saved.
					leftInteractor.getUserInfo(getPatientInfoResponseSubscriber);
					memberManageInteractor.fetchFamilyMemberList(getSubscriber());
					loginView.loginSuccess();
				}else {
					// Shows the server's message, or the generic failure text when that message is
					// empty.
					String msg = loginResponse.getMsg();
					if (StringUtils.isEmpty(msg)) {
						msg = "登录失败";
					}
					loginView.showMessage(msg);
				}
				
			}
			
		};
	}
	
	/**
	 * Every callback is empty, so the member list fetched after login is discarded by this
	 * presenter.
	 */
	private Subscriber<List<Member>> getSubscriber(){
		return new Subscriber<List<Member>>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				
			}

			@Override
			public void onNext(List<Member> favoriteList) {
				
			}
		};
	}
	/**
	 * Builds the subscriber that stores the patient profile. Errors are ignored, and only a
	 * non-null response with result 1 is used.
	 */
	private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber(){
		return new Subscriber<GetPatientInfoResponse>() {
			@Override
			public void onCompleted() {	
			}	
			@Override
			public void onError(Throwable e) {
			}
			@Override
			public void onNext(GetPatientInfoResponse getPatientInfoResponse) {
				if (getPatientInfoResponse!=null&&getPatientInfoResponse.getResult()==1) {
					//获取穿戴信息后保存数据
					PatientInfo patientInfo=getPatientInfoResponse.getPatientInfo();
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_name", patientInfo.getPatientName());
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_gender", patientInfo.getPatientSex());
					PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "user_birthday", patientInfo.getBirthday());
					WLoger.debug(patientInfo.toString());
					//向数据库存入相关信息
					Users users = new Users();
					users.setPatientId(patientInfo.getPatientId());
					users.setUserID(patientInfo.getUserID());
					users.setBirthday(patientInfo.getBirthday());
					// The token is read back from preferences; the login onNext wrote it before
					// this request was started.
					users.setToken(PreferenceHelper.readString(EcgCRApplication.context(),"zrq_share.pref","token"));
					users.setEmail(patientInfo.getEmail());
					// Height and weight are stored as strings by concatenating them with an empty
					// string.
					users.setHeight(""+patientInfo.getHeight());
					users.setWeight(""+patientInfo.getWeight());
					users.setMobile(patientInfo.getMobile());
					users.setEmail(patientInfo.getEmail());
					users.setPatientAccount(patientInfo.getPatientAccount());
					users.setPatientName(patientInfo.getPatientName());
					users.setPatientSex(patientInfo.getPatientSex());
					users.setPicturePath((String) patientInfo.getPicturePath());
					users.setOrgID(patientInfo.getOrgID());
					users.setOrgName(patientInfo.getOrgName());
					// The parent id is set to the patient's own id.
					users.setParentId(patientInfo.getPatientId());
					users.setType(1);
					// After the row is inserted, the same Users object becomes the shared
					// Constant.users.
					UserDataDbHelper.getInstance(EcgCRApplication.context()).insert(users);
					Constant.users = users;
					UtilConstants.institBean.setUserName(patientInfo.getPatientName());
					UtilConstants.institBean.setSex(patientInfo.getPatientSex());
					// Age is derived from the birthday string by DateUtils.getAge.
					UtilConstants.institBean.setAge(DateUtils.getAge(patientInfo.getBirthday()));
				}
					
			}
		};
	}
	
}
