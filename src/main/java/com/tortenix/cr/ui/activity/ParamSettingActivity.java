/*
 * Lets the user edit six numeric settings. initViewsAndEvents fills the inputs from the
 * zrq_share.pref preferences, falling back to fixed defaults. saveParam parses the inputs, copies
 * them into static fields of Constant and writes them to the same preference file under the same
 * keys before closing the screen.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.ui.base.BaseActivity;

public class ParamSettingActivity extends BaseActivity {

	@Bind(R.id.et_resting_times)
	EditText et_resting_times;
	@Bind(R.id.et_warmup_times)
	EditText et_warmup_times;
	@Bind(R.id.et_relax_times)
	EditText et_relax_times;
	@Bind(R.id.et_switch_times)
	EditText et_switch_times;
	@Bind(R.id.et_speek_space)
	EditText et_speek_space;

	@Bind(R.id.et_six_range)
	EditText et_six_range;

	@OnClick(R.id.btn_save)
	void saveParam() {
		// Only the first five inputs are checked here. If any of them is blank, a toast is shown
		// and nothing is changed.
		if (StringUtils.isEmpty(et_resting_times.getText().toString()) || StringUtils.isEmpty(et_warmup_times.getText().toString())
				|| StringUtils.isEmpty(et_relax_times.getText().toString()) || StringUtils.isEmpty(et_switch_times.getText().toString())
				|| StringUtils.isEmpty(et_speek_space.getText().toString())) {
			showToast("请将信息填写完整");
			return;
		}

		int resting_times = StringUtils.toInt(et_resting_times.getText().toString(), 0);
		int warmup_times = StringUtils.toInt(et_warmup_times.getText().toString(), 0);
		int relax_times = StringUtils.toInt(et_relax_times.getText().toString(), 0);
		int switch_times = StringUtils.toInt(et_switch_times.getText().toString(), 0);
		int speek_space = StringUtils.toInt(et_speek_space.getText().toString(), 0);

		int walk_range = StringUtils.toInt(et_six_range.getText().toString(), 0);

		Constant.resting_times = resting_times;
		// Only the Constant copies of warmup and relax are multiplied by 60, while the preferences
		// keep the typed numbers. Entering 10 stores 10 under warmup_times and sets
		// Constant.warmup_times to 600.
		Constant.warmup_times = warmup_times * 60;
		Constant.relax_times = relax_times * 60;
		Constant.switch_times = switch_times;
		Constant.speek_space = speek_space;

		Constant.walk_range = walk_range;

		// Storing the unscaled numbers lets initViewsAndEvents show them back exactly as typed, so
		// the factor of 60 is never applied twice.
		PreferenceHelper.write(this, "zrq_share.pref", "resting_times", resting_times);
		PreferenceHelper.write(this, "zrq_share.pref", "warmup_times", warmup_times);
		PreferenceHelper.write(this, "zrq_share.pref", "relax_times", relax_times);
		PreferenceHelper.write(this, "zrq_share.pref", "switch_times", switch_times);
		PreferenceHelper.write(this, "zrq_share.pref", "speek_space", speek_space);

		PreferenceHelper.write(this, "zrq_share.pref", "walk_range", walk_range);

		showToast("添加成功");
		finish();

	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.aty_paramsetting;
	}

	@Override
	protected void initViewsAndEvents() {
		setActionBarTitle("参数设置");

		// The defaults apply when no value has been saved yet: the inputs then show 60, 10, 10,
		// 300, 10 and 30. These reads fill only the inputs and leave Constant untouched.
		int resting_times = PreferenceHelper.readInt(this, "zrq_share.pref", "resting_times", 60);
		int warmup_times = PreferenceHelper.readInt(this, "zrq_share.pref", "warmup_times", 10);
		int relax_times = PreferenceHelper.readInt(this, "zrq_share.pref", "relax_times", 10);
		int switch_times = PreferenceHelper.readInt(this, "zrq_share.pref", "switch_times", 300);
		int speek_space = PreferenceHelper.readInt(this, "zrq_share.pref", "speek_space", 10);

		int walk_range = PreferenceHelper.readInt(this, "zrq_share.pref", "walk_range", 30);

		// Appending an empty string turns each int into the text the EditText displays.
		et_resting_times.setText(resting_times + "");
		et_warmup_times.setText(warmup_times + "");
		et_relax_times.setText(relax_times + "");
		et_switch_times.setText(switch_times + "");
		et_speek_space.setText(speek_space + "");

		et_six_range.setText(walk_range + "");

	}

}
