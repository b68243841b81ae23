/*
 * Adds no behaviour to TextInputLayout; it only exposes the two-argument constructor that layout
 * inflation calls, so it can be declared in XML.
 */
package com.jaltarel.weiyu.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * 登录、注册页输入框外层的 TextInputLayout（布局里使用）
 */
public class AutoTextInputLayout extends TextInputLayout {

    public AutoTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
