/*
 * Settings screen that shows the stored account name and the cache size and keeps two toggle
 * preferences in the shared "zrq_share.pref" file. Its rows open the account, password, about,
 * parameter and upload screens. Views and handlers come from the generated binder, and
 * initViewsAndEvents then fills the toggles and labels from preferences. The wifiFavor toggle also
 * mirrors its value into the static Constant.IS_SPEEK. Clearing the cache deletes two folders off
 * the main thread and resets the size label afterwards.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.ui.base.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity {
	@Bind(R.id.tv_account)
	TextView tvAccount;
	@Bind(R.id.tv_cache)
	TextView tvCache;
	@Bind(R.id.tbtn_wifi_favor)
	ToggleButton tbtnWifiFavor;
	@Bind(R.id.tbtn_ble)
	ToggleButton tbtn_ble;       


	@OnClick(R.id.rl_accout)
	void accoutAction(){
		Bundle bd=new Bundle();
		// The stored patientId is a string that defaults to "0". It is converted to an int and
		// passed to the next screen under the key "fid".
		bd.putInt("fid", StringUtils.toInt(PreferenceHelper.readString(this, "zrq_share.pref", "patientId", "0")));
		readyGo(UserInfoManageActivity.class,bd);	
	}
	@OnClick(R.id.rl_modify_pwd)
	void modifyPwdAction(){
		readyGo(ModifyPwdActivity.class);
	}
	@OnClick(R.id.rl_remove_cache)
	void removeCacheAction(){
		removeCache();
	}
	@OnClick(R.id.rl_about)
	void aboutAction(){
		readyGo(AboutActivity.class);
	}
	@OnClick(R.id.rl_param_setting)
	void openParamSetting(){
		readyGo(ParamSettingActivity.class);
	}
	@OnClick(R.id.rl_quit)
	void quitAction(){
		// Result code 102 goes back to whichever activity started this one before it closes.
		setResult(102);
		finish();
	}
	@OnCheckedChanged(R.id.tbtn_wifi_favor)
	void wifiFavorChecked(CompoundButton buttonView, boolean isChecked) { 
		PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "IS_SPEEK", isChecked);
		// The preference and the static field are written together, so the current run and later
		// launches see the same value.
		com.tortenix.cr.common.Constant.IS_SPEEK = isChecked;  
	}  
	@OnCheckedChanged(R.id.tbtn_ble)
	void blechecked(CompoundButton buttonView, boolean isChecked) { 
		PreferenceHelper.write(EcgCRApplication.context(), "zrq_share.pref", "search_ble_type", isChecked);
	}  
	@OnClick(R.id.rl_system)
	void gotoUploadData(){
		readyGo(UploadDataActivity.class);
	}
	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.aty_settings;
	} 
	@Override
	protected void initViewsAndEvents() {
		if(tvTitle!=null){
			tvTitle.setText("设置");
		}
		// When nothing is stored, IS_SPEEK defaults to true and search_ble_type to false. If the
		// binder's listeners are already attached, a state change here fires the handlers, which
		// write the same values back.
		tbtnWifiFavor.setChecked(PreferenceHelper.readBoolean(EcgCRApplication.context(),
				"zrq_share.pref", "IS_SPEEK", true));
		tbtn_ble.setChecked(PreferenceHelper.readBoolean(EcgCRApplication.context(), "zrq_share.pref", "search_ble_type", false));
		tvCache.setText(getCache());
		tvAccount.setText(PreferenceHelper.readString(EcgCRApplication.context(),
				"zrq_share.pref", "account", ""));
	}
	private String getCache(){  
		File saveFolder = FileUtils.getSaveFolder("com.meldafen/cache");  
		long fileOrFilesSize = FileUtils.getFileOrFilesSize(saveFolder.getAbsolutePath());
		// Dividing by 1024.0 keeps the fraction: 3670016 bytes gives 3.5, which "#0.0" formats as
		// "3.5MB"; 0 bytes gives "0.0MB".
		double m = fileOrFilesSize/1024.0/1024.0;
		DecimalFormat fformat = new DecimalFormat("#0.0");    
		String string = fformat.format(m);   
		return string+"MB";
	} 
	private void removeCache() { 
		showLoading("正在清空缓存");
		// Deletes both the cache and the ecgdata folders, though getCache measures only the cache
		// folder. The work runs on the io scheduler, and results come back on the main thread so
		// the label and toast can be updated.
		Observable<Boolean> cacheObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				File saveFolder = FileUtils.getSaveFolder("com.meldafen/cache");
				FileUtils.clearFileOrFiles(saveFolder.getAbsolutePath());
				File saveFolder2 = FileUtils.getSaveFolder("com.meldafen/ecgdata");
				FileUtils.clearFileOrFiles(saveFolder2.getAbsolutePath());
				subscriber.onNext(true);
				subscriber.onCompleted();
			}
		});
		// The subscription is added to _subscriptions, which the base class holds, rather than
		// being dropped.
		_subscriptions.add(cacheObservable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						hideLoading();
						showToast("清空缓存失败");
					}

					@Override
					public void onNext(Boolean aBoolean) {
						hideLoading();
						if(aBoolean){
							tvCache.setText("0M");
							showToast("清空缓存成功");
						}else{
							showToast("清空缓存失败");
						}
					}
				}));
	}		
}
