/*
 * Attaching to an activity registers a global-layout listener on the first child of its content
 * frame. On each layout pass it reads the window's visible frame and, when the visible bottom has
 * changed, sets the child's height. The height becomes the visible bottom while the keyboard seems
 * open, or MATCH_PARENT otherwise.
 */
package com.jaltarel.weiyu.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏下 adjustResize 无效（Android issue 5497）：键盘弹出时手动把内容高度缩到可见区域
 */
public class AndroidBug5497Workaround {
    private final View content;
    private int visibleHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        // setContentView must have run already, because the content frame needs a child to resize.
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    public static void assistActivity(Activity activity) {
        // No reference is kept; the registered listener holds the instance for as long as the view
        // lives.
        new AndroidBug5497Workaround(activity);
    }

    private void resizeContent() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom;
        // Only a change is acted on, because requestLayout below causes another layout pass that
        // would otherwise repeat the work endlessly.
        if (visibleHeight == visibleHeightPrevious) {
            return;
        }
        visibleHeightPrevious = visibleHeight;
        int fullHeight = content.getRootView().getHeight();
        // Example: with a 2000px root and a visible bottom of 1200px the gap of 800 exceeds 500,
        // so the height becomes 1200. A bottom of 1900 leaves a gap of 100 and restores
        // MATCH_PARENT.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // 可见区域比整屏少四分之一以上时认为键盘已弹出
        params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
    }
}
