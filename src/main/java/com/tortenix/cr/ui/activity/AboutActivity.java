/*
 * Shows the installed version name and compares the installed version code with one held in shared
 * preferences. checkVersion reads the stored code, and if it is larger it opens a yes/no dialog.
 * Choosing yes calls update, which reads a stored package path and passes it to UpdateService. If
 * that path is empty, update shows a failure toast instead. Choosing no only dismisses the dialog.
 */
package com.tortenix.cr.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.SystemTool;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.api.service.UpdateService;
import com.tortenix.cr.ui.base.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
    @Bind(R.id.tv_app_info)
    TextView tv_app_info;
    @Override
    protected void initViewsAndEvents() {

        String name = SystemTool.getAppVersionName(this);
        tv_app_info.setText("好朋友心电监护" + name);
    }

    @OnLongClick(R.id.rl_app_info)
    boolean introduce() {
        return  true;
    }

    @OnClick(R.id.rl_check_version)
    void checkVersion(){

        // 已保存的服务端版本号与当前安装版本比较
        int newVersion = PreferenceHelper.readInt(EcgCRApplication.context(), "zrq_share.pref", "key_apk_version", 30);
        // When no code has been stored, the default 30 is used. So an installed code of 25 still
        // offers an update, while an installed code of 30 or more shows the up-to-date toast.
        if (newVersion > SystemTool.getAppVersionCode(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("好朋友心电监护有新版本，是否更新 。")
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    update();
                }
            }).show();
        } else {
            showToast("当前版本是最新版本");
        }
    }

    private void update() {
        String path = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "key_apk_path", "");
        // A missing path falls back to the empty default, so the user gets the failure toast and
        // no service is started.
        if (!StringUtils.isEmpty(path)){
            UpdateService.startActionUpdate(EcgCRApplication.context(), path);}else
        {
            showToast("更新失败");
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_about;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }
}
