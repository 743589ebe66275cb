/*
 * Option picker whose options are the integers from setRange; a number to preselect becomes an
 * index offset from the start.
 */
package com.meldafen.core.third.datepicker.picker;

import android.app.Activity;

/**
 * 数字选择器：在startNumber到endNumber之间选一个整数
 */
public class NumberPicker extends OptionPicker {
    private int startNumber;

    public NumberPicker(Activity activity) {
        super(activity, new String[0]);
    }

    public void setRange(int startNumber, int endNumber) {
        this.startNumber = startNumber;
        options = numbers(startNumber, endNumber, 1);
    }

    public void setSelectedItem(int number) {
        // Range 10 to 50 and number 25 give index 15; call setRange first.
        selectedIndex = number - startNumber;
    }
}
