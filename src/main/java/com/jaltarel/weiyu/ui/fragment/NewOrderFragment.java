/*
 * Lists orders fetched with ordertype 0, page by page, with pull-to-refresh, load-more and a
 * tap-through to OrderDetailActivity. Both refresh gestures reset or advance page and call
 * getOrderList. getOrderList builds the bearer header from the stored LoginInfo token and a query
 * map for OrderPresenter. Results come back through getOrderListSuccess or getOrderListFail, which
 * read page to choose between replacing the list, appending to it or rolling page back, and close
 * the matching refresh state.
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
 * 待接订单
 */
public class NewOrderFragment extends MvpFragment<OrderPresenter> implements OrderView {
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  OrderAdapter orderAdapter;
  List<Order> dataSet = new ArrayList<>();

  boolean isVisibleToUser;
  int page = 0;
  boolean isFirstShowFragment = true;
  /**
   * Set by initData so that the onResume following it skips its own fetch instead of repeating the
   * autoRefresh request.
   */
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
        page = 0;
        getOrderList();
      }
    });
  }

  @Override
  protected void initData() {
    isInitData = true;
    // autoRefresh fires onRefresh, so the first load goes through the same page-0 path as a manual
    // pull.
    refreshLayout.autoRefresh();
  }

  @Override
  public void onResume() {
    super.onResume();
    if(isInitData){
      isInitData = false;
    }else{
      page = 0;
      getOrderList();
    }
  }

  private void getOrderList() {
    // The token is re-read from LoginInfo on every request rather than kept in a field.
    String authorization = "Bearer "
        + Fit.get(getContext(), LoginInfo.class).getAccess_token();
    //获取订单信息
    Map<String, Object> map = new HashMap<>();
    // page is sent as SkipCount alongside a fixed MaxResultCount of 10; only the ordertype value
    // differs between the three order-list fragments.
    map.put("SkipCount", page);
    map.put("MaxResultCount", 10);
    map.put("ordertype", 0);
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

  /**
   * The host activity must be an MvpActivity; any other host makes this cast throw
   * ClassCastException.
   */
  @Override
  public void loginOut() {
    ((MvpActivity) getActivity()).toLogin();
  }

  @Override
  public void getOrderListSuccess(ResBean<List<Order>> resBean) {
    // A page-0 response replaces the whole list and redraws it with notifyDataSetChanged; an empty
    // page-0 response leaves the adapter's empty view showing.
    if (page == 0) {
      dataSet.clear();
      dataSet.addAll(resBean.getData());
      orderAdapter.notifyDataSetChanged();
      refreshLayout.finishRefresh(true);
    } else {
      // An empty load-more result ends the load-more as successful and shows a "no more" toast
      // without touching the list.
      if(resBean.getData().isEmpty()){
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
