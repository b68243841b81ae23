/*
 * Keeps an anchor view above the soft keyboard by scrolling a root layout. bind registers a
 * global-layout listener on the window's decor view. On each pass it compares the anchor's
 * unshifted bottom with the visible frame's bottom, then scrolls the root up by the overlap or
 * back to zero.
 */
package com.jaltarel.weiyu.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时把布局上移，使锚点视图保持在键盘之上
 */
public class InputManagerHelper {
    private final Activity activity;

    private InputManagerHelper(Activity activity) {
        this.activity = activity;
    }

    public static InputManagerHelper attachToActivity(Activity activity) {
        // Returns the new instance so bind can be chained straight after it.
        return new InputManagerHelper(activity);
    }

    /**
     * @param root   整体上移的布局
     * @param anchor 需要保持可见的视图，其底部不被键盘遮挡
     */
    public InputManagerHelper bind(final ViewGroup root, final View anchor) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                // 位置已含当前的上移量，加回去得到未上移时的底部
                int anchorBottom = location[1] + anchor.getHeight() + root.getScrollY();
                int hidden = anchorBottom - visible.bottom;
                // Example: with an anchor bottom of 1500 and a visible bottom of 1200 the root
                // scrolls up 300. Once the keyboard closes the overlap turns negative and the
                // scroll resets to 0.
                root.scrollTo(0, hidden > 0 ? hidden : 0);
            }
        });
        return this;
    }
}
