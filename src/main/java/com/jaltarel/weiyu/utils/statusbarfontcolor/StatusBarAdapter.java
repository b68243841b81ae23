/*
 * Holds one shared, ordered list of status-bar text-colour strategies and asks each in turn to set
 * the mode, stopping at the first that reports success. initDefault must run before applay;
 * otherwise the list is empty and applay returns false.
 */
package com.jaltarel.weiyu.utils.statusbarfontcolor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态栏字体颜色：依次尝试已登记的各系统实现，直到有一个生效
 */
public class StatusBarAdapter {
    private static final StatusBarAdapter INSTANCE = new StatusBarAdapter();
    private final List<IStatusBar> statusBars = new ArrayList<>();

    public static StatusBarAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * 登记默认实现，重复调用不会重复登记
     */
    public void initDefault() {
        if (statusBars.isEmpty()) {
            statusBars.add(new OSM());
        }
    }

    /**
     * @param dark true 为深色状态栏字体
     * @return 是否有实现生效
     */
    public boolean applay(Activity activity, boolean dark) {
        // Registration order decides priority: a later entry is tried only when every earlier one
        // has returned false.
        for (IStatusBar statusBar : statusBars) {
            if (statusBar.setStatusBarLightMode(activity, dark)) {
                return true;
            }
        }
        return false;
    }
}
