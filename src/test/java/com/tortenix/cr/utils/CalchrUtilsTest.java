package com.tortenix.cr.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Heart-rate smoothing: a jump of more than 20% is held back, and the median filter ignores a lone outlier.
 */
public class CalchrUtilsTest {

    @Test
    public void heartRateIsSmoothed() {
        CalchrUtils.init();
        int hr = 0;
        for (int i = 0; i < 11; i++) {
            // Eleven equal readings, so any earlier state is flushed out and the output settles on
            // 75.
            hr = CalchrUtils.OnLineCalcRRI(75);
        }
        assertEquals(75, hr);
        // 120 is 60% above 75, over the 20% limit, so it is held back.
        assertEquals(75, CalchrUtils.OnLineCalcRRI(120));
        // 85 is under the 90 limit, but alone it cannot move the median.
        assertEquals(75, CalchrUtils.OnLineCalcRRI(85));
        assertEquals(0, CalchrUtils.OnLineCalcRRI(0));
    }
}
