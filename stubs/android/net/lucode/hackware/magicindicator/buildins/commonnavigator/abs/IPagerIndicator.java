// Stand-in for MagicIndicator (not served by the registry), written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * 标出选中页签的指示器，由 View 实现，与标题行同位置同大小。
 */
public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
