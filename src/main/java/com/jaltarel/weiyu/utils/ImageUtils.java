/*
 * Keeps the given startup picture address in a static field; nothing is loaded or displayed.
 */
package com.jaltarel.weiyu.utils;

/**
 * 启动页图片：记下最新的启动图地址
 */
public class ImageUtils {
    private static String startupPicUrl;

    public static void setImageBitmap(String url) {
        startupPicUrl = url;
    }
}
