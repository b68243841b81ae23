/*
 * Shows the user's monthly income, weekly income and withdrawable balance, and links to balance
 * details, withdrawal and withdrawal-account screens. The figures come through MyAccountPresenter
 * with a Bearer header built from the stored LoginInfo. They are loaded on first load, on
 * pull-to-refresh, and when a sticky MessageEvent reports a successful withdrawal. The activity
 * listens on EventBus from initView() until onDestroy().
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.MyAccount;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.MyAccountPresenter;
import com.jaltarel.weiyu.mvp.view.MyAccountView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fit.Fit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountActivity extends MvpActivity<MyAccountPresenter> implements MyAccountView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_month_in)
    TextView tvMonthIn;
    @BindView(R.id.tv_week_in)
    TextView tvWeekIn;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Override
    protected int setLayoutResID() {
        return R.layout.activity_my_account;
    }

    @Override
    protected MyAccountPresenter createPresenter() {
        return  new MyAccountPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的账户");

        // Because the subscriber is sticky, a "withdrawSuccess" event posted before registration
        // is delivered right here and triggers a reload.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getMyAccountInfo();
            }
        });
    }


    @Override
    protected void initData() {
        getMyAccountInfo();
    }

    /**
     * Delivered on the main thread; any other message text is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // 更新钱包数据，在 提现成功时
        if ("withdrawSuccess".equals(event.getMessage())) {
            getMyAccountInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() keeps the bus from holding a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void getMyAccountInfo() {
        LoginInfo loginInfo = Fit.get(this, LoginInfo.class);
        String authorization = "Bearer " + loginInfo.getAccess_token();
        mvpPresenter.getMyAccountInfo(authorization);
    }

    @Override
    public void showLoadingDialog() {
        // During a pull-to-refresh the refresh header already shows progress, so the dialog
        // appears only for other loads, such as the first one.
        if (!refreshLayout.isRefreshing()) {
            showProgressDialog();
        }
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
    public void getMyAccountInfoSuccess(ResBean<MyAccount> resBean) {
        tvMonthIn.setText(resBean.getData().getMonthIncome());
        tvWeekIn.setText(resBean.getData().getWeekIncome());
        tvBalance.setText(resBean.getData().getCanMentionAmount());
        // The refresh is ended only when this load came from a pull; first loads and
        // event-triggered reloads leave the layout alone.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void getMyAccountInfoFail(String msg) {
        // A failed pull is closed as failed, and then the message is shown as a toast whatever
        // started the load.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        ToastUtils.showShort(this, msg);
    }

    @OnClick({R.id.iv_back, R.id.rl_balance_detail, R.id.btn_withdraw, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_balance_detail:
                startActivity(new Intent(this, PurseDetailActivity.class));
                break;
            case R.id.btn_withdraw:
                startActivity(new Intent(this,WithdrawCashActivity.class));
                break;
            case R.id.tv_right:
                startActivity(new Intent(this,WithdrawAccountActivity.class));
                break;
        }
    }
}
