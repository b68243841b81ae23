/*
 * Turns each string from a TagAdapter's data into a read-only tag built in code: small grey text
 * in a rounded, outlined box, spaced from its neighbours by margins.
 */
package com.jaltarel.weiyu.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 个人信息中安装类型、开锁类型的标签（只显示）
 */
public class InstallTypeAdapter extends TagAdapter<String> {

    public InstallTypeAdapter(List<String> data) {
        super(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView tag = new TextView(parent.getContext());
        tag.setText(s);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setTextColor(Color.parseColor("#555555"));
        // One 6dp unit drives the tag's spacing. Horizontal padding and corner radius are twice
        // it, while vertical padding and the end and bottom margins equal it. At density 2 the
        // unit is 12px, giving 24px sides and radius.
        int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
        tag.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding * 2);
        // The stroke width of 1 is in raw pixels and is not scaled by density.
        background.setStroke(1, Color.parseColor("#CCCCCC"));
        tag.setBackground(background);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, padding, padding);
        tag.setLayoutParams(params);
        return tag;
    }
}
