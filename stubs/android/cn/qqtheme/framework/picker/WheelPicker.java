// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

/**
 * 底部弹出的选择器：顶栏（取消 / 标题 / 确定）+ 一行滚轮列。点"确定"关闭并回报所选。
 */
public abstract class WheelPicker extends Dialog {
    private final LinearLayout topBar;
    private final TextView titleView;
    private final TextView cancelView;
    private final TextView submitView;
    private final View topLine;
    private final LinearLayout wheelBox;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFF999999;
    private final WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();

    public WheelPicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);

        topBar = new LinearLayout(activity);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(activity);
        cancelView.setText("取消");
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        submitView = new TextView(activity);
        submitView.setText("确定");
        for (TextView tv : new TextView[]{cancelView, titleView, submitView}) {
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(16);
            topBar.addView(tv, new LinearLayout.LayoutParams(tv == titleView ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, tv == titleView ? 1 : 0));
        }
        topLine = new View(activity);
        topLine.setBackgroundColor(0xFF33B5E5);
        wheelBox = new LinearLayout(activity);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(topBar);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) density));
        root.addView(wheelBox);
        setContentView(root);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 滚轮列在第一次显示时按已设好的选项和颜色建出
        makeWheels();
    }

    /**
     * 建出各列（用 newWheel()）
     */
    protected abstract void makeWheels();

    /**
     * 点"确定"后回报所选
     */
    protected abstract void onSubmit();

    protected WheelView newWheel() {
        WheelView wheel = new WheelView(getContext());
        wheel.setTextColor(textColorFocus, textColorNormal);
        wheel.setDividerConfig(dividerConfig);
        wheelBox.addView(wheel, new LinearLayout.LayoutParams(0, wheel.getWheelHeight(), 1));
        return wheel;
    }

    public void setTopBackgroundColor(int color) {
        topBar.setBackgroundColor(color);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    // 单位 dp，0 即不显示
    public void setTopLineHeight(int dp) {
        topLine.getLayoutParams().height = (int) (dp * getContext().getResources().getDisplayMetrics().density);
        topLine.setVisibility(dp == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setSubmitTextColor(int color) {
        submitView.setTextColor(color);
    }

    // 选中项颜色，未选中项颜色
    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    public void setDividerColor(int color) {
        dividerConfig.setColor(color);
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        // Only the color is copied, because this stub's DividerConfig has no other field; the
        // library's DividerConfig also sets visibility, thickness, ratio and alpha.
        dividerConfig.setColor(config.getColor());
    }
}
