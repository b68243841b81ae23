/*
 * Lets the user pick lock types from a paged server list and submit them as either the
 * installation type or the repair type, chosen by the "type" intent extra. initData wires up the
 * adapter and a refresh/load-more layout whose callbacks set page and call getLockType.
 * LockTypePresenter replies through getLockTypeSuccess or getLockTypeFail, which replace or append
 * rows. The right title button joins the checked rows into a comma-separated string and sends it.
 * On success a changePersonalInfo MessageEvent is posted and the screen closes.
 */
package com.jaltarel.weiyu.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.LockTypeAdapter;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.LockTypePresenter;
import com.jaltarel.weiyu.mvp.view.LockTypeView;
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

public class LockTypeActivity extends MvpActivity<LockTypePresenter> implements LockTypeView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    LockTypeAdapter lockTypeAdapter;
    //0为安装列表入口 1为维修列表入口
    int type;
    /**
     * Passed to LockTypeAdapter and changed in place by the callbacks, which then notify the
     * adapter; the adapter's check map is indexed by position in this list.
     */
    List<String> dataSet = new ArrayList<>();
    /**
     * Sent as SkipCount. It is 0 for a fresh load, raised by each load-more and lowered again when
     * a load-more fails.
     */
    int page = 0;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_lock_type;
    }

    @Override
    protected LockTypePresenter createPresenter() {
        return new LockTypePresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("锁具类型");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        //是否状态栏字体加深
        StatusBarAdapter.getInstance().applay(this, true);
    }

    @Override
    protected void initData() {
        // Defaults to 0, the installation branch, when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        lockTypeAdapter = new LockTypeAdapter(dataSet);
        lockTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        recyclerView.setAdapter(lockTypeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A refresh resets page to 0, which makes getLockTypeSuccess replace the list; load-more
        // raises page first, so its reply is appended.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getLockType();
            }


            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                getLockType();
            }
        });
        // autoRefresh fires onRefresh, which makes the first request; this screen starts no other
        // initial fetch.
        refreshLayout.autoRefresh();
    }

    private void getLockType() {
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        String authorization = "Bearer " + token;
        Map<String, Object> map = new HashMap<>();
        // SkipCount takes the page counter as it is, and MaxResultCount asks for 10 items per
        // request.
        map.put("SkipCount", page);
        map.put("MaxResultCount", 10);
        mvpPresenter.getLockType(authorization, map);
    }

    private void changeInstallationType() {
        String select = "";
        // Walks dataSet by position and keeps the rows whose check-map entry is true, treating a
        // missing entry as unchecked; with [A, B, C] and checks at 0 and 2 this builds "A,C,".
        for (int i = 0; i < dataSet.size(); i++) {
            if (lockTypeAdapter.getCheckMap().get(i) != null && lockTypeAdapter.getCheckMap().get(i)) {
                select += dataSet.get(i) + ",";
            }
        }
        // An empty string means no row was checked, so a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(select)) {
            ToastUtils.showShort(this, "请选择锁具类型");
            return;
        }
        // Drops the trailing comma, so "A,C," becomes "A,C".
        select = select.substring(0, select.lastIndexOf(","));
        Log.e("tag", "==========>installationType:" + select);

        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        String authorization = "Bearer " + token;
        Map<String, String> map = new HashMap<>();
        map.put("InstallationType", select);
        mvpPresenter.changeInstallationType(authorization, map);
    }

    private void changeRepairType() {
        String select = "";
        // Same selection and trimming as changeInstallationType; only the map key, repairtype, and
        // the presenter call differ.
        for (int i = 0; i < dataSet.size(); i++) {
            if (lockTypeAdapter.getCheckMap().get(i) != null && lockTypeAdapter.getCheckMap().get(i)) {
                select += dataSet.get(i) + ",";
            }
        }
        if (TextUtils.isEmpty(select)) {
            ToastUtils.showShort(this, "请选择锁具类型");
            return;
        }
        select = select.substring(0, select.lastIndexOf(","));
        Log.e("tag", "==========>repairType:" + select);

        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        String authorization = "Bearer " + token;
        Map<String, String> map = new HashMap<>();
        map.put("repairtype", select);
        mvpPresenter.changeRepairType(authorization, map);
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Any type other than 0 takes the repair branch.
                if (type == 0) {
                    changeInstallationType();
                } else {
                    changeRepairType();
                }
                break;
        }
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog("正在提交，请稍候...");
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void loginOut() {
        toLogin();
    }

    @Override
    public void getLockTypeSuccess(ResBean<List<String>> resBean) {
        // Page 0 replaces the whole list and its checks, while later pages are appended.
        if (page == 0) {
            // The check map is keyed by position, so clearing it keeps old checks from marking
            // rows of the new data.
            lockTypeAdapter.clearCheckMap();
            dataSet.clear();
            dataSet.addAll(resBean.getData());
            lockTypeAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
        } else {
            // An empty later page still ends load-more as successful and shows a no-more toast;
            // page keeps its raised value.
            if (resBean.getData().isEmpty()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.showShort(LockTypeActivity.this, "没有更多了");
            } else {
                // lastIndex is the old size, so with 10 rows and a 10-row reply
                // notifyItemRangeInserted(10, 10) redraws only the new rows.
                int lastIndex = dataSet.size();
                dataSet.addAll(resBean.getData());
                lockTypeAdapter.notifyItemRangeInserted(lastIndex, resBean.getData().size());
                refreshLayout.finishLoadmore(true);
            }
        }
    }

    @Override
    public void getLockTypeFail(String msg) {
        // A failed load-more undoes its page++ so the next attempt asks for the same page; a
        // failed refresh leaves page at 0.
        if (page == 0) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadmore(false);
            page--;
        }
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void changeInstallationTypeSuccess(ResBean resBean) {
        // The event is not sticky, so only subscribers registered at this moment receive it,
        // before this screen finishes.
        EventBus.getDefault().post(new MessageEvent("changePersonalInfo"));
        ToastUtils.showShort(LockTypeActivity.this, resBean.getMsg());
        finish();
    }

    @Override
    public void changeInstallationTypeFail(String msg) {
        ToastUtils.showShort(LockTypeActivity.this, msg);
    }


    @Override
    public void changeRepairTypeSuccess(ResBean resBean) {
        // Same as the installation path: notify current subscribers, show the server message and
        // close.
        EventBus.getDefault().post(new MessageEvent("changePersonalInfo"));
        ToastUtils.showShort(LockTypeActivity.this, resBean.getMsg());
        finish();
    }

    @Override
    public void changeRepairTypeFail(String msg) {
        ToastUtils.showShort(LockTypeActivity.this, msg);
    }
}
