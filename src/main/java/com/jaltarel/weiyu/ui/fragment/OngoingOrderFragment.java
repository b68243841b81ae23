/*
 * Presents orders requested with ordertype 1 as a paged list with pull-to-refresh and load-more,
 * opening OrderDetailActivity for the tapped row. The fields page and dataSet are the state shared
 * by every step. The refresh listeners set page, getOrderList sends it to OrderPresenter, and the
 * presenter's callbacks read it again to decide how the response changes dataSet. onResume
 * refetches page 0 on each resume except the one following initData, whose autoRefresh already
 * does that.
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

/**
 * 进行中的订单
 */
public class OngoingOrderFragment extends MvpFragment<OrderPresenter> implements OrderView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    OrderAdapter orderAdapter;
    List<Order> dataSet = new ArrayList<>();

    boolean isVisibleToUser;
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

    /**
     * Setup order matters: the adapter must exist before its click listener is attached, and it
     * must be bound to the RecyclerView before the empty view is set.
     */
    @Override
    protected void initView() {
        //设置适配器
        orderAdapter = new OrderAdapter(dataSet);
        // position indexes dataSet directly, which holds because the adapter displays this same
        // list.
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
        orderAdapter.setEmptyView(R.layout.layout_empty_view);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getOrderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 0, discarding how far load-more had gone.
                page = 0;
                getOrderList();
            }
        });
    }

    @Override
    protected void initData() {
        // The flag is raised before autoRefresh so onResume can tell this first load is already
        // under way.
        isInitData = true;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // At most 10 orders per request; page goes out as SkipCount unchanged.
        map.put("MaxResultCount", 10);
        map.put("ordertype", 1);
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
            //没有数据了
            if(resBean.getData().isEmpty()){
                refreshLayout.finishLoadmore(true);
                ToastUtils.showShort(getActivity(), "没有更多了");
                return;
            }

            //下一个数据的下标
            int lastIndex = dataSet.size();

            dataSet.addAll(resBean.getData());

            // Worked example: with 10 rows shown and 10 new orders, lastIndex is 10 and this
            // notifies positions 10 through 19, so existing rows are not rebound.
            orderAdapter.notifyItemRangeInserted(lastIndex, resBean.getData().size());
            refreshLayout.finishLoadmore(true);
        }
    }

    @Override
    public void getOrderListFail(String msg) {
        // On failure the list is left as it was; only the refresh state is closed as failed.
        if (page == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadmore(false);
            // Undo the increment made in onLoadmore, so a failed request for page 2 leaves page at
            // 1 and the next load-more asks for page 2 again.
            page--;
        }
        ToastUtils.showShort(getContext(), msg);
    }
}
