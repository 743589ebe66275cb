/*
 * Edits two timed intervals kept in a shared preference file: a report interval and a second
 * interval under the auto_xl keys. Each interval is a number plus a unit index into units.
 * initViewsAndEvents loads both pairs into the views, and each picker updates its own index field
 * as the user chooses. saveParam checks both numbers, writes all four values and finishes with
 * RESULT_OK.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.third.datepicker.picker.OptionPicker;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.BaseActivity;

public class AutoReportParamActivity extends BaseActivity{
    @Bind(R.id.tv_unit)
    TextView tv_unit;
    @Bind(R.id.tv_down_value)
    TextView tv_down_value;
    @Bind(R.id.tv_down_value_xy)
    TextView tv_down_value_xy;
    @Bind(R.id.tv_unit_xy)
    TextView tv_unit_xy;
    @Bind(R.id.et_auto_report)
    EditText et_auto_report;
    @Bind(R.id.et_auto_xy)
    EditText et_auto_xy;
    /**
     * The stored unit values are indexes into this array, so 0 is minutes, 1 is hours and 2 is
     * days.
     */
    private String[] units = {"分钟", "小时", "天"};
    /**
     * Selected unit indexes for the report interval and the second interval. Only the pickers or
     * the load in initViewsAndEvents change them, and saveParam writes them unchanged.
     */
    int unit,unitxy;

    @OnClick(R.id.ll_view_down)
    void viewDownAction() {
        OptionPicker picker = new OptionPicker(this, units);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option, int position) {
                tv_down_value.setText(option);
                unit = position;
                // For example, picking position 1 sets unit to 1, and the label shows the hours
                // string followed by the per-time suffix.
                tv_unit.setText(units[position] + "/次");

            }
        });
        picker.show();
    }

   @OnClick(R.id.ll_view_down_xy)
    void viewDownActionXy() {
        OptionPicker picker = new OptionPicker(this, units);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option, int position) {
                tv_down_value_xy.setText(option);
                unitxy = position;
                tv_unit_xy.setText(units[position] + "/次");

            }
        });
        picker.show();
    }

    @OnClick(R.id.btn_save)
    void saveParam(){

        // 仅用于校验输入是否为数字
        try {
            StringUtils.toFloat(et_auto_report.getText().toString());
            StringUtils.toFloat(et_auto_xy.getText().toString());
        } catch (Exception e) {
            showToast("格式不对，请重新输入");
            return;
        }

        // The numbers are stored as the raw text, not the parsed float, so an entry like "1.50"
        // reads back exactly as typed. The units are stored as ints.
        PreferenceHelper.write(this, "zrq_share.pref","auto_reports_times",et_auto_report.getText().toString());
        PreferenceHelper.write(this, "zrq_share.pref","auto_reports_times_unit",unit);
        PreferenceHelper.write(this, "zrq_share.pref","auto_xl_times",et_auto_xy.getText().toString());
        PreferenceHelper.write(this, "zrq_share.pref","auto_xl_times_unit",unitxy);
        showToast("添加成功");
        // RESULT_OK tells the starting activity that new values were saved. Invalid input returns
        // earlier, before any value is written or any result is set.
        setResult(RESULT_OK);
        finish();
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_auto_report;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        setActionBarTitle("定时报告设置");

        // With nothing saved, both unit indexes are 0, the report text shows "60" and the second
        // interval's text shows "0".
        unit = PreferenceHelper.readInt(this, "zrq_share.pref","auto_reports_times_unit",0);
        tv_unit.setText(units[unit]+ "/次");
        tv_down_value.setText(units[unit]);
        String time = PreferenceHelper.readString(this, "zrq_share.pref","auto_reports_times","60");
        et_auto_report.setText(time);


        unitxy = PreferenceHelper.readInt(this, "zrq_share.pref","auto_xl_times_unit",0);
        String  timexy = PreferenceHelper.readString(this, "zrq_share.pref","auto_xl_times","0");
        tv_unit_xy.setText(units[unitxy]+ "/次");
        tv_down_value_xy.setText(units[unitxy]);
        et_auto_xy.setText(timexy);
    }
}
