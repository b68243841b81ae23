/*
 * Lists the user's withdrawal accounts and lets the user add an Alipay account. When opened with
 * intent extra "select" true, tapping an item child posts that WithdrawAccountBean on EventBus and
 * closes, so the caller receives the chosen account. All loading goes through pull-to-refresh:
 * autoRefresh fires onRefresh, which sends the bearer token to the presenter, and the success
 * callback rebuilds dataSet from the Alipay, WeChat and bank fields. A sticky "addAccountSuccess"
 * string event triggers another refresh.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.adapter.WithdrawAccountAdapter;
import com.jaltarel.weiyu.bean.WithdrawAccountBean;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.WithdrawAccount;
import com.jaltarel.weiyu.mvp.presenter.WithdrawAccountPresenter;
import com.jaltarel.weiyu.mvp.view.WithdrawAccountView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.IosBottomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fit.Fit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawAccountActivity extends MvpActivity<WithdrawAccountPresenter> implements WithdrawAccountView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Backs the adapter by reference; each load clears it and refills it in place rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    List<WithdrawAccountBean> dataSet = new ArrayList<>();
    WithdrawAccountAdapter withdrawAccountAdapter;
    /**
     * True when the screen is opened to pick an account rather than manage accounts; read once
     * from the intent in initView.
     */
    boolean select;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_withdraw_account;
    }

    @Override
    protected WithdrawAccountPresenter createPresenter() {
        return new WithdrawAccountPresenter(this);
    }

    @Override
    protected void initView() {
        // Defaults to false, so a plain launch without the extra opens management mode.
        select = getIntent().getBooleanExtra("select", false);

        tvRight.setText("添加");
        if (!select) {
            tvTitle.setText("提现账户");
            // The tip is shown only in management mode and hidden while picking.
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("选择账户");
            tvTip.setVisibility(View.GONE);
        }

        tvRight.setVisibility(View.VISIBLE);
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
    }

    @Override
    protected void initData() {
        withdrawAccountAdapter = new WithdrawAccountAdapter(dataSet);
        // The click listener is attached only in select mode; in management mode tapping an item
        // child does nothing here.
        if (select) {
            withdrawAccountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes dataSet directly, which holds because the adapter was built
                    // on this same list.
                    EventBus.getDefault().post(dataSet.get(position));
                    finish();
                }
            });
        }
        recyclerView.setAdapter(withdrawAccountAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAccountInfo();
            }
        });
        // Starts the first load by firing onRefresh, which also shows the refresh header while the
        // request runs.
        refreshLayout.autoRefresh();
        // Because the subscriber is sticky, registering delivers the last sticky String event
        // right away. If "addAccountSuccess" was posted earlier, that triggers another refresh.
        EventBus.getDefault().register(this);

    }

    private void getAccountInfo() {
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        mvpPresenter.getWithdrawAccountInfo(token);
    }

    /**
     * Runs on the main thread because it drives the refresh layout; any string other than
     * "addAccountSuccess" is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("addAccountSuccess".equals(event)) {
            refreshLayout.autoRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                showAddDialog();
                break;
        }
    }

    private void showAddDialog() {
        IosBottomDialog.Builder builder = new IosBottomDialog.Builder(this);
        builder.setTitle("选择要添加的账户", ContextCompat.getColor(this, R.color.black7))
                .addOption("支付宝", ContextCompat.getColor(this, R.color.day_blue), new IosBottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        Intent intent = new Intent(WithdrawAccountActivity.this, AddAccountActivity.class);
                        // accountType 1 is what AddAccountActivity receives for the Alipay option,
                        // the only option offered.
                        intent.putExtra("accountType", 1);
                        startActivity(intent);
                    }
                }).create().show();
    }

    /**
     * Left empty: the refresh header already shows progress for every load.
     */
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
    public void getWithdrawAccountInfoSuccess(ResBean<WithdrawAccount> resBean) {
        String alipayAccount = resBean.getData().getAlipayAccount();
        String alipayAccountName = resBean.getData().getAlipayAccountName();
        String weChatAccount = resBean.getData().getWeChatAccount();
        String weChatAccountName = resBean.getData().getWeChatAccountName();
        String bankName = resBean.getData().getBank();
        String bankAccount = resBean.getData().getBankAccount();
        String bankAccountName = resBean.getData().getBankAccountName();
        // Cleared before adding so repeated refreshes do not duplicate rows.
        dataSet.clear();
        // Alipay and WeChat rows need only a non-empty account and carry a fixed label. A bank row
        // needs both account and bank name, and the bank name becomes its label. For example, a
        // non-empty Alipay account, an empty WeChat account and a bank account with no bank name
        // give one row.
        if (!TextUtils.isEmpty(alipayAccount)) {
            dataSet.add(new WithdrawAccountBean(alipayAccountName, alipayAccount, "支付宝"));
        }
        if (!TextUtils.isEmpty(weChatAccount)) {
            dataSet.add(new WithdrawAccountBean(weChatAccountName,weChatAccount,"微信"));
        }
        if (!TextUtils.isEmpty(bankAccount) && !TextUtils.isEmpty(bankName)) {
            dataSet.add(new WithdrawAccountBean(bankAccountName, bankAccount, bankName));
        }
        withdrawAccountAdapter.notifyDataSetChanged();
        // Passing true ends the refresh header as a success, after the list has been redrawn.
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void getWithdrawAccountInfoFail(String msg) {
        ToastUtils.showShort(this, msg);
        // Passing false ends the header as a failure; dataSet keeps the rows from the last
        // successful load.
        refreshLayout.finishRefresh(false);
    }
}
