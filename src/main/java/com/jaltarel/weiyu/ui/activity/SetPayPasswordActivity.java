/*
 * First step of setting or recovering the payment password. It asks the presenter for the user's
 * phone number, lets the user request an SMS code, and passes the entered code on to
 * PayPasswordActivity. The "state" extra (0 for set, any other value for recover) picks the title
 * and the state handed to the next screen. Each presenter call sends "Bearer " plus the access
 * token from the LoginInfo obtained through Fit.get. The next screen is started for result, and a
 * result code of 1000 closes this screen too.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.presenter.SetPayPasswordPresenter;
import com.jaltarel.weiyu.mvp.view.SetPayPasswordView;
import com.jaltarel.weiyu.utils.ToastUtils;

import fit.Fit;

/**
 * 设置支付密码（验证码发送界面）
 */
public class SetPayPasswordActivity extends MvpActivity<SetPayPasswordPresenter> implements SetPayPasswordView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phoneNumberText)
    TextView tv_phoneNumberText;
    @BindView(R.id.ed_code)
    EditText ed_code;
    @BindView(R.id.tv_sendCode)
    TextView tv_sendCode;
    @BindView(R.id.tv_right)
    TextView tv_right;
    private int state = 0; // (0 设置支付密码，1 找回支付密码)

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

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_set_pay_password_activity;
    }

    @Override
    protected SetPayPasswordPresenter createPresenter() {
        return new SetPayPasswordPresenter(this);
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, which means the set-password flow.
        state = getIntent().getIntExtra("state", 0);
        if (state == 0) { // (0 设置支付密码，1 找回支付密码)
            tvTitle.setText("设置支付密码");
        } else {
            tvTitle.setText("找回支付密码");
        }
        // The right-hand title text acts as the "next" button; its click is handled in
        // onViewClicked.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("下一步");

        //1,查询当前用户的手机号码【查询】
        String token = "Bearer " + Fit.get(SetPayPasswordActivity.this, LoginInfo.class).getAccess_token();
        mvpPresenter.GetPhoneNumber(token);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_sendCode, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_right:
                // The input is trimmed, so an entry of only spaces counts as empty and is rejected
                // here. The code is not checked on this screen; it is carried to the next one as
                // "smsCode".
                String verifyCode = ed_code.getText().toString().trim();
                if (null == verifyCode || verifyCode.length() == 0) {
                    ToastUtils.showLong(this, "请获取并输入验证码");
                    return;
                }

                //下一步，进入【支付密码设置】界面
                Intent mIntent = new Intent(this, PayPasswordActivity.class);
                mIntent.putExtra("smsCode", verifyCode);
                // Maps this screen's state to the next one's: set (0) becomes 1, and recover
                // becomes 3.
                if (state == 0) {
                    mIntent.putExtra("state", 1);
                } else {
                    mIntent.putExtra("state", 3);
                }
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(mIntent, 1000);
                break;

            case R.id.tv_sendCode:
                String text = tv_sendCode.getText().toString().trim();
                // The label decides the path. While it still shows the initial text, a tap sends a
                // request at once. After a successful send, AuthCode changes the label, so later
                // taps ask for confirmation first.
                if (text.equals("获取验证码")) {
                    String token = "Bearer " + Fit.get(SetPayPasswordActivity.this, LoginInfo.class).getAccess_token();
                    mvpPresenter.AuthCode(token);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("是否重新发送确认码？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The token is read again when the user confirms, not captured
                                    // when the button was tapped.
                                    String token = "Bearer " + Fit.get(SetPayPasswordActivity.this, LoginInfo.class).getAccess_token();
                                    mvpPresenter.AuthCode(token);
                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1000. Any other result, including a cancel, leaves this screen open
        // so the user can try again.
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        }
    }

    @Override
    public void GetPhoneNumber(String msg) {
        // Only the last four characters are shown; for example, "12345678901" yields "8901". msg
        // needs at least four characters, or substring throws.
        String phone = msg.substring(msg.length() - 4, msg.length());
        tv_phoneNumberText.setText("短信验证码已经发送到*******" + phone + "手机中，请注意查收");
    }

    @Override
    public void GetPhoneNumberFail(String myMessage) {
        ToastUtils.showLong(SetPayPasswordActivity.this, myMessage);
    }

    @Override
    public void AuthCode(String msg) {
        // Changing the label moves later taps on tv_sendCode onto the confirm-before-resend path.
        tv_sendCode.setText("重新获取");
        ToastUtils.showLong(SetPayPasswordActivity.this, msg);
    }

    @Override
    public void AuthCodeFail(String myMessage) {
        ToastUtils.showLong(SetPayPasswordActivity.this, myMessage);
    }
}
