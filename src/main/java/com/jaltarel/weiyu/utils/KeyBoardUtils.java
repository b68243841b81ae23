/*
 * Shows and hides the soft keyboard for one EditText through the system InputMethodManager.
 * Opening is posted to the view's message queue, so focus is requested and the keyboard is shown
 * once the view can take them. Closing runs at once and uses the view's window token.
 */
package com.jaltarel.weiyu.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class KeyBoardUtils {

    /**
     * 可在任意线程调用，实际操作投递到输入框所在的主线程
     */
    public static void openKeybord(final EditText editText, final Context context) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
