/*
 * Screen for withdrawing an available balance to an Alipay, WeChat or bank account. initView
 * registers with EventBus. initData then asks the presenter for the withdrawable amount and the
 * settlement delay, and shows the current account. An account picked in WithdrawAccountActivity
 * arrives as a sticky WithdrawAccountBean event and is redrawn by setAccount. Submitting checks
 * the account and the amount, then asks for a pay password and sends the withdrawal through the
 * presenter. On success the account is saved with Fit and a MessageEvent is posted before the
 * screen closes.
 */
package com.jaltarel.weiyu.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.MessageEvent;
import com.jaltarel.weiyu.bean.WithdrawAccountBean;
import com.jaltarel.weiyu.mvp.model.GetDelayTime;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.WithdrawCash;
import com.jaltarel.weiyu.mvp.presenter.WithdrawCashPresenter;
import com.jaltarel.weiyu.mvp.view.WithdrawCashView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.jaltarel.weiyu.widget.PayPasswordDialog;

import fit.Fit;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the WithdrawCashView for its presenter, so every network result comes back through the
 * success and fail callbacks below.
 */
public class WithdrawCashActivity extends MvpActivity<WithdrawCashPresenter> implements WithdrawCashView {
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_cash_number)
    EditText etCashNumber;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_DelayTime)
    TextView tv_DelayTime;
    /**
     * The account currently shown. It is set by a sticky event, or loaded from Fit by setAccount
     * when still null, and it is saved again after a successful withdrawal.
     */
    WithdrawAccountBean withdrawAccountBean;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    protected WithdrawCashPresenter createPresenter() {
        return new WithdrawCashPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("提现");
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
        // Registering delivers any sticky WithdrawAccountBean that was already posted straight to
        // onEvent, so the field may be filled before initData runs setAccount.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        getWithdrawInfo();
        setAccount();
        // If this request fails, GetDelayTimeFail closes the screen, so the page stays open only
        // when the delay is known.
        mvpPresenter.GetDelayTime();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WithdrawAccountBean bean) {
        withdrawAccountBean = bean;
        setAccount();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setAccount() {
        // Falls back to the last account saved by withdrawSuccess. The result can still be null,
        // which the next check handles.
        if (withdrawAccountBean == null)
            withdrawAccountBean = Fit.get(this, WithdrawAccountBean.class);

        // An account is shown only when both the number and the type are non-empty. Otherwise the
        // name view is hidden, and withdraw() then rejects the request because that view is gone.
        if (withdrawAccountBean != null && !TextUtils.isEmpty(withdrawAccountBean.getAccount()) && !TextUtils.isEmpty(withdrawAccountBean.getAccountType())) {
            tvBankName.setText(withdrawAccountBean.getAccountType());
            String account = withdrawAccountBean.getAccount();
            // The account type string picks the icon and the masking style. The first two labels
            // are Alipay and WeChat, and any other label is treated as a bank name.
            switch (withdrawAccountBean.getAccountType()) {
                case "支付宝":
                    ivBank.setImageResource(R.drawable.ic_alipay);
                    //xxx****xxxx
                    try {
                        // Masks digits 4 to 7. Example: "13812345678" becomes "138****5678", and
                        // "abcde" becomes "abc****". 3 or fewer characters are shown unchanged.
                        if (account.length() > 7){
                            account = account.substring(0,3)+"****" + account.substring(7);
                            tvBankNumber.setText(account);
                        }else if (account.length() > 3 && account.length() <= 7){
                            account = account.substring(0,3)+"****" ;
                            tvBankNumber.setText(account);
                        }else {
                            tvBankNumber.setText(account);
                        }
                    }catch (Exception e){
                        tvBankNumber.setText(account);
                    }
                    break;
                // Uses the same three-character prefix plus "****" masking as the Alipay case.
                case "微信":
                    ivBank.setImageResource(R.drawable.ic_wechat);
                    //xxx****xxxx
                    try {
                        if (account.length() > 7){
                            account = account.substring(0,3)+"****" + account.substring(7);
                            tvBankNumber.setText(account);
                        }else if (account.length() > 3 && account.length() <= 7){
                            account = account.substring(0,3)+"****" ;
                            tvBankNumber.setText(account);
                        }else {
                            tvBankNumber.setText(account);
                        }
                    }catch (Exception e){
                        try {
                            tvBankNumber.setText(account);
                        }catch (Exception ex){
                            tvBankNumber.setText(account);
                        }
                    }
                    break;
                default:
                    // A bank name is first mapped to a code, then the code to an icon. Names not
                    // listed get -1 and the default icon. Codes 10 and 11 also use the default
                    // icon.
                    int code;
                    String bankName = withdrawAccountBean.getAccountType();
                    switch (bankName) {
                        case "上海浦东发展银行":
                            code = 0;
                            break;
                        case "中信银行":
                            code = 1;
                            break;
                        case "中国农业银行":
                            code = 2;
                            break;
                        case "中国工商银行":
                            code = 3;
                            break;
                        case "中国建设银行":
                            code = 4;
                            break;
                        case "中国民生银行":
                            code = 5;
                            break;
                        case "中国银行":
                            code = 7;
                            break;
                        case "中国邮政储蓄银行":
                            code = 6;
                            break;
                        case "兴业银行":
                            code = 9;
                            break;
                        case "光大银行":
                            code = 8;
                            break;
                        case "农村信用社":
                            code = 10;
                            break;
                        case "华夏银行":
                            code = 11;
                            break;
                        case "广东发展银行":
                            code = 12;
                            break;
                        case "广西北部湾银行":
                            code = 13;
                            break;
                        case "招商银行":
                            code = 14;
                            break;
                        case "柳州银行":
                            code = 15;
                            break;
                        case "桂林银行":
                            code = 16;
                            break;
                        default:
                            code = -1;
                            break;
                    }
                    switch (code) {
                        case 0:
                            ivBank.setImageResource(R.drawable.ic_spdb);
                            break;
                        case 1:
                            ivBank.setImageResource(R.drawable.ic_citic);
                            break;
                        case 2:
                            ivBank.setImageResource(R.drawable.ic_abc);
                            break;
                        case 3:
                            ivBank.setImageResource(R.drawable.ic_icbc);
                            break;
                        case 4:
                            ivBank.setImageResource(R.drawable.ic_ccb);
                            break;
                        case 5:
                            ivBank.setImageResource(R.drawable.ic_cmbc);
                            break;
                        case 6:
                            ivBank.setImageResource(R.drawable.ic_psbc);
                            break;
                        case 7:
                            ivBank.setImageResource(R.drawable.ic_boc);
                            break;
                        case 8:
                            ivBank.setImageResource(R.drawable.ic_ceb);
                            break;
                        case 9:
                            ivBank.setImageResource(R.drawable.ic_cib);
                            break;
                        case 10:
                            ivBank.setImageResource(R.drawable.ic_bank_default);
                            break;
                        case 11:
                            ivBank.setImageResource(R.drawable.ic_bank_default);
                            break;
                        case 12:
                            ivBank.setImageResource(R.drawable.ic_xys);
                            break;
                        case 13:
                            ivBank.setImageResource(R.drawable.ic_bgb);
                            break;
                        case 14:
                            ivBank.setImageResource(R.drawable.ic_cbm);
                            break;
                        case 15:
                            ivBank.setImageResource(R.drawable.ic_lz);
                            break;
                        case 16:
                            ivBank.setImageResource(R.drawable.ic_gl);
                            break;
                        default:
                            ivBank.setImageResource(R.drawable.ic_bank_default);
                            break;


                    }

                    //后四位
                    try {
                        // Keeps only the last four characters, so "6222021234567890" is shown with
                        // "7890". An account shorter than four characters makes substring throw,
                        // and the catch then shows the account unchanged.
                        account = account.substring(account.length()-4);
                        tvBankNumber.setText("尾号" + account + "储蓄卡");
                    }catch (Exception e){
                        tvBankNumber.setText(account);
                    }

                    break;
            }
            // This visibility is the signal withdraw() uses to decide that an account has been
            // chosen.
            tvBankName.setVisibility(View.VISIBLE);
        } else {
            tvBankName.setVisibility(View.GONE);
        }
    }

    private void getWithdrawInfo() {
        // The request header is "Bearer " followed by the access token stored in LoginInfo. The
        // withdrawal request below builds it the same way.
        String token = "Bearer " + Fit.get(this, LoginInfo.class).getAccess_token();
        Map<String, Object> _params = new HashMap<>();
        // Sends an empty parameter map. The result arrives in getWithdrawInfoSuccess or
        // getWithdrawInfoFail.
        mvpPresenter.getWithdrawInfo(token, _params);
    }

    /**
     * Checks the account, then the amount text, and only then opens the password dialog. No
     * request is sent until the password is entered.
     */
    private void withdraw() {
        // Treats the account as missing if the name view is hidden, the number view still shows
        // the prompt text, or the name is empty.
        if (tvBankName.getVisibility() == View.GONE
                || tvBankNumber.getText().toString().equals("选择提现账户")
                || TextUtils.isEmpty(tvBankName.getText())) {
            ToastUtils.showShort(this, "请选择提现账户");
            return;
        }
        String amount = etCashNumber.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showShort(this, "请输入提现金额");
            return;
        }
        // && binds tighter than ||. So "05" and "0" fail the first test, ".5" fails the second,
        // and "0." fails the third, while "0.5" and "12" pass. No other numeric check is made
        // here.
        if (amount.startsWith("0") && !amount.startsWith("0.")
                || amount.startsWith(".")
                || amount.equals("0.")) {
            ToastUtils.showShort(this, "请输入正确的提现金额");
            return;
        }

        String accountName = tvBankName.getText().toString();
        // Only the two wallet labels set a type. Any bank account name leaves withdrawType at 0.
        int withdrawType = 0;
        //1.支付宝,2.微信
        switch (accountName) {
            case "支付宝":
                withdrawType = 1;
                break;
            case "微信":
                withdrawType = 2;
                break;
        }

        showPayPasswordDialog(amount, withdrawType);

    }


    private void showPayPasswordDialog(final String amount, final int withdrawType) {
        PayPasswordDialog payPasswordDialog = new PayPasswordDialog(this);
        payPasswordDialog.setOnClickKeyboardListener(new PayPasswordDialog.OnClickKeyboardListener() {
            @Override
            public void onCompleteClick(String text) {

            }
        });
        // When the password entry is finished, the withdrawal is sent. Amount is the raw text from
        // the field and Password is the entered text.
        payPasswordDialog.setOnInputFinishedListener(new PayPasswordDialog.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String text) {
                String token = "Bearer " + Fit.get(WithdrawCashActivity.this, LoginInfo.class).getAccess_token();
                Map<String, Object> _params = new HashMap<>();
                _params.put("Amount", amount);
                _params.put("WithdrawType", withdrawType);
                _params.put("Password",text);
                mvpPresenter.withdraw(token,_params);
            }
        });
        payPasswordDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog("正在加载，请稍候...");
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
    public void getWithdrawInfoSuccess(ResBean<WithdrawCash> resBean) {
        // The balance view is updated only when the server sends a non-empty amount, because the
        // "withdraw all" button copies that text.
        if (!TextUtils.isEmpty(resBean.getData().getCanMentionAmount())) {
            tvBalance.setText(resBean.getData().getCanMentionAmount());
        }
    }

    @Override
    public void getWithdrawInfoFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void withdrawSuccess(ResBean resBean) {
        // Saving the account lets the next opening of this screen fall back to it through Fit.get
        // in setAccount.
        Fit.save(this, withdrawAccountBean);
        // Tells other EventBus subscribers that a withdrawal finished, before this screen closes.
        EventBus.getDefault().post(new MessageEvent("withdrawSuccess"));
        ToastUtils.showShort(this, resBean.getMsg());
        finish();
    }

    @Override
    public void withdrawFail(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void GetDelayTimeSuccess(GetDelayTime resBean) {
        Log.e("hxl",  "获取到提现周期信息"+resBean.toString());
        // With a delay of 3 this reads "T+3" followed by a note that the money arrives 3 days
        // after the order completes.
        tv_DelayTime.setText("订单结算周期为T+"+resBean.getDelayTime()+"（订单完成后"+resBean.getDelayTime()+"天到账）。");
    }

    @Override
    public void GetDelayTimeFail(String msg) {
        ToastUtils.showLong(this, msg);
        // A failed delay lookup shows the message for longer and closes the screen.
        finish();
    }

    @OnClick({R.id.rl_account, R.id.btn_sumbit, R.id.tv_all_withdraw, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_account:
                // Opens the account list in select mode. The chosen account comes back as a sticky
                // WithdrawAccountBean handled by onEvent.
                Intent intent = new Intent(this,WithdrawAccountActivity.class);
                intent.putExtra("select",true);
                startActivity(intent);
                break;
            case R.id.btn_sumbit:
                withdraw();
                break;
            case R.id.tv_all_withdraw:
                // Copies the shown balance into the amount field and puts the cursor at its end.
                // The value is still checked by withdraw() on submit.
                String balance = tvBalance.getText().toString();
                if (!TextUtils.isEmpty(balance)) {
                    etCashNumber.setText(balance);
                    etCashNumber.setSelection(balance.length());
                }
                break;

        }
    }
}
