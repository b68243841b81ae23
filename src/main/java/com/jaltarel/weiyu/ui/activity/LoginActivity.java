/*
 * Signs a user in by phone number and password, then moves on to HomeActivity. The LoginInfo saved
 * with Fit drives the flow. If it already holds an access token, the screen skips itself.
 * Otherwise login() sends the number and hashed password through LoginPresenter, loginSuccess()
 * stores the returned LoginInfo, and updateRegID() reads that stored token back to upload the
 * JPush registration ID. Only a successful upload opens HomeActivity; a failed one clears the
 * stored LoginInfo again.
 */
package com.jaltarel.weiyu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.LoginPresenter;
import com.jaltarel.weiyu.mvp.view.LoginView;
import com.jaltarel.weiyu.utils.ImageUtils;
import com.jaltarel.weiyu.utils.InputManagerHelper;
import com.jaltarel.weiyu.utils.KeyBoardUtils;
import com.jaltarel.weiyu.utils.MD5Utils;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.AutoTextInputLayout;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.utils.AutoUtils;

import fit.Fit;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.indicator)
    View indicator;
    @BindView(R.id.et_loginNumber)
    TextInputEditText etLoginNumber;
    @BindView(R.id.input_layout_loginNumber)
    AutoTextInputLayout inputLayoutLoginNumber;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.input_layout_password)
    AutoTextInputLayout inputLayoutPassword;
    @BindView(R.id.cb_hint_password)
    CheckBox cbHintPassword;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    /**
     * Picks the progress dialog text: 0 gives the generic wait message and 1 the logging-in
     * message. login() sets it to 1 just before the request, and loginSuccess() sets it back to 0.
     */
    private int showLoadingDialogState = 0;

    @Override
    protected int setLayoutResID() {
        // A saved, non-empty access token means the user is already signed in, so HomeActivity is
        // opened and this screen finishes. The layout id is still returned because the method must
        // yield one.
        LoginInfo loginInfo = Fit.get(this, LoginInfo.class);
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccess_token())) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        // 设置状态栏透明
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        // 设置软件盘输入框跟随
        InputManagerHelper.attachToActivity(this).bind(llRoot, indicator);


        // Both fields take a pixel size that AutoUtils scales from 36, so they scale with screen
        // width like the other AutoUtils-sized views.
        etLoginNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));

        //是否显示密码
        cbHintPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The caret position is read before the transformation method is swapped and
                // restored after, so toggling visibility leaves the caret after the last
                // character.
                int pos = etPassword.getText().length();
                etPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                etPassword.setSelection(pos);
            }
        });

        // Each request reports back through its matching Success or Fail callback below.
        mvpPresenter.GetLogoPic();
        mvpPresenter.GetStartupPic();

    }


    @Override
    protected void initData() {
        // 授权
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void showLoadingDialog() {
        if (showLoadingDialogState == 0) {
            showProgressDialog("请稍候...");
        } else {
            showProgressDialog("正在登陆，请稍候...");
        }
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void loginSuccess(ResBean<LoginInfo> resBean) {
        showLoadingDialogState = 0;
        // The data must be saved before updateRegID() runs, because that method reads the access
        // token back from Fit, not from resBean.
        Fit.save(this, resBean.getData());
        // 上传极光推送ID
        updateRegID();
    }

    @Override
    public void loginFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void getUserInfoSuccess(ResBean<UserInfo> resBean) {

    }

    @Override
    public void getUserInfoFail(String msg) {
        // Clearing the stored LoginInfo stops the next start of this activity from skipping
        // straight to HomeActivity.
        Fit.clear(this, LoginInfo.class);
        ToastUtils.showShort(this, "获取用户信息失败，请重试");
    }

    @Override
    public void updateRegIDSuccess(ResBean resBean) {
        KeyBoardUtils.closeKeybord(etLoginNumber, this);
        KeyBoardUtils.closeKeybord(etPassword, this);

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void updateRegIDFail(String msg) {
        ToastUtils.showShort(this, "登录失败，请重试");
        // Undoes the save made in loginSuccess(), so a token whose push ID never reached the
        // server does not count as a login on the next launch.
        Fit.clear(this, LoginInfo.class);
    }

    @Override
    public void GetLogoPicSuccess(String msg) {
        // default_logo is shown while loading and is also set as the error image. On success the
        // SimpleTarget puts the drawable straight into iv_logo; msg is what Glide loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_logo);
        options.error(R.mipmap.default_logo);
        Glide.with(this).load(msg).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                iv_logo.setImageDrawable(resource);
            }
        });
    }

    @Override
    public void GetLogoPicFail(String msg) {
        // 若返回失败， 不改变logo
    }

    @Override
    public void GetStartupPicSuccess(String msg) {
        ImageUtils.setImageBitmap(msg);
    }

    @Override
    public void GetStartupPicFail(String msg) {

    }

    @OnClick({R.id.btn_login, R.id.tv_forget_password, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void login() {
        String mobileNumber = etLoginNumber.getText().toString();
        String password = etPassword.getText().toString();
        // Only emptiness and length are checked, so any 11 characters pass. For example, a
        // 10-digit entry gets a toast and sends no request.
        if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() != 11) {
            ToastUtils.showShort(this, "请输入正确的手机号码。");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, "请输入登录密码。");
            return;
        }

        showLoadingDialogState = 1;
        // Only MD5Utils' digest of the password, made with the fixed second argument, goes into
        // the request under "pwd"; the number goes under "loginnumber".
        String passWordMd5 = MD5Utils.getMD5(password, "123qwe");
        Map<String, String> map = new HashMap<>();
        map.put("loginnumber", mobileNumber);
        map.put("pwd", passWordMd5);
        mvpPresenter.login(map);
    }

    /**
     * 登录成功时，上传RegId到服务器
     */
    private void updateRegID() {
        LoginInfo loginInfo = Fit.get(this, LoginInfo.class);
        // The token stored by loginSuccess() is sent as a Bearer authorization header, with this
        // device's JPush registration ID under the key "RegID".
        String authorization = "Bearer " + loginInfo.getAccess_token();
        Map<String, String> map = new HashMap<>();
        map.put("RegID", JPushInterface.getRegistrationID(this));

        Logger.e("==============map:" + map.toString());

        mvpPresenter.updateRegID(authorization, map);
    }

    private void getUserInfo() {
        LoginInfo loginInfo = Fit.get(this, LoginInfo.class);
        // Builds the same Bearer header as updateRegID() from the stored token; the reply arrives
        // in getUserInfoSuccess or getUserInfoFail.
        String authorization = "Bearer " + loginInfo.getAccess_token();
        mvpPresenter.getUserInfo(authorization);
    }

}
