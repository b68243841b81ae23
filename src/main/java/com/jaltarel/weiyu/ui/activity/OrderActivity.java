/*
 * Hosts three order lists (ongoing, new and history) in a ViewPager, with a MagicIndicator tab
 * strip bound above it. CHANNELS and TAB_FRAGMENTS are matched by index, so titles, pages and the
 * tab numbers used for switching (1 for new, 2 for history) all rely on that shared order. The
 * screen opens on the new-orders tab when the "newOrder" intent extra is true. Sticky String
 * events switch tabs while the activity is registered, from initData() until onDestroy().
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.OrderFragmentPagerAdapter;
import com.jaltarel.weiyu.mvp.presenter.MvpPresenter;
import com.jaltarel.weiyu.ui.fragment.HistoryOrderFragment;
import com.jaltarel.weiyu.ui.fragment.NewOrderFragment;
import com.jaltarel.weiyu.ui.fragment.OngoingOrderFragment;
import com.jaltarel.weiyu.utils.DensityUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends MvpActivity {
    /**
     * Tab titles in display order; each must stay at the same index as its page in TAB_FRAGMENTS.
     */
    private static final String[] CHANNELS = new String[]{"正在进行", "新的订单", "历史订单"};

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Pages in the same order as CHANNELS: index 1 is new orders and index 2 is history, as
     * initData() and onEvent() assume.
     */
    Fragment[] TAB_FRAGMENTS = {new OngoingOrderFragment(),new NewOrderFragment(),new HistoryOrderFragment()};
    List<Fragment> fragments = Arrays.asList(TAB_FRAGMENTS);
    OrderFragmentPagerAdapter orderFragmentPagerAdapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_order;
    }

    @Override
    protected MvpPresenter createPresenter() {
        // This screen drives no presenter, so none is created.
        return null;
    }

    @Override
    protected void initView() {
        tvTitle.setText("订单消息");
        // 设置状态栏透明
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        initMagicIndicator();
        orderFragmentPagerAdapter = new OrderFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(orderFragmentPagerAdapter);
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // rebuild their views.
        viewPager.setOffscreenPageLimit(3);
    }


    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles, not from the fragments, so both lists must
                // have the same length.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // AutoUtils gives a pixel size scaled from 28. TextView.setTextSize(float) takes
                // sp, so the value is converted with px2sp first.
                simplePagerTitleView.setTextSize(DensityUtils.px2sp(OrderActivity.this,AutoUtils.getPercentWidthSize(28)));
                simplePagerTitleView.setNormalColor(Color.parseColor("#555555"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTitle));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below instead of
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.colorTitle));
                indicator.setLineWidth(AutoUtils.getPercentWidthSize(128));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the strip's selection and underline in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    protected void initData() {
        // Registering here delivers any sticky String event that was posted before the screen
        // opened.
        EventBus.getDefault().register(this);

        // 需要时直接显示新订单页面
        boolean newOrder = getIntent().getBooleanExtra("newOrder",false);
        if (newOrder) {
            viewPager.setCurrentItem(1);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Only "newOrder" and "historyOrder" switch tabs. Each is removed from the sticky store
        // after use, so it is not replayed at the next registration. Other strings are ignored and
        // left sticky.
        switch (event) {
            case "newOrder":
                viewPager.setCurrentItem(1);
                EventBus.getDefault().removeStickyEvent(event);
                break;
            case "historyOrder":
                viewPager.setCurrentItem(2);
                EventBus.getDefault().removeStickyEvent(event);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() drops the bus's reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
