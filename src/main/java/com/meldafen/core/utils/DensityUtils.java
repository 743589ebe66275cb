/*
 * Converts dp to px by screen density; the 0.5 rounds positive results, so 3dp at density 1.5
 * gives 5.
 */
package com.meldafen.core.utils;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtils {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
