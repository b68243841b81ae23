/*
 * Keeps the entered password in a StringBuilder and mirrors its length onto six boxes: add fills
 * the next box with a dot, and remove clears the last filled one. It takes no keyboard input of
 * its own; characters arrive only through calls to add and remove, such as those made by
 * PayPasswordDialog. The listener fires at the moment the length reaches six.
 */
package com.jaltarel.weiyu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格支付密码显示框：每输入一位显示一个圆点，输满六位时回报密码。
 */
public class PayEditText extends LinearLayout {
    private static final int LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The boxes are 45dp tall and share the width equally by weight.
        int size = (int) (45 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke width is given in pixels, not dp.
            border.setStroke(1, 0xFFBBBBBB);
            cells[i] = new TextView(context);
            cells[i].setBackground(border);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextSize(20);
            cells[i].setTextColor(0xFF333333);
            addView(cells[i], new LayoutParams(0, size, 1));
        }
    }

    public void add(String value) {
        // Input past six characters is dropped, so no dot is written beyond the last box.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(value);
        // After appending, the new length minus one is the box to fill: the first digit gives
        // length 1, which fills box 0.
        cells[password.length() - 1].setText("●");
        // A call after the sixth character is stopped by the check above, so completion is
        // reported once per fill. The text is kept after reporting.
        if (password.length() == LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(password.toString());
        }
    }

    // 删除最后一位
    public void remove() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            // After deleting, the length equals the index of the box that held the removed
            // character: going from length 3 to 2 clears box 2.
            cells[password.length()].setText("");
        }
    }

    /**
     * Returns the entered characters, not the dots shown.
     */
    public String getText() {
        return password.toString();
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        onInputFinishedListener = listener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }
}
