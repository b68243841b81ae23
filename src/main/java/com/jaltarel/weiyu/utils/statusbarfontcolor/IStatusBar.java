/*
 * Defines a named strategy for switching an activity's status bar icon color.
 */
package com.jaltarel.weiyu.utils.statusbarfontcolor;

import android.app.Activity;

public interface IStatusBar {
    String getTypeName();

    boolean setStatusBarLightMode(Activity activity, boolean dark);
}
