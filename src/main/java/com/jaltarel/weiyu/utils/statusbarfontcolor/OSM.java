/*
 * Switches status bar icons between dark and light using standard system UI flags, which only
 * works from Android M onward.
 */
package com.jaltarel.weiyu.utils.statusbarfontcolor;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class OSM implements IStatusBar {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean type) {
        boolean result = false;

        // Below API 23 nothing is changed and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int visibility = 0;

            if (type) {
                // Dark icons replace every existing flag, because visibility starts at zero; the
                // layout also extends under the status bar.
                visibility = visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
            } else {
                // Light icons keep the current flags and clear only the light-status-bar bit.
                visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                activity.getWindow().getDecorView().setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            result = true;

        }

        return result;
    }

    @Override
    public String getTypeName() {
        return "os_m";
    }
}
