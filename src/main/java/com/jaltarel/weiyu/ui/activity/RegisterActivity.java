/*
 * Registration screen that checks the phone number, verification code, password, repeated password
 * and agreement checkbox, then passes a parameter map to RegisterPresenter. The presenter reports
 * back through the RegisterView callbacks. A code request first checks the phone number, and only
 * a successful reply starts the 60-second TimeCount that locks the code button. On successful
 * registration a sticky MessageEvent is posted and the screen closes. The two agreement links open
 * ServiceStatementActivity with a flag that picks which document it loads.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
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
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.RegisterPresenter;
import com.jaltarel.weiyu.mvp.view.RegisterView;
import com.jaltarel.weiyu.utils.MD5Utils;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends MvpActivity<RegisterPresenter> implements RegisterView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_loginNumber)
    TextInputEditText etLoginNumber;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.et_verify_code)
    TextInputEditText etVerifyCode;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.btn_verify_code)
    Button btnGetVerifyCode;
    @BindView(R.id.cb_hint_password1)
    CheckBox cbHintPassword1;
    @BindView(R.id.et_repeat_password)
    TextInputEditText etRepeatPassword;
    @BindView(R.id.cb_hint_password2)
    CheckBox cbHintPassword2;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * Countdown built in initData and started only by getVerifyCodeSuccess; while it runs it owns
     * the enabled state and label of btnGetVerifyCode.
     */
    private TimeCount time;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("注册账户");

        //适配状态栏
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);

        // Size is set in pixels from AutoUtils.getPercentWidthSize(36), the same value for all
        // four inputs so they stay consistent with each other.
        etLoginNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        etVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        etRepeatPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));

        //隐藏显示登录密码
        cbHintPassword1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeacked) {
                // The length is read before the transformation is swapped, because the swap moves
                // the caret; setSelection then puts it back at the end. Checked shows plain text,
                // unchecked masks it.
                int index = etPassword.getText().length();
                etPassword.setTransformationMethod(ischeacked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                etPassword.setSelection(index);
            }
        });

        //隐藏显示重复密码
        cbHintPassword2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeacked) {
                // Same toggle for the repeat field, kept separate so each checkbox controls only
                // its own input.
                int index = etRepeatPassword.getText().length();
                etRepeatPassword.setTransformationMethod(ischeacked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                etRepeatPassword.setSelection(index);
            }
        });
    }

    @Override
    protected void initData() {
        // 60000 ms in total with 1000 ms ticks, so the code button counts down roughly a minute;
        // the timer is built once here and restarted on each successful code request.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish don't touch the button after the
        // activity is gone.
        time.cancel();
        super.onDestroy();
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

    }

    @Override
    public void getVerifyCodeSuccess(ResBean resBean) {
        // The countdown starts only when the request succeeded; a failure leaves the button
        // enabled for another try.
        time.start();
        ToastUtils.showShort(this, resBean.getMsg());
    }

    @Override
    public void getVerifyCodeFail(String codeFail) {
        ToastUtils.showShort(this, codeFail);
    }

    @Override
    public void registerSuccess(ResBean resBean) {
        ToastUtils.showShort(this, resBean.getMsg());
        // Posted sticky so a subscriber that registers after this activity has finished still
        // receives the "registerSuccess" event.
        EventBus.getDefault().postSticky(new MessageEvent("registerSuccess"));
        finish();
    }

    @Override
    public void registerFail(String codeFail) {
        ToastUtils.showShort(this, codeFail);
    }

    @OnClick({R.id.iv_back, R.id.btn_verify_code, R.id.btn_register, R.id.tv_private_policy, R.id.tv_service_statement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_verify_code:
                getVerifyCode();
                break;

            case R.id.btn_register:
                register();
                break;

            //隐私协议
            case R.id.tv_private_policy:
                // Flag 0 makes ServiceStatementActivity load the privacy policy; flag 1 below
                // loads the service statement.
                Intent intent = new Intent(this, ServiceStatementActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;

            //服务声明
            case R.id.tv_service_statement:
                Intent intent1 = new Intent(this, ServiceStatementActivity.class);
                intent1.putExtra("flag", 1);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    private void getVerifyCode() {
        String phone = etLoginNumber.getText().toString();
        // Only emptiness and an exact length of 11 characters are checked, not whether they are
        // digits; a 10-character entry shows the phone-number toast and no request is sent.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            mvpPresenter.getVerifyCode(map);
        } else {
            ToastUtils.showShort(this, "请输入正确的手机号码。");
        }
    }

    private void register() {
        String phone = etLoginNumber.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        String logPass = etPassword.getText().toString();
        String repeatPass = etRepeatPassword.getText().toString();

        // Checks run in this order and stop at the first failure with its own toast, so the user
        // sees one problem at a time. The password needs at least 6 characters, and the repeat
        // must equal it exactly.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showShort(this, "请输入正确的手机号码。");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort(this, "请输入验证码。");
            return;
        } else if (TextUtils.isEmpty(logPass) || logPass.length() < 6) {
            ToastUtils.showShort(this, "请输入登录密码(6-20位)。");
            return;
        } else if (TextUtils.isEmpty(repeatPass)) {
            ToastUtils.showShort(this, "请输入重复密码(6-20位)。");
            return;
        } else if (!logPass.equals(repeatPass)) {
            ToastUtils.showShort(this, "密码和重复密码不一致。");
            return;
        } else if (!cbAgreement.isChecked()) {
            ToastUtils.showShort(this, "请阅读并同意隐私协议和服务声明。");
            return;
        }

        // The typed password is not put in the map itself: it goes through MD5Utils.getMD5 with a
        // fixed second argument, and only that result is sent under "pwd".
        String pwd = MD5Utils.getMD5(logPass, "123qwe");
        Map<String, String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("pwd", pwd);
        map.put("authcode", verifyCode);
        mvpPresenter.register(map);
    }

    /*
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After the last tick the button is enabled again and shows the resend label.
            btnGetVerifyCode.setText("重新发送");
            btnGetVerifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick so repeat taps can't ask for another code mid-countdown.
            // Integer division shows whole seconds; for example, 42700 ms left shows "42秒".
            btnGetVerifyCode.setEnabled(false);
            btnGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
