/*
 * Shows a toast with the platform's short or long duration; each call builds and shows a new
 * toast.
 */
package com.jaltarel.weiyu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
