/*
 * Base for the pickers: show has the subclass fill a horizontal row with wheels and places the row
 * in an AlertDialog. onSubmit is called only on the confirm button, where subclasses read the
 * wheel positions.
 */
package com.meldafen.core.third.datepicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 选择器的公共部分：一排滚轮放在带“确定/取消”的对话框里，确定时回调onSubmit
 */
public abstract class ConfirmPicker {
    protected final Activity activity;

    protected ConfirmPicker(Activity activity) {
        this.activity = activity;
    }

    /** 往对话框的横排里放入滚轮 */
    protected abstract void addWheels(LinearLayout row);

    protected abstract void onSubmit();

    /** 显示values的滚轮，选中第selected项；label不为空时跟在滚轮后面 */
    protected NumberPicker addWheel(LinearLayout row, String[] values, int selected, String label) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // An out-of-range selected is clamped: -50 becomes 0, and 300 with 201 values becomes 200.
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(false);
        row.addView(wheel);
        if (label != null) {
            TextView text = new TextView(activity);
            text.setText(label);
            row.addView(text);
        }
        return wheel;
    }

    /** start到end的整数，宽度width位，不足补0 */
    protected static String[] numbers(int start, int end, int width) {
        String[] values = new String[Math.max(0, end - start + 1)];
        for (int i = 0; i < values.length; i++) {
            // numbers(1, 12, 2) gives "01" to "12"; width 1 adds no padding, and end below start
            // gives an empty array.
            values[i] = String.format("%0" + width + "d", start + i);
        }
        return values;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        // Wheels are rebuilt on each show, so onSubmit reads those of the dialog shown last.
        addWheels(row);
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .show();
    }
}
