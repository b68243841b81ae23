/*
 * Converts pixels to scaled pixels by dividing by scaledDensity and rounding.
 */
package com.jaltarel.weiyu.utils;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DensityUtils {

    public static int px2sp(Context context, float px) {
        // Adding 0.5 before truncation rounds to nearest for positive input; 31px at 2.0 gives 16.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
