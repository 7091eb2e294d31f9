/*
 * Converts between dp, sp and pixels using the display metrics of the context's resources.
 */
package com.ralvatro.tablecard.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 is 27.5 + 0.5,
        // which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 sp
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
