/*
 * Edits five on/off feature switches and a numeric interval kept in the zrq_share.pref preference
 * file. initViewsAndEvents reads each stored value, with its default, into a field and sets the
 * matching toggle. Each toggle click flips its field, and saveParam writes all six values back and
 * closes the screen. Nothing is stored until save, so leaving any other way discards the changes.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.BaseActivity;

public class FunctionManagerActivity extends BaseActivity {

    /**
     * Each flag mirrors its toggle's checked state: both start from the same stored value, and
     * each click flips both.
     */
    boolean isOpenRun;
    boolean isOpenWalk;
    boolean isOpenWalkWifi;
    boolean isOpenCustody;
    boolean isOpenAutoCaiji;
    @Bind(R.id.tg_run)
    ToggleButton    tg_run;
    @Bind(R.id.tg_walk)
    ToggleButton    tg_walk;
    @Bind(R.id.tg_walk_wifi)
    ToggleButton    tg_walk_wifi;
    @Bind(R.id.tg_custody)
    ToggleButton    tg_custody;
    @Bind(R.id.tg_auto_caiji)
    ToggleButton tg_auto_caiji;
    @Bind(R.id.tx_auto_caiji_times)
    EditText tx_auto_caiji_times;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_fm;
    }

    @Override
    protected void initViewsAndEvents() {
        setActionBarTitle("功能设置");
        // Defaults when a key is absent: run, walk and walk-wifi start on, custody and auto caiji
        // start off, and the interval is 60.
        isOpenRun = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isOpenRun", true);
        isOpenWalk = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isOpenWalk", true);
        isOpenWalkWifi = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isOpenWalkWifi", true);
        isOpenCustody = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isOpenCustody", false);
        // The key is spelled isOpenAutoCaiJi here and in saveParam. Both must change together, or
        // the stored flag is no longer found.
        isOpenAutoCaiji = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isOpenAutoCaiJi", false);
        int autoCaijitimes = PreferenceHelper.readInt(this, "zrq_share.pref", "AutoCaijiTimes", 60);
        tg_walk.setChecked(isOpenWalk);
        tg_walk_wifi.setChecked(isOpenWalkWifi);
        tg_custody.setChecked(isOpenCustody);
        tg_run.setChecked(isOpenRun);
        tg_auto_caiji.setChecked(isOpenAutoCaiji);
        tx_auto_caiji_times.setText(autoCaijitimes+"");
    }

    @OnClick(R.id.tg_run)
    void changeRun(){
        isOpenRun = !isOpenRun;
    }

    @OnClick(R.id.tg_walk)
    void changeWalk(){
        isOpenWalk = !isOpenWalk;
    }

    @OnClick(R.id.tg_auto_caiji)
    void isOpenAutoCaiji(){
        isOpenAutoCaiji = !isOpenAutoCaiji;
    }

    @OnClick(R.id.tg_walk_wifi)
    void changeWalkWifi(){
        isOpenWalkWifi = !isOpenWalkWifi;
    }

    @OnClick(R.id.tg_custody)
    void changeCustody(){
        isOpenCustody = !isOpenCustody;
    }

    @OnClick(R.id.btn_save)
    void saveParam(){
        PreferenceHelper.write(this,"zrq_share.pref","isOpenRun",isOpenRun);
        PreferenceHelper.write(this,"zrq_share.pref","isOpenWalk",isOpenWalk);
        PreferenceHelper.write(this,"zrq_share.pref","isOpenWalkWifi",isOpenWalkWifi);
        PreferenceHelper.write(this,"zrq_share.pref","isOpenCustody",isOpenCustody);
        PreferenceHelper.write(this,"zrq_share.pref","isOpenAutoCaiJi",isOpenAutoCaiji);
        // 60 is passed as the fallback for StringUtils.toInt, matching the default used when
        // loading.
        int times = StringUtils.toInt(tx_auto_caiji_times.getText().toString(),60);
        PreferenceHelper.write(this,"zrq_share.pref","AutoCaijiTimes",times);
        // finish runs right after the toast, so the message stays visible over the previous
        // screen.
        showToast("保存成功");
        finish();
    }

}
