/*
 * Resets a forgotten password on the registration layout, with the repeat-password row, divider
 * and agreement hidden and the button relabelled. The user first requests a code for an
 * 11-character phone number. A 60-second TimeCount, started only when the presenter reports that
 * the code was sent, keeps the code button disabled and shows a seconds countdown on it.
 * Submitting checks the phone, code and password length, then sends the phone, the code and the
 * password hashed by MD5Utils to the presenter; success shows the server message and closes the
 * screen.
 */
package com.jaltarel.weiyu.ui.activity;

import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.ForgetPasswordPresenter;
import com.jaltarel.weiyu.mvp.view.ForgetPasswordView;
import com.jaltarel.weiyu.utils.MD5Utils;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.AutoTextInputLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends MvpActivity<ForgetPasswordPresenter> implements ForgetPasswordView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_loginNumber)
    TextInputEditText etLoginNumber;
    @BindView(R.id.cb_hint_password1)
    CheckBox cbHintPassword1;
    @BindView(R.id.ll_repeat_password)
    LinearLayout llRepeatPassword;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.input_layout_password)
    AutoTextInputLayout inputLayoutPassword;
    @BindView(R.id.et_verify_code)
    TextInputEditText etVerifyCode;
    @BindView(R.id.btn_verify_code)
    Button btnGetVerifyCode;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.btn_register)
    Button btnSubmit;

    @BindView(R.id.line)
    View line;

    /**
     * Created in initData and cancelled in onDestroy so its callbacks stop touching the button
     * once the screen is gone.
     */
    private TimeCount time;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("忘记密码");
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
        btnSubmit.setText("提交");
        btnSubmit.setEnabled(true);
        inputLayoutPassword.setHint("新密码");
        llRepeatPassword.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        llAgreement.setVisibility(View.GONE);
        // Text sizes are set in pixels, scaled by AutoUtils from a base of 36.
        etLoginNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        etVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        cbHintPassword1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The text length is saved so the cursor can be put back at the end after the
                // transformation changes.
                int index = etPassword.getText().length();
                // Checked shows the password as plain text; unchecked masks it.
                etPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etPassword.setSelection(index);
            }
        });
    }

    @Override
    protected void initData() {
        // 60000 ms in total with a tick every 1000 ms, so the button counts down whole seconds
        // until it shows the resend text.
        time = new TimeCount(60 * 1000, 1000);

    }

    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.btn_verify_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_verify_code:
                getVerifyCode();
                break;
            case R.id.btn_register:
                resetPassword();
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
    public void getVerifyCodeSuccess(ResBean resBean) {
        // The countdown starts only after the server confirms the code was sent, so a failed
        // request leaves the button usable.
        time.start();
        ToastUtils.showShort(this, resBean.getMsg());
    }

    @Override
    public void getVerifyCodeFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void resetPasswordSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        finish();
    }

    @Override
    public void resetPasswordFail(String msg) {
        ToastUtils.showShort(this, msg);

    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setText("重新发送");
            btnGetVerifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; 42500 ms gives "42秒".
            btnGetVerifyCode.setEnabled(false);
            btnGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    private void getVerifyCode() {
        String mobile = etLoginNumber.getText().toString();
        // Only empty input and any length other than 11 are rejected; the characters themselves
        // are not checked.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtils.showShort(this, "请输入正确的手机号码。");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        mvpPresenter.getVerifyCode(params);
    }

    private void resetPassword() {
        String mobile = etLoginNumber.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        String password = etPassword.getText().toString();
        String passwordMD5;
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtils.showShort(this, "请输入正确的手机号码。");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort(this, "请输入验证码。");
            return;
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtils.showShort(this, "请输入登录密码(6-20位)。");
            return;
        } else {
            // Only the result of MD5Utils.getMD5 with a constant second argument is sent; the
            // plain password never goes into params.
            passwordMD5 = MD5Utils.getMD5(password, "123qwe");
        }

        Map<String, String> params = new HashMap<>();
        // The server keys are loginNumber, newPassWord and code, and no Bearer token is attached,
        // unlike the requests in ExtraConstructionActivity.
        params.put("loginNumber", mobile);
        params.put("newPassWord", passwordMD5);
        params.put("code", verifyCode);
        mvpPresenter.resetPassword(params);
    }

}
