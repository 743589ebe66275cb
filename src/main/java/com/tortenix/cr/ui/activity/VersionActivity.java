/*
 * Shows the installed version name and picks between a download panel and a current-version panel
 * by comparing the stored version code with the installed one. install hands the saved APK path to
 * UpdateService.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.SystemTool;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.api.service.UpdateService;
import com.tortenix.cr.ui.base.BaseActivity;

public class VersionActivity extends BaseActivity {

    @Bind(R.id.rl_now_version)
    RelativeLayout rlnow;

    @Bind(R.id.ll_download)
    LinearLayout llDownload;

    @Bind(R.id.tv_versin_now)
    TextView tvVesrsionNow;

    @OnClick(R.id.btn_install)
    void install() {
        String mApkPath = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref",
                "key_apk_path", "");
        // An empty or absent key_apk_path means no downloaded package is known, so only a failure
        // toast is shown.
        if (!StringUtils.isEmpty(mApkPath)) {
            UpdateService.startActionUpdate(EcgCRApplication.context(), mApkPath);
        } else {
            showToast("更新失败");
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_version;
    }

    @Override
    protected void initViewsAndEvents() {
        tvVesrsionNow.setText(SystemTool.getAppVersionName(this));
        if (tvTitle != null) {
            tvTitle.setText("版本更新");
        }
        // When key_apk_version was never stored, the default 30 is used. An installed version code
        // of 29 then shows the download panel, while 30 or more shows the current-version panel.
        int systemVersion = PreferenceHelper.readInt(EcgCRApplication.context(), "zrq_share.pref",
                "key_apk_version", 30);
        if (systemVersion > SystemTool.getAppVersionCode(this)) {
            llDownload.setVisibility(View.VISIBLE);
            rlnow.setVisibility(View.GONE);
        }else {
            llDownload.setVisibility(View.GONE);
            rlnow.setVisibility(View.VISIBLE);
        }
    }
}
