/*
 * Blood pressure picker with a systolic wheel and a diastolic wheel separated by "/"; confirmed
 * values go to the listener as decimal strings.
 */
package com.meldafen.core.third.datepicker.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 血压选择器：收缩压与舒张压(mmHg)
 */
public class BPPicker extends ConfirmPicker {
    private static final int SHRINK_MIN = 60;
    private static final int DIASTOLE_MIN = 30;
    private NumberPicker shrinkWheel;
    private NumberPicker diastoleWheel;
    private OnBpPickListener onBpPickListener;

    public interface OnBpPickListener {
        void onBPicked(String shrink, String diastole);
    }

    public BPPicker(Activity activity) {
        super(activity);
    }

    public void setOnBpPickListener(OnBpPickListener listener) {
        this.onBpPickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        // The 60 to 260 wheel starts at index 80, which is 140; the 30 to 160 wheel starts at
        // index 60, which is 90.
        shrinkWheel = addWheel(row, numbers(SHRINK_MIN, 260, 1), 140 - SHRINK_MIN, "/");
        diastoleWheel = addWheel(row, numbers(DIASTOLE_MIN, 160, 1), 90 - DIASTOLE_MIN, "mmHg");
    }

    @Override
    protected void onSubmit() {
        if (onBpPickListener != null) {
            // Wheel values are indexes, so the minimum is added back: index 75 gives 135.
            onBpPickListener.onBPicked(String.valueOf(SHRINK_MIN + shrinkWheel.getValue()),
                    String.valueOf(DIASTOLE_MIN + diastoleWheel.getValue()));
        }
    }
}
