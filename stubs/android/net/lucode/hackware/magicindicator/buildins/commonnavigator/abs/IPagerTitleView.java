// Stand-in for MagicIndicator (not served by the registry), written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * 页签标题，由 View 实现。
 */
public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
