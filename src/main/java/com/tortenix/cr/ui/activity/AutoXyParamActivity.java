/*
 * Edits one interval under the auto_xl keys, the same preference keys AutoReportParamActivity uses
 * for its second interval. Because of this, each screen shows what the other saved last.
 * initViewsAndEvents loads the text and the unit index, and the picker updates unit. saveParam
 * checks the number and writes both values before finishing with RESULT_OK.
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

public class AutoXyParamActivity extends BaseActivity{
    @Bind(R.id.tv_unit)
    TextView tv_unit;
    @Bind(R.id.tv_down_value)
    TextView tv_down_value;
    @Bind(R.id.et_auto_xy)
    EditText et_auto_xy;
    private String[] units = {"分钟", "小时", "天"};
    /**
     * Index into units for the chosen unit. It is 0 (minutes) when nothing is saved and is written
     * back as an int.
     */
    int unit;

    @OnClick(R.id.ll_view_down)
    void viewDownAction() {
        OptionPicker picker = new OptionPicker(this, units);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option, int position) {
                tv_down_value.setText(option);
                unit = position;
                tv_unit.setText(units[position] + "/次");

            }
        });
        picker.show();
    }

    @OnClick(R.id.btn_save)
    void saveParam(){

        // 仅用于校验输入是否为数字
        try {
            // If this conversion throws, a toast appears and the method returns before anything is
            // written or any result is set.
            StringUtils.toFloat(et_auto_xy.getText().toString());
        } catch (Exception e) {
            showToast("格式不对，请重新输入");
            return;
        }

        PreferenceHelper.write(this, "zrq_share.pref","auto_xl_times",et_auto_xy.getText().toString());
        PreferenceHelper.write(this, "zrq_share.pref","auto_xl_times_unit",unit);
        showToast("添加成功");
        setResult(RESULT_OK);
        finish();
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_auto_xy;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        setActionBarTitle("定时血压设置");

        // The unit index and text are read before the views are filled, and the text defaults to
        // "0" when no value has been saved.
        unit = PreferenceHelper.readInt(this, "zrq_share.pref","auto_xl_times_unit",0);

        String time = PreferenceHelper.readString(this, "zrq_share.pref","auto_xl_times","0");

        tv_unit.setText(units[unit]+ "/次");
        tv_down_value.setText(units[unit]);
        et_auto_xy.setText(time);
    }
}
