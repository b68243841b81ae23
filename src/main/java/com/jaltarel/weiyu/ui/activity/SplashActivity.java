/*
 * Startup screen. initView asks the presenter for the startup picture, and on success Glide shows
 * it in ivLogo. hideLoadingDialog then schedules the move to the login page one second later. The
 * loading, failure and logout callbacks do nothing.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.presenter.SplashPresenter;
import com.jaltarel.weiyu.mvp.view.SplashView;

/**
 * 启动页：显示启动图片，然后进入登录页
 */
public class SplashActivity extends MvpActivity<SplashPresenter> implements SplashView {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initView() {
        // mvpPresenter already exists here because MvpActivity creates it before initView.
        mvpPresenter.GetStartupPic();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void GetStartupPicSuccess(String data) {
        // Glide loads the address returned by the presenter; with a failed request the logo stays
        // as the layout defines it.
        Glide.with(this).load(data).into(ivLogo);
    }

    @Override
    public void GetStartupPicFail(String error) {

    }

    @Override
    public void showLoadingDialog() {

    }

    /**
     * 请求结束（无论成败）后停留一秒，进入登录页
     */
    @Override
    public void hideLoadingDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user left, or an earlier scheduled run already finished the activity,
                // nothing starts; a second call therefore opens the login page only once.
                if (!isFinishing()) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void loginOut() {

    }
}
