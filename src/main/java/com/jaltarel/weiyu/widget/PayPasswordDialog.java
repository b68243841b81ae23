/*
 * Assembles a bottom dialog from a title, a PayEditText and a Keyboard, and routes key presses
 * into the field: backspace removes, digits add, and the done key reports the current text. The
 * field's own six-digit signal dismisses the dialog and is passed on to onInputFinishedListener. A
 * caller therefore gets the password either by tapping done early or by filling all six boxes.
 */
package com.jaltarel.weiyu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的支付密码输入框：六格密码 + 数字键盘。输满六位即关闭并回报密码。
 */
public class PayPasswordDialog extends Dialog {
    /**
     * Positions matter: index 9 is backspace and 11 is done, matching the key listener's checks.
     * In rows of three they sit at the bottom left and bottom right.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "完成"};
    private final PayEditText payEditText;
    private OnClickKeyboardListener onClickKeyboardListener;
    private OnInputFinishedListener onInputFinishedListener;

    public PayPasswordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 15dp converted to pixels, shared by the title padding and the field's padding.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(17);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        payEditText = new PayEditText(context);
        payEditText.setPadding(pad, 0, pad, pad);
        root.addView(payEditText);
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // Dismisses before passing the password on.
                dismiss();
                if (onInputFinishedListener != null) {
                    onInputFinishedListener.onInputFinished(password);
                }
            }
        });

        Keyboard keyboard = new Keyboard(context);
        keyboard.setKeyboardKeys(KEY);
        root.addView(keyboard);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Keys are told apart by position, not by label, so reordering KEY means changing
                // these indexes too.
                if (position == 9) { //退格
                    payEditText.remove();
                } else if (position == 11) { //完成
                    // Done reports whatever has been entered, possibly fewer than six digits or
                    // nothing, and leaves the dialog open.
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onCompleteClick(payEditText.getText());
                    }
                } else {
                    // Digit keys add their label; once six are in, PayEditText ignores further
                    // presses.
                    payEditText.add(value);
                }
            }
        });
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the bottom-docked, full-width, transparent-background window setup.
        IosBottomDialog.toBottom(getWindow());
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        onClickKeyboardListener = listener;
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        onInputFinishedListener = listener;
    }

    public interface OnClickKeyboardListener {
        void onCompleteClick(String text);
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String text);
    }
}
