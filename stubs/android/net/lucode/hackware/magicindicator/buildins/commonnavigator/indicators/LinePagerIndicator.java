// Stand-in for MagicIndicator (not served by the registry), written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 选中页签下方的一条线：MODE_EXACTLY 时宽 lineWidth，否则与页签同宽。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private int mode;
    private float lineWidth;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle == null) {
            return;
        }
        float center = (selectedTitle.getLeft() + selectedTitle.getRight()) / 2f;
        // Any mode other than MODE_EXACTLY spans the whole title, so the library's wrap-content
        // mode, which follows the text width, is not reproduced.
        float half = (mode == MODE_EXACTLY ? lineWidth : selectedTitle.getWidth()) / 2f;
        canvas.drawRect(center - half, getHeight() - lineHeight, center + half, getHeight(), paint);
    }
}
