/*
 * Shows a paged, pull-to-refresh list of orders requested with ordertype 2 and opens a detail
 * screen for a tapped item. initView wires an OrderAdapter over the shared dataSet list and hooks
 * SmartRefreshLayout's refresh and load-more callbacks. Both callbacks lead into getOrderList,
 * which sends the current page through OrderPresenter. The presenter answers through
 * getOrderListSuccess or getOrderListFail, which read page to decide between replacing and
 * appending the list and which refresh state to close. initData starts the first load through
 * autoRefresh, and onResume reloads page 0 on later resumes.
 */
package com.jaltarel.weiyu.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.OrderAdapter;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.Order;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.OrderPresenter;
import com.jaltarel.weiyu.mvp.view.OrderView;
import com.jaltarel.weiyu.ui.activity.MvpActivity;
import com.jaltarel.weiyu.ui.activity.OrderDetailActivity;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import fit.Fit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HistoryOrderFragment extends MvpFragment<OrderPresenter> implements OrderView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    OrderAdapter orderAdapter;
    /**
     * The adapter is built over this same list instance, so every change here must be followed by
     * a notify call for the RecyclerView to show it.
     */
    List<Order> dataSet = new ArrayList<>();

    boolean isVisibleToUser;
    /**
     * Index of the last page requested; 0 means a refresh that replaces the list, anything higher
     * means a load-more that appends.
     */
    int page = 0;
    boolean isFirstShowFragment = true;
    boolean isInitData;

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        //设置适配器
        orderAdapter = new OrderAdapter(dataSet);
        // The tapped Order is posted as a sticky EventBus event before the detail activity starts,
        // because a sticky event stays stored and still reaches a subscriber that registers
        // afterwards.
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转订单详情页面
                EventBus.getDefault().postSticky(dataSet.get(position));
                startActivity(new Intent(getActivity(), OrderDetailActivity.class));
            }
        });
        recyclerView.setAdapter(orderAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        orderAdapter.bindToRecyclerView(recyclerView);
        // The layout-id form of setEmptyView inflates against the bound RecyclerView, so it has to
        // come after bindToRecyclerView.
        orderAdapter.setEmptyView(R.layout.layout_empty_view);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is advanced before the request; getOrderListFail steps it back if the
                // request fails.
                page++;
                getOrderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                getOrderList();
            }
        });
    }

    @Override
    protected void initData() {
        isInitData = true;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If initData set the flag, its autoRefresh already fetches page 0, so this resume only
        // clears the flag; later resumes, such as returning from the detail screen, refetch page
        // 0.
        if (isInitData) {
            isInitData = false;
        } else {
            page = 0;
            getOrderList();
        }
    }

    private void getOrderList() {
        String authorization = "Bearer "
                + Fit.get(getContext(), LoginInfo.class).getAccess_token();
        //获取订单信息
        Map<String, Object> map = new HashMap<>();
        map.put("SkipCount", page);
        map.put("MaxResultCount", 10);
        map.put("ordertype", 2);
        mvpPresenter.getOrderList(authorization, map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void loginOut() {
        ((MvpActivity) getActivity()).toLogin();
    }

    @Override
    public void getOrderListSuccess(ResBean<List<Order>> resBean) {
        if (page == 0) {
            dataSet.clear();
            dataSet.addAll(resBean.getData());
            orderAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
        } else {
            if (resBean.getData().isEmpty()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.showShort(getActivity(), "没有更多了");
                return;
            }
            int lastIndex = dataSet.size();
            dataSet.addAll(resBean.getData());
            orderAdapter.notifyItemRangeInserted(lastIndex, resBean.getData().size());
            refreshLayout.finishLoadmore(true);
        }
    }

    @Override
    public void getOrderListFail(String msg) {
        if (page == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadmore(false);
            page--;
        }
        ToastUtils.showShort(getContext(), msg);
    }
}
