/*
 * Edits alarm settings for heart rate, blood pressure and blood oxygen, plus the sound and shock
 * flags. initViewsAndEvents loads the saved values from the "zrq_share.pref" preferences into
 * fields and views. The toggle handlers keep the boolean fields and section visibility in step,
 * and the picker opened by openB fills systolic and diastolic. The toolbar save item calls
 * saveParam, which reads the text inputs, checks only the enabled sections, then writes every
 * value to preferences and to Constant's static fields before finishing with RESULT_OK.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldafen.core.third.datepicker.picker.BPPicker;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.ui.base.BaseActivity;

public class SetWaringParamActivity extends BaseActivity {
    @Bind(R.id.et_max_hr)
    EditText et_max_hr;
    @Bind(R.id.et_min_hr)
    EditText et_min_hr;
    @Bind(R.id.tx_xy)
    TextView tx_xy;
    @Bind(R.id.et_sp)
    EditText et_sp;
    @Bind(R.id.ll_hr)
    LinearLayout ll_hr;
    @Bind(R.id.ll_xy)
    LinearLayout ll_xy;
    @Bind(R.id.ll_sp)
    LinearLayout ll_sp;
    @Bind(R.id.tbtn_isopen_waring_hr)
    ToggleButton tbtn_isopen_waring_hr;
    @Bind(R.id.tbtn_isopen_waring_xy)
    ToggleButton tbtn_isopen_waring_xy;
    @Bind(R.id.tbtn_isopen_waring_sp)
    ToggleButton tbtn_isopen_waring_sp;
    @Bind(R.id.tbtn_iswaring_sound)
    ToggleButton tbtn_iswaring_sound;
    @Bind(R.id.tbtn_iswaring_shock)
    ToggleButton tbtn_iswaring_shock;
    /**
     * systolic and diastolic have no text input. They change only when loaded from preferences or
     * when a pair is picked in openB, so saveParam checks them as they stand.
     */
    int systolic;
    int diastolic;
    int maxHR;
    int minHR;
    int sp;
    /**
     * Each flag mirrors its toggle: it is set from preferences at start, then by the matching
     * handler, and saveParam reads it.
     */
    boolean isOpenWaringHR;
    boolean isOpenWaringXY;
    boolean isOpenWaringSP;
    boolean isOpenWaringSound;
    boolean isOpenWaringShock;


    /**
     * Showing ll_hr only while the toggle is checked keeps the heart-rate inputs visible just when
     * that alarm is on; the other two section toggles follow the same pattern.
     */
    @OnCheckedChanged(R.id.tbtn_isopen_waring_hr)
    void tbtn_isopen_waring_hr(CompoundButton compoundButton, boolean isChecked) {
        isOpenWaringHR = isChecked;
        if (isOpenWaringHR) {
            ll_hr.setVisibility(View.VISIBLE);
        } else {
            ll_hr.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged(R.id.tbtn_isopen_waring_xy)
    void tbtn_isopen_waring_xy(CompoundButton compoundButton, boolean isChecked) {
        isOpenWaringXY = isChecked;
        if (isOpenWaringXY) {
            ll_xy.setVisibility(View.VISIBLE);
        } else {
            ll_xy.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged(R.id.tbtn_isopen_waring_sp)
    void isOpenWaringSP(CompoundButton compoundButton, boolean isChecked) {
        isOpenWaringSP = isChecked;
        if (isOpenWaringSP) {
            ll_sp.setVisibility(View.VISIBLE);
        } else {
            ll_sp.setVisibility(View.GONE);
        }
    }

    /**
     * This toggle and the shock toggle have no section to show or hide; only the flag changes, and
     * it is stored on save.
     */
    @OnCheckedChanged(R.id.tbtn_iswaring_sound)
    void tbtn_iswaring_sound(CompoundButton compoundButton, boolean isChecked) {
        isOpenWaringSound = isChecked;
    }

    @OnCheckedChanged(R.id.tbtn_iswaring_shock)
    void tbtn_iswaring_shock(CompoundButton compoundButton, boolean isChecked) {
        isOpenWaringShock = isChecked;
    }

    /**
     * A new picker is built on every click. Both picked strings are parsed with 0 passed as the
     * default, and a 0 fails the blood-pressure check in saveParam when that alarm is on. The
     * label shows the raw strings joined by a slash, for example "130/85".
     */
    @OnClick(R.id.rl_xy)
    void openB() {
        BPPicker picker = new BPPicker(this);
        picker.setOnBpPickListener(new BPPicker.OnBpPickListener() {
            @Override
            public void onBPicked(String Shrink, String diastole) {
                systolic = StringUtils.toInt(Shrink, 0);
                diastolic = StringUtils.toInt(diastole, 0);
                tx_xy.setText(Shrink + "/" + diastole);
            }
        });
        picker.show();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_waring;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        setActionBarTitle("报警设置");
        // The save menu is added only when a toolbar exists; without one, no save item is set up
        // here.
        if (null != mToolbar) {
            mToolbar.inflateMenu(R.menu.menu_save);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean handled = false;
                    // Only item_action is consumed. Returning false for any other id leaves that
                    // item to be handled elsewhere.
                    switch (item.getItemId()) {
                        case R.id.item_action:
                            saveParam();
                            handled = true;
                            break;
                    }
                    return handled;
                }
            });
        }
        // Defaults when nothing is stored: every threshold is 0, the sound flag is true and the
        // other flags are false.
        systolic = PreferenceHelper.readInt(this, "zrq_share.pref", "waring_systolic", 0);
        sp = PreferenceHelper.readInt(this, "zrq_share.pref", "waring_sp", 0);
        diastolic = PreferenceHelper.readInt(this, "zrq_share.pref", "waring_diastolic", 0);
        minHR = PreferenceHelper.readInt(this, "zrq_share.pref", "waring_min_hearrate", 0);
        maxHR = PreferenceHelper.readInt(this, "zrq_share.pref", "waring_max_hearrate", 0);
        isOpenWaringHR = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isopen_waring_hr", false);
        isOpenWaringXY = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isopen_waring_xy", false);
        isOpenWaringSP = PreferenceHelper.readBoolean(this, "zrq_share.pref", "isopen_waring_sp", false);
        isOpenWaringSound = PreferenceHelper.readBoolean(this, "zrq_share.pref", "iswaring_sound", true);
        isOpenWaringShock = PreferenceHelper.readBoolean(this, "zrq_share.pref", "iswaring_shock", false);
        // setChecked fires the bound listeners only when the state actually changes. When the
        // stored value equals the toggle's current state, no handler runs, so the code below sets
        // each section's visibility explicitly.
        tbtn_isopen_waring_hr.setChecked(isOpenWaringHR);
        tbtn_isopen_waring_xy.setChecked(isOpenWaringXY);
        tbtn_isopen_waring_sp.setChecked(isOpenWaringSP);
        tbtn_iswaring_sound.setChecked(isOpenWaringSound);
        tbtn_iswaring_shock.setChecked(isOpenWaringShock);
        // Concatenating with "" turns each int into text, so an unset threshold shows as "0".
        et_max_hr.setText(maxHR + "");
        et_min_hr.setText(minHR + "");
        et_sp.setText(sp + "");
        // An unset pair shows as "0/0".
        tx_xy.setText(systolic + "/" + diastolic);
        if (isOpenWaringHR) {
            ll_hr.setVisibility(View.VISIBLE);
        } else {
            ll_hr.setVisibility(View.GONE);
        }
        if (isOpenWaringSP) {
            ll_sp.setVisibility(View.VISIBLE);
        } else {
            ll_sp.setVisibility(View.GONE);
        }
        if (isOpenWaringXY) {
            ll_xy.setVisibility(View.VISIBLE);
        } else {
            ll_xy.setVisibility(View.GONE);
        }
    }

    void saveParam() {
        // The text inputs are read only at save time, with 0 passed as the default for each value.
        maxHR = StringUtils.toInt(et_max_hr.getText().toString(), 0);
        minHR = StringUtils.toInt(et_min_hr.getText().toString(), 0);
        sp = StringUtils.toInt(et_sp.getText().toString(), 0);
        // Checks run in the order oxygen, heart rate, blood pressure, and only the first failure
        // shows a toast. Disabled sections are skipped, so their values are saved unchecked. For
        // example, with the heart-rate alarm on, min 120 and max 100 fail because minHR >= maxHR,
        // while min 50 and max 120 pass.
        if (isOpenWaringSP && sp <= 0) {
            showToast("血氧值非法，请重新设置");
        } else if (isOpenWaringHR && (maxHR <= 0 || minHR <= 0 || minHR >= maxHR)) {
            showToast("心率值非法，请重新设置");
        } else if (isOpenWaringXY && (diastolic <= 0 || systolic <= 0 || diastolic >= systolic)) {
            showToast("血压值非法，请重新设置");
        } else {
            // Every value is written, including those of disabled sections, so thresholds persist
            // when an alarm is switched off and on again.
            PreferenceHelper.write(this, "zrq_share.pref", "waring_sp", sp);
            PreferenceHelper.write(this, "zrq_share.pref", "waring_diastolic", diastolic);
            PreferenceHelper.write(this, "zrq_share.pref", "waring_systolic", systolic);
            PreferenceHelper.write(this, "zrq_share.pref", "waring_max_hearrate", maxHR);
            PreferenceHelper.write(this, "zrq_share.pref", "waring_min_hearrate", minHR);
            PreferenceHelper.write(this, "zrq_share.pref", "isopen_waring_hr", isOpenWaringHR);
            PreferenceHelper.write(this, "zrq_share.pref", "isopen_waring_xy", isOpenWaringXY);
            PreferenceHelper.write(this, "zrq_share.pref", "isopen_waring_sp", isOpenWaringSP);
            PreferenceHelper.write(this, "zrq_share.pref", "iswaring_sound", isOpenWaringSound);
            PreferenceHelper.write(this, "zrq_share.pref", "iswaring_shock", isOpenWaringShock);
            // The same values are also copied into Constant's static fields, alongside the stored
            // preferences.
            Constant.IS_OPENWRING_HR = isOpenWaringHR;
            Constant.IS_OPENWRING_XY = isOpenWaringXY;
            Constant.IS_OPENWRING_SP = isOpenWaringSP;
            Constant.IS_OPENWRING_SOUND = isOpenWaringSound;
            Constant.IS_OPENWRING_SHOCK = isOpenWaringShock;
            Constant.WARING_MAX_HR = maxHR;
            Constant.WARING_MIN_HR = minHR;
            Constant.WARING_DIASTOLIC = diastolic;
            Constant.WARING_SYSTOLIC =systolic;
            Constant.WARING_SP = sp;
            showToast("修改成功");
            // RESULT_OK is set only on this success path; any validation failure keeps the screen
            // open with its current values.
            setResult(RESULT_OK);
            finish();
        }

    }
}
