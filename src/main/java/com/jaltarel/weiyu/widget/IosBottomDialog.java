/*
 * Builds a bottom sheet entirely in code. The Builder collects an optional title and the options
 * in order. create passes them to the private constructor, which stacks one row per entry into a
 * vertical LinearLayout, then an 8dp gap and a cancel row. onCreate docks the window to the bottom
 * at full width. toBottom is package-visible, and PayPasswordDialog reuses it.
 */
package com.jaltarel.weiyu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS 风格的底部选项框：可选标题、若干选项、"取消"。点选项先关闭再执行其回调。
 */
public class IosBottomDialog extends Dialog {

    private IosBottomDialog(Builder builder) {
        super(builder.context);
        // Must come before setContentView, because a window feature cannot be requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey root shows through the 1px top margins between the white rows and through the
        // gap view, which is how separators appear without extra views.
        root.setBackgroundColor(0xFFEEEEEE);
        if (builder.title != null) {
            // The title row uses a smaller text size and no listener, so tapping it does nothing.
            addRow(root, builder.title, builder.titleColor, 14, null);
        }
        for (final Option option : builder.options) {
            addRow(root, option.text, option.color, 17, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the option's callback runs, so a callback
                    // that opens another dialog or screen does not find this one still showing.
                    dismiss();
                    option.listener.onOptionClick();
                }
            });
        }
        // 取消与选项之间留一道间隔
        View gap = new View(context);
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        addRow(root, "取消", 0xFF333333, 17, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window settings are applied when the dialog is first created, which happens on its
        // first show.
        toBottom(getWindow());
    }

    /**
     * 窗口贴底、满宽、透明背景
     */
    static void toBottom(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // The width fills the screen and the height follows the rows: a title, two options and
        // cancel give 4 × 50dp plus the 8dp gap and the 1px separators.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addRow(LinearLayout root, String text, int color, int textSize, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(textSize);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // 行间 1px 分隔线
        params.topMargin = root.getChildCount() > 0 ? 1 : 0;
        root.addView(row, params);
    }

    private int dp(int value) {
        // Converts dp to pixels by density and truncates: at density 2.75, 8dp gives 22 pixels and
        // 50dp gives 137.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public interface OnOptionClickListener {
        void onOptionClick();
    }

    private static class Option {
        final String text;
        final int color;
        final OnOptionClickListener listener;

        Option(String text, int color, OnOptionClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Options keep insertion order and may repeat; titleColor matters only when a title has been
     * set.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private int titleColor;
        private final List<Option> options = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title, int color) {
            this.title = title;
            this.titleColor = color;
            return this;
        }

        public Builder addOption(String text, int color, OnOptionClickListener listener) {
            options.add(new Option(text, color, listener));
            return this;
        }

        public IosBottomDialog create() {
            return new IosBottomDialog(this);
        }
    }
}
