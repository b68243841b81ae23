/*
 * Shows the signed-in user's home screen: the name and avatar, three order counters and the
 * withdrawable commission, with links to settings, orders, account and personal info. initView
 * first paints the UserInfo last stored through Fit and hooks up pull-to-refresh. Each onResume or
 * pull then asks HomePresenter for home info and user info, sending a Bearer header built from the
 * stored access token. The presenter answers through the HomeView callbacks, which fill the views
 * and end any running refresh. A sticky registration-success event opens a one-time dialog, and
 * EventBus registration lasts from initView to onDestroy.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.HomeInfo;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.HomePresenter;
import com.jaltarel.weiyu.mvp.view.HomeView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fit.Fit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends MvpActivity<HomePresenter> implements HomeView {

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_newOrderNumber)
    TextView tvNewOrderNumber;
    @BindView(R.id.tv_onGoingOrderNumber)
    TextView tvOnGoingOrderNumber;
    @BindView(R.id.tv_historyOrderNumber)
    TextView tvHistoryOrderNumber;
    @BindView(R.id.riv_user_avatar)
    RoundedImageView rivUserAvatar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    /**
     * Built lazily by showRegisterDialog and reused on later calls; onDestroy dismisses it if it
     * is still showing.
     */
    AlertDialog registerDialog;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint; it starts at 0,
     * so the first press always shows the hint.
     */
    long time;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView() {
        // Because onEvent is a sticky subscriber, registering here at once delivers a pending
        // MessageEvent, so a registration-success event posted before this screen existed still
        // opens the dialog.
        EventBus.getDefault().register(this);
        // A pull repeats both requests; only the home-info callbacks call finishRefresh, which is
        // why they check isRefreshing first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getHomeInfo();
                getUserInfo();
            }
        });
        // Paints the UserInfo that getUserInfoSuccess last saved, so the header is filled before
        // the network reply arrives; this is skipped when nothing is stored or the name is empty.
        UserInfo userInfo = Fit.get(this, UserInfo.class);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            tvUsername.setText(userInfo.getName());
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_avatar);
            // Loads into a SimpleTarget rather than into the view, so the drawable is set only
            // once it is ready.
            Glide.with(this).load("http://app-api.example/" + userInfo.getPic()).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    rivUserAvatar.setImageDrawable(resource);
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return from a child screen, so counters and profile
        // edits made elsewhere are fetched again.
        super.onResume();
        getHomeInfo();
        getUserInfo();
    }

    private void getHomeInfo() {
        // The token is read from storage on each call rather than kept in a field, so each request
        // uses whatever LoginInfo is stored at that moment.
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        String authorization = "Bearer " + token;

        mvpPresenter.getHomeInfo(authorization);
    }

    private void getUserInfo() {
        String token = Fit.get(this, LoginInfo.class).getAccess_token();
        String authorization = "Bearer " + token;

        mvpPresenter.getUserInfo(authorization);
    }

    /**
     * The sticky event stays available until it is removed; only the "registerSuccess" message is
     * handled, and any other message falls through the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case "registerSuccess":
                showRegisterDialog();
                // Removing the sticky event stops it from reopening the dialog the next time a
                // subscriber registers, for example when this activity is recreated.
                EventBus.getDefault().removeStickyEvent(event);
                break;
        }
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
    public void getHomeInfoSuccess(ResBean<HomeInfo> resBean) {
        tvHistoryOrderNumber.setText(resBean.getData().getHistorycount());
        tvNewOrderNumber.setText(resBean.getData().getNewordercount());
        tvOnGoingOrderNumber.setText(resBean.getData().getProcessingordercount());
        tvCommission.setText("可提现金额：" + resBean.getData().getCanMentionAmount());
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void getHomeInfoFail(String msg) {
        // Ends a running refresh as failed so the header stops spinning, then shows the server
        // message.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void getUserInfoSuccess(ResBean<UserInfo> resBean) {
        // The name is replaced only when the reply has a non-empty name, and the avatar only when
        // pic is also non-empty, so a sparse reply leaves the cached display in place.
        if (resBean.getData() != null && !TextUtils.isEmpty(resBean.getData().getName())) {
            tvUsername.setText(resBean.getData().getName());
            if (!TextUtils.isEmpty(resBean.getData().getPic())) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_avatar);
                Glide.with(this).load("http://app-api.example/" + resBean.getData().getPic()).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        rivUserAvatar.setImageDrawable(resource);
                    }
                });
            }
        }
        // Stores the reply's user data for the next initView, whether or not the checks above
        // passed.
        Fit.save(this, resBean.getData());
    }

    @Override
    public void getUserInfoFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (registerDialog != null && registerDialog.isShowing()) {
            registerDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back exits only on a second press within 2000 ms. With time at 45,000, a press at 50,000
        // gives a gap of 5,000, which is over 2000, so the method records 50,000 and shows the
        // hint. A second press at 51,200 gives 1,200 and falls through to super.onBackPressed.
        if ((System.currentTimeMillis() - time) > 2000) {
            time = System.currentTimeMillis();
            ToastUtils.showShort(this, "再按一次返回键退出");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The three order entries post a sticky String naming the list before starting OrderActivity,
     * so a subscriber that registers in the new screen still receives it; the avatar and the
     * personal-info row open the same screen.
     */
    @OnClick({R.id.tv_setting, R.id.ll_newOrder, R.id.ll_onGoingOrder, R.id.ll_historyOrder, R.id.rl_my_account, R.id.rl_personal_info, R.id.riv_user_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.ll_newOrder:
                EventBus.getDefault().postSticky("newOrder");
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.ll_onGoingOrder:
                EventBus.getDefault().postSticky("onGoingOrder");
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.ll_historyOrder:
                EventBus.getDefault().postSticky("historyOrder");
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.rl_my_account:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.rl_personal_info:
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.riv_user_avatar:
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
        }
    }

    public void showRegisterDialog() {

        // Made non-cancelable, so neither a back press nor a touch outside closes it; only the two
        // buttons below do.
        if (registerDialog == null) {
            registerDialog = new AlertDialog.Builder(this).create();
            registerDialog.setCanceledOnTouchOutside(false);
            registerDialog.setCancelable(false);
        }
        // The guard keeps a repeated event from calling show() on a dialog that is already
        // visible.
        if (!registerDialog.isShowing()) {
            registerDialog.show();
        }
        // The custom layout is set on the window after show(), replacing the dialog's default
        // content, and the transparent background lets the layout's own shape show.
        Window window = registerDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.dialog_register_success);

        Button btnSubmit = window.findViewById(R.id.btn_submit);
        View btnClose = window.findViewById(R.id.btn_close);
        // One listener serves both buttons: submit also opens PersonalInfoActivity, and either
        // button dismisses the dialog. The listeners are attached on each call because
        // setContentView inflates fresh views.
        View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_submit) {
                    startActivity(new Intent(HomeActivity.this, PersonalInfoActivity.class));
                }
                registerDialog.dismiss();
            }
        };
        btnSubmit.setOnClickListener(onclickListener);
        btnClose.setOnClickListener(onclickListener);
    }
}
