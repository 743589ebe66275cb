/*
 * Fills in each parameter screen, saves it, and checks what lands in zrq_share.pref and in
 * Constant's static fields. The exercise-timings test also zeroes those fields, unregisters the
 * application from the bus and calls onCreate again to show that the saved values are read back at
 * start-up. pref reads an int preference with -1 as the default, so a missing key cannot pass for
 * a saved value. The other tests cover the invalid-input toasts, the wheel pickers for units and
 * pressure limits, the warning toggles and the function switches.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.meldafen.core.bus.BusProvider;
import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.R;
import com.tortenix.cr.ScreenTest;
import com.tortenix.cr.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The parameter screens: exercise timings, timed capture and blood-pressure intervals, warning thresholds and the
 * function switches, saved to zrq_share.pref and Constant and loaded again when the app starts.
 */
public class ParamJobsTest extends ScreenTest {

    private int pref(String key) {
        return PreferenceHelper.readInt(app, "zrq_share.pref", key, -1);
    }

    @Test
    public void exerciseTimingsAreSavedAndLoadedOnTheNextStart() {
        ParamSettingActivity param = Robolectric.buildActivity(ParamSettingActivity.class).setup().get();
        // Emptying one field first shows that saving with any field blank is refused with a toast.
        type(param, R.id.et_switch_times, "");
        click(param, R.id.btn_save);
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        int[] ids = {R.id.et_resting_times, R.id.et_warmup_times, R.id.et_relax_times, R.id.et_switch_times,
                R.id.et_speek_space, R.id.et_six_range};
        String[] values = {"90", "15", "5", "200", "20", "50"};
        for (int i = 0; i < ids.length; i++) {
            type(param, ids[i], values[i]);
        }
        click(param, R.id.btn_save);
        assertTrue(param.isFinishing());
        // warmup_times is stored as typed, 15, while Constant holds 15 × 60 = 900. Relax 5
        // likewise becomes 300, whereas resting, switch, speak spacing and walk range are loaded
        // as typed.
        assertEquals(15, pref("warmup_times"));
        assertEquals(900, Constant.warmup_times);

        Constant.warmup_times = Constant.relax_times = Constant.resting_times = 0;
        // Unregistering the app from the bus lets the repeated onCreate register it again.
        BusProvider.getInstance().unregister(app);
        app.onCreate();
        assertEquals(90, Constant.resting_times);
        assertEquals(900, Constant.warmup_times);
        assertEquals(300, Constant.relax_times);
        assertEquals(200, Constant.switch_times);
        assertEquals(20, Constant.speek_space);
        assertEquals(50, Constant.walk_range);
    }

    @Test
    public void captureAndBloodPressureIntervalsAreSaved() {
        AutoReportParamActivity report = Robolectric.buildActivity(AutoReportParamActivity.class).setup().get();
        // Non-numeric input is refused with a format toast before anything is saved.
        type(report, R.id.et_auto_report, "abc");
        click(report, R.id.btn_save);
        assertEquals("格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
        type(report, R.id.et_auto_report, "2");
        click(report, R.id.ll_view_down);
        // Picking index 1 on the unit wheel is saved as auto_reports_times_unit 1 and shows its
        // unit in tv_unit.
        pickWheels(1);
        type(report, R.id.et_auto_xy, "30");
        click(report, R.id.btn_save);
        assertEquals("小时/次", ((TextView) report.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        assertEquals("2", PreferenceHelper.readString(app, "zrq_share.pref", "auto_reports_times", ""));
        assertEquals(1, pref("auto_reports_times_unit"));
        assertEquals("30", PreferenceHelper.readString(app, "zrq_share.pref", "auto_xl_times", ""));

        AutoXyParamActivity xy = Robolectric.buildActivity(AutoXyParamActivity.class).setup().get();
        click(xy, R.id.ll_view_down);
        pickWheels(2);
        type(xy, R.id.et_auto_xy, "1");
        click(xy, R.id.btn_save);
        assertEquals(Activity.RESULT_OK, shadowOf(xy).getResultCode());
        assertEquals(2, pref("auto_xl_times_unit"));
    }

    @Test
    public void warningThresholdsAreSaved() {
        SetWaringParamActivity waring = Robolectric.buildActivity(SetWaringParamActivity.class).setup().get();
        click(waring, R.id.tbtn_isopen_waring_hr);
        type(waring, R.id.et_max_hr, "100");
        // A minimum heart rate above the maximum, 120 against 100, is refused with a toast.
        type(waring, R.id.et_min_hr, "120");
        menuAction(waring);
        assertEquals("心率值非法，请重新设置", ShadowToast.getTextOfLatestToast());
        type(waring, R.id.et_min_hr, "50");
        click(waring, R.id.tbtn_isopen_waring_xy);
        click(waring, R.id.rl_xy);
        // The wheels are picked by index, so each value is offset by its wheel's start: index 90
        // gives systolic 150 and index 65 gives diastolic 95, as tx_xy then shows.
        pickWheels(150 - 60, 95 - 30);
        assertEquals("150/95", ((TextView) waring.findViewById(R.id.tx_xy)).getText().toString());
        click(waring, R.id.tbtn_isopen_waring_sp);
        type(waring, R.id.et_sp, "92");
        click(waring, R.id.tbtn_iswaring_shock);
        menuAction(waring);
        assertEquals(Activity.RESULT_OK, shadowOf(waring).getResultCode());
        // Some values are checked in Constant and others in the preferences, so both places the
        // save writes to are covered.
        assertEquals(150, Constant.WARING_SYSTOLIC);
        assertEquals(95, pref("waring_diastolic"));
        assertEquals(50, Constant.WARING_MIN_HR);
        assertEquals(92, pref("waring_sp"));
        assertTrue(Constant.IS_OPENWRING_HR && Constant.IS_OPENWRING_XY && Constant.IS_OPENWRING_SP);
        assertTrue(PreferenceHelper.readBoolean(app, "zrq_share.pref", "iswaring_shock", false));
    }

    @Test
    public void functionSwitchesAreSaved() {
        FunctionManagerActivity functions = Robolectric.buildActivity(FunctionManagerActivity.class).setup().get();
        // Each toggle's new state is read back with the opposite default, so a key that was never
        // written fails the check.
        click(functions, R.id.tg_run);
        click(functions, R.id.tg_auto_caiji);
        type(functions, R.id.tx_auto_caiji_times, "15");
        click(functions, R.id.btn_save);
        assertFalse(PreferenceHelper.readBoolean(app, "zrq_share.pref", "isOpenRun", true));
        assertTrue(PreferenceHelper.readBoolean(app, "zrq_share.pref", "isOpenAutoCaiJi", false));
        assertEquals(15, pref("AutoCaijiTimes"));
    }
}
