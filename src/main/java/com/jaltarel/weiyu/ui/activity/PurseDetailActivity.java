/*
 * Shows the signed-in user's wallet entries in a list that can be pulled to refresh or scrolled to
 * load more. Each refresh or load-more sets page and calls getPurseDetail, which builds a bearer
 * token from the stored LoginInfo and asks the presenter for ten entries. The presenter answers
 * through getPurseDetailSuccess or getPurseDetailFail, which update the shared dataSet and stop
 * the refresh or load-more spinner. Tapping a child view of a row posts that entry as a sticky
 * EventBus event and opens PurseOrderDetailActivity, which reads the entry when it registers.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.PurseDetailAdapter;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.PurseDetail;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.PurseDetailPresenter;
import com.jaltarel.weiyu.mvp.view.PurseDetailView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import fit.Fit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PurseDetailActivity extends MvpActivity<PurseDetailPresenter> implements PurseDetailView {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    PurseDetailAdapter purseDetailAdapter;
    /**
     * Changed in place by the success callback; the position from a row click indexes straight
     * into it.
     */
    List<PurseDetail> dataSet = new ArrayList<>();
    /**
     * Sent as SkipCount. 0 means the next response replaces the list, and a higher value means it
     * is appended. Load-more raises it before the request, and a failed load-more lowers it again.
     */
    int page = 0;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_purse_detail;
    }

    @Override
    protected            PurseDetailPresenter createPresenter() {
        return new PurseDetailPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("钱包明细");
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
    }

    @Override
    protected void initData() {
        purseDetailAdapter = new PurseDetailAdapter(dataSet);
        purseDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A sticky post keeps the entry held after this call, so the detail screen still
                // receives it when it registers later in its own start-up.
                EventBus.getDefault().postSticky(dataSet.get(position));
                startActivity(new Intent(PurseDetailActivity.this, PurseOrderDetailActivity.class));
            }
        });
        recyclerView.setAdapter(purseDetailAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Binding to the RecyclerView first lets setEmptyView inflate the empty layout from its id
        // alone.
        purseDetailAdapter.bindToRecyclerView(recyclerView);
        purseDetailAdapter.setEmptyView(R.layout.layout_empty_view);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
            getPurseDetail();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
            getPurseDetail();

            }
        });
        // Fires onRefresh, so the first page loads through the same path as a manual pull, with
        // page reset to 0.
        refreshLayout.autoRefresh();

    }

    /**
     * 获取钱包明细
     */
    private void getPurseDetail(){
        LoginInfo user = Fit.get(this, LoginInfo.class);
        // The stored access token gets a prefix, so a token "abc" is sent as "Bearer abc".
        String token="Bearer "+user.getAccess_token();
        Map<String,Object> map=new HashMap<>();
        map.put("SkipCount",page);
        // Fixed page size: each request asks for at most ten entries.
        map.put("MaxResultCount",10);
        mvpPresenter.getPurseDetail(token,map);
    }


    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void loginOut() {
        toLogin();
    }

    @Override
    public void getPurseDetailSuccess(ResBean<List<PurseDetail>> resBean) {
        // A first-page result replaces everything shown, so a refresh never keeps stale rows.
        if (page==0){
            dataSet.clear();
            dataSet.addAll(resBean.getData());
            purseDetailAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
        }else{
            // An empty later page ends loading with a toast, and page is not lowered here.
            if (resBean.getData().isEmpty()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.showShort(this, "没有更多了");
                return;
            }
            // The old size is the insert start, so with 10 rows shown and 10 new ones, positions
            // 10 to 19 are announced.
            int positionStart = dataSet.size();
            dataSet.addAll(resBean.getData());
            purseDetailAdapter.notifyItemRangeInserted(positionStart, resBean.getData().size());
            refreshLayout.finishLoadmore(true);
        }
    }

    @Override
    public void getPurseDetailFail(String msg) {
        // A failed refresh only ends the spinner, and a failed load-more also rolls the page back.
        if (page==0){
            refreshLayout.finishRefresh(false);
        }else{
            refreshLayout.finishLoadmore(false);
            // Undoes the increment from onLoadmore, so the next load-more asks for the same page
            // again.
            page--;
        }
        ToastUtils.showShort(this, msg);
    }




    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
