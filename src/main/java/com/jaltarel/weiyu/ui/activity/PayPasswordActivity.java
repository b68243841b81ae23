/*
 * Lets the user set or change a payment password, entered on a custom numeric keyboard that feeds
 * a PayEditText. The "state" intent extra picks the flow. States 1 and 3 set a new password using
 * an SMS code from the intent. State 0 first takes the old password, then switches to 2 and clears
 * the field, and the second entry sends the new and old passwords to the presenter. The presenter
 * answers through the view callbacks, which toast its message and close the screen on success.
 */
package com.jaltarel.weiyu.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.presenter.PayPasswordPresenter;
import com.jaltarel.weiyu.mvp.view.PayPasswordView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.Keyboard;
import com.jaltarel.weiyu.widget.PayEditText;

import fit.Fit;

public class PayPasswordActivity extends MvpActivity<PayPasswordPresenter> implements PayPasswordView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.keyboard)
    Keyboard keyboard;
    @BindView(R.id.payEditText)
    PayEditText payEditText;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Order matters: index 9 is backspace and 11 is done, matching the position checks in
     * onKeyClick.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "完成"};
    private String smsCode = "";
    /**
     * Holds the first entry of the change flow; it is sent as the old password alongside the
     * second entry.
     */
    private String oldpsw;
    //0=修改支付密码    1、3=设置支付密码    2=第二次输入 新支付密码
    private int state = 0;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected PayPasswordPresenter createPresenter() {
        return new PayPasswordPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("修改支付密码");
        smsCode = getIntent().getStringExtra("smsCode");
        state = getIntent().getIntExtra("state",0);
        if(state == 1 || state == 3){
            tvTitle.setText("设置支付密码");
            tvTip.setText("请设置新支付密码，用于提现验证");
            // The set flow needs the SMS code, so the screen closes without one. finish() does not
            // return early, so the rest of initView still runs.
            if(TextUtils.isEmpty(smsCode)){
                ToastUtils.showLong(PayPasswordActivity.this,"请输入验证码");
                finish();
            }
        }
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
        keyboard.setKeyboardKeys(KEY);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0 to 8 and 10 are digits. Tapping "0" gives position 10, which passes
                // this check, while 9 is excluded here for backspace.
                if (position < 11 && position != 9) { //点击0~9按钮
                    payEditText.add(value);
                } else if (position == 9) { //点击退格键
                    payEditText.remove();
                } else if (position == 11) { //点击完成

                    String authorization = "Bearer " + Fit.get(PayPasswordActivity.this, LoginInfo.class).getAccess_token();
                    // In the set flows the field's current text is sent as typed when done is
                    // pressed.
                    if(state == 1 || state == 3) {
                        mvpPresenter.SetPayPassword(authorization, payEditText.getText().toString().trim(),smsCode);
                    }else if(state == 0){
                        tvTip.setText("请设置新支付密码，用于提现验证");
                        state = 2;
                        oldpsw = payEditText.getText().toString().trim();
                        // Six remove() calls clear up to six entered characters so the new
                        // password starts from an empty field.
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                    }else {
                        mvpPresenter.UpdatePayPassword(authorization,payEditText.getText().toString().trim(),oldpsw);
                    }
                }
            }
        });
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void SetPayPassword(String msg) {
        ToastUtils.showLong(this,msg);
        // Result code 1000 tells the caller a password was set. The update path finishes without
        // setting a result.
        setResult(1000);
        finish();
    }

    @Override
    public void SetPayPasswordFail(String msg) {
        ToastUtils.showLong(this,msg);
    }

    @Override
    public void UpdatePayPassword(String msg) {
        ToastUtils.showLong(this,msg);
        finish();
    }

    @Override
    public void UpdatePayPasswordFail(String msg) {
        ToastUtils.showLong(this,msg);
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog("数据获取中，请稍候...");
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void loginOut() {
    }
}
