/*
 * Base activity for the MVP screens. onCreate registers the activity with App, sets the layout,
 * binds ButterKnife views, then creates the presenter and runs initView and initData, so subclass
 * hooks see both bound views and mvpPresenter. It also offers one shared progress dialog and a
 * logout path that clears stored login and profile data. A permission helper calls
 * permissionSuccess once everything asked for is granted. onDestroy tears the setup down again.
 */
package com.jaltarel.weiyu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltarel.weiyu.app.App;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.MvpPresenter;

import fit.Fit;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP Activity 基类：加载布局、绑定视图、创建 Presenter，并提供加载框、重新登录和权限申请
 */
public abstract class MvpActivity<P extends MvpPresenter> extends AppCompatActivity {
    protected P mvpPresenter;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so App's list holds only activities that have not
        // been destroyed.
        App.addActivity(this);
        setContentView(setLayoutResID());
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        unbinder = ButterKnife.bind(this);
        // The presenter is created after binding and before initView, so subclasses may use
        // mvpPresenter from initView, as SplashActivity does.
        mvpPresenter = createPresenter();
        initView();
        initData();
    }

    protected abstract int setLayoutResID();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String text) {
        // The dialog is created on first use and reused; touches outside it do not dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(text);
        // Repeated calls while it is showing only change the message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 登录失效：清除登录信息，关闭所有页面，回到登录页
     */
    public void toLogin() {
        // An activity that is already finishing returns at once, so a second expired-session
        // response cannot repeat the logout or open another login page.
        if (isFinishing()) {
            return;
        }
        // Both stored records are wiped, so the next start has no token or profile.
        Fit.clear(this, LoginInfo.class);
        Fit.clear(this, UserInfo.class);
        // Finishes every registered activity, this one included; starting the login page from here
        // still works because finishing completes later.
        App.exit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 申请权限，全部获得后回调 permissionSuccess
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // Only permissions not yet granted are collected and requested.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Example: if camera and storage are both already granted, permissionSuccess runs at once
        // with no system dialog.
        if (denied.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted; it is treated as not granted and no
        // callback runs.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial returns without any callback, so subclasses hear only about full
        // success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Runs for any request code reaching this activity, not only ones sent through
        // requestPermission.
        permissionSuccess(requestCode);
    }

    /**
     * 权限已全部获得，子类按 requestCode 处理
     */
    public void permissionSuccess(int requestCode) {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so it is not left attached to a destroyed window.
        dismissProgressDialog();
        // The presenter is detached before the views it would update are unbound.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        // unbinder is set in onCreate, so this relies on onCreate having reached the binding step.
        unbinder.unbind();
        App.removeActivity(this);
        super.onDestroy();
    }
}
