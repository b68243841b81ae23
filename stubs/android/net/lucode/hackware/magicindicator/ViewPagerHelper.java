// Stand-in for MagicIndicator (not served by the registry), written from the app's callers.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * 让页签栏跟随 ViewPager 的当前页。
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
