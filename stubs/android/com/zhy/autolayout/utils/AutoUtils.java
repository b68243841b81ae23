// Stand-in for AutoLayout (not served by the registry), written from the app's callers.
package com.zhy.autolayout.utils;

import android.content.res.Resources;

/**
 * 按设计稿宽度（720px）换算成当前屏幕的像素。
 */
public class AutoUtils {
    private static final int DESIGN_WIDTH = 720;

    public static int getPercentWidthSize(int designSize) {
        return designSize * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
}
