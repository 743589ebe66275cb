/*
 * Single-wheel picker over a string array: the wheel starts at selectedIndex, clamped, with an
 * optional label after it, and confirming passes the chosen string and its index to the listener.
 */
package com.meldafen.core.third.datepicker.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 单项选择器
 */
public class OptionPicker extends ConfirmPicker {
    /**
     * Protected so subclasses can replace the options and the preselection before show.
     */
    protected String[] options;
    protected int selectedIndex;
    private String label;
    private NumberPicker wheel;
    private OnOptionPickListener onOptionPickListener;

    public interface OnOptionPickListener {
        void onOptionPicked(String option, int selectedIndex);
    }

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel = addWheel(row, options, selectedIndex, label);
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null) {
            // getValue is the index into options, because addWheel maps index 0 to the first
            // value.
            onOptionPickListener.onOptionPicked(options[wheel.getValue()], wheel.getValue());
        }
    }
}
