/*
 * Launch screen. onCreate shows the layout and gives a presenter this activity as its SplashView,
 * then asks for storage and coarse-location permissions. If the result is false the activity
 * finishes. Otherwise waitIn pauses two seconds on a background thread, configures logging, and
 * opens CustodyActivity when the stored has_login flag is set or LoginActivity when it is not,
 * finishing itself either way.
 */
package com.tortenix.cr.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meldafen.core.rx.RxPermissions;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.log4j.LogUtil;
import com.tortenix.cr.R;
import com.tortenix.cr.presenter.Presenter;
import com.tortenix.cr.presenter.impl.SplashPresenterImpl;
import com.tortenix.cr.utils.Utils;
import com.tortenix.cr.view.SplashView;

import rx.functions.Action1;

/**
 * 欢迎界面.
 */
public class SplashActivity extends Activity implements SplashView {

    TextView splashVersionName;
    TextView splashCopyright;

    private Presenter mSplashPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_splash);

        // The views are looked up before initViewsAndEvents because the presenter may call
        // initializeViews, which writes to them.
        splashVersionName = (TextView)findViewById(R.id.splash_version_name);
        splashCopyright = (TextView)findViewById(R.id.splash_copyright);

        initViewsAndEvents();
        RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            SplashActivity.this.finish();
                        }else {
                            waitIn();
                        }
                    }
                });
    }

    protected void initViewsAndEvents() {
        mSplashPresenter = new SplashPresenterImpl(this,this);
        mSplashPresenter.initialized();
    }

    @Override
    public void waitForAWhile() {
    }

    @Override
    public void initializeViews(String versionName, String splashtext) {
        splashVersionName.setText(versionName);
        splashCopyright.setText(splashtext);
    }

    public void waitIn() {
    	new Thread(new Runnable() {
			@Override
			public void run() {
                 try {
					// An interrupt only shortens the pause; the exception is ignored and routing
					// continues.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}  
				LogUtil.configLog(Utils.getLogPath(SplashActivity.this));  
				// If the activity was closed during the wait, no next screen is started.
				if (isFinishing()) {
					return;
				}
                if(PreferenceHelper.readBoolean(SplashActivity.this, "zrq_share.pref","has_login",false)) {
                	 readyGoThenKill(CustodyActivity.class);
                }else{
                	readyGoThenKill(LoginActivity.class);
                }
			}
    	}).start();   

    }

    protected void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing Back on the next screen
        // does not return here.
        finish();
    }
}
