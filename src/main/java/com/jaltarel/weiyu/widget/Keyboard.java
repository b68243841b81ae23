/*
 * Lays out keys in code from a string array: they are grouped into horizontal rows stacked
 * vertically, and each key is an equal-width white cell. A click reports the key's index and label
 * to the single listener, which may be set before or after the keys.
 */
package com.jaltarel.weiyu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘：12 个键，每行 3 个，点键回报其位置和文字。
 */
public class Keyboard extends LinearLayout {
    private OnClickKeyboardListener onClickKeyboardListener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void setKeyboardKeys(final String[] keys) {
        // Clearing first lets the method be called again to replace the whole key set.
        removeAllViews();
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9, giving four rows of 50dp for twelve keys.
            // If the count is not a multiple of three, the last row holds fewer keys, and they are
            // wider because their weights share the row.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            TextView key = new TextView(getContext());
            key.setText(keys[i]);
            key.setTextSize(20);
            key.setTextColor(0xFF333333);
            key.setGravity(Gravity.CENTER);
            key.setBackgroundColor(Color.WHITE);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setting it later still takes effect;
                    // while none is set, clicks are ignored.
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, keys[position]);
                    }
                }
            });
            // 键间 1px 分隔
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // The left and top margins of 1px let the grey background show as lines; there is no
            // right margin, so no line is drawn on the right edge.
            params.setMargins(1, 1, 0, 0);
            row.addView(key, params);
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        onClickKeyboardListener = listener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
