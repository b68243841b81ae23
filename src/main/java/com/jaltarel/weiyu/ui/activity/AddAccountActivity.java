/*
 * Adds a payout account of one of three kinds: WeChat, Alipay or bank card. The kind comes from
 * the "accountType" intent extra, read in initView and kept in accountType. initView uses it to
 * pick the title, hint and layout; WeChat and Alipay share the name-plus-account layout, while a
 * bank card uses the cardholder, bank and card number fields. The "完成" button calls addAccount,
 * which checks the fields for the same kind and sends a form map with a Bearer token to the
 * presenter. On success the page posts the string "addAccountSuccess" on EventBus, shows the
 * server message and closes; on failure it shows the message and stays open so the input can be
 * corrected.
 */
package com.jaltarel.weiyu.ui.activity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.presenter.AddAccountPresenter;
import com.jaltarel.weiyu.mvp.view.AddAccountView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;

import fit.Fit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
 * 添加微信/支付宝/银行卡
 */
public class AddAccountActivity extends MvpActivity<AddAccountPresenter> implements AddAccountView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_cardholder)
    TextView tvCardholder;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    //微信 支付宝
    @BindView(R.id.ll_wechat_alipay)
    LinearLayout llWechatAlipay;
    //银行卡
    @BindView(R.id.ll_bank_info)
    LinearLayout llBankInfo;
    @BindView(R.id.tv_name)
    EditText tvName;

    // accountType：0=微信 1=支付宝 2=银行卡
    int accountType;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_add_account;
    }

    @Override
    protected AddAccountPresenter createPresenter() {
        return new AddAccountPresenter(this);
    }

    @Override
    protected void initView() {
        // Defaults to 0 (WeChat) when the extra is missing; any value other than 0, 1 or 2 changes
        // neither layout, and addAccount then does nothing.
        accountType = getIntent().getIntExtra("accountType", 0);
        // The account holder name comes from the UserInfo stored through Fit and is prefilled
        // below.
        UserInfo userInfo = Fit.get(this, UserInfo.class);
        switch (accountType) {
            case 0:
                //微信
                tvTitle.setText("添加微信");
                tvLabel.setText("请填写真实姓名下的微信账号");

                etAccount.setHint("微信账号");
                // For WeChat and Alipay the prefilled name sits in an EditText, so the user can
                // still change it before submitting.
                tvName.setText(userInfo.getName());

                llWechatAlipay.setVisibility(View.VISIBLE);
                llBankInfo.setVisibility(View.GONE);
                break;
            case 1:
                //支付宝
                tvTitle.setText("添加支付宝");
                etAccount.setHint("支付宝账号");

                tvLabel.setText("请绑定本人支付宝账号。支付宝需要校验姓名与账号，请确保录入正确，否则提现不成功。");

                tvName.setText(userInfo.getName());

                llWechatAlipay.setVisibility(View.VISIBLE);
                llBankInfo.setVisibility(View.GONE);
                break;
            case 2:
                //银行卡
                tvTitle.setText("添加银行卡");
                tvLabel.setText("请填写持卡人的银行卡信息");
                // For bank cards the holder name goes into a TextView, so the stored name is what
                // gets sent.
                tvCardholder.setText(userInfo.getName());

                llWechatAlipay.setVisibility(View.GONE);
                llBankInfo.setVisibility(View.VISIBLE);

                break;
        }

        // The title bar's right-hand text becomes the submit button that onViewClicked routes to
        // addAccount.
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);

        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.ll_select_bank, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_bank:
                onSinglePicker(view);
                break;
            case R.id.tv_right:
                addAccount();
                break;
        }
    }

    //银行列表
    public void onSinglePicker(View view) {
        // The fixed list of 17 banks; the chosen string is sent verbatim as BankAccountName.
        List<String> data = new ArrayList<>();
        data.add("中国工商银行");
        data.add("中国建设银行");
        data.add("中国农业银行");
        data.add("中国银行");
        data.add("招商银行");
        data.add("广西北部湾银行");
        data.add("光大银行");
        data.add("广东发展银行");
        data.add("兴业银行");
        data.add("上海浦东发展银行");
        data.add("中信银行");
        data.add("中国民生银行");
        data.add("中国邮政储蓄银行");
        data.add("农村信用社");
        data.add("华夏银行");
        data.add("柳州银行");
        data.add("桂林银行");

        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setCanceledOnTouchOutside(false);
        // Index 1 only moves the wheel to the second entry at first; tvBankName changes only when
        // the user confirms a pick.
        picker.setSelectedIndex(1);
        // The wheel stops at both ends instead of wrapping around.
        picker.setCycleDisable(true);
        picker.setTopLineHeight(0);
        picker.setTopBackgroundColor(ContextCompat.getColor(picker.getContext(), R.color.gray_bg));
        picker.setCancelTextColor(ContextCompat.getColor(picker.getContext(), R.color.day_blue));
        picker.setSubmitTextColor(ContextCompat.getColor(picker.getContext(), R.color.day_blue));
        picker.setTopLineColor(ContextCompat.getColor(picker.getContext(), R.color.day_blue));
        // The first colour is for the selected item; 0xFF999999 is used for the others.
        picker.setTextColor(ContextCompat.getColor(picker.getContext(), R.color.black2), 0xFF999999);

        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(ContextCompat.getColor(picker.getContext(), R.color.gray));
        picker.setDividerConfig(config);

        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Runs only on confirmation; cancelling leaves the previous bank name, or an empty
                // field that addAccount rejects.
                tvBankName.setText(item);
            }
        });
        picker.show();
    }

    //添加支付方式
    private void addAccount() {
        //获取token
        LoginInfo loginInfo = Fit.get(this, LoginInfo.class);
        // The stored access token becomes an "Authorization: Bearer <token>" value that is passed
        // to each presenter call.
        String authorization = "Bearer " + loginInfo.getAccess_token();
        Map<String, String> map;

        switch (accountType) {
            case 0:
                //微信
                String weChatAccountName = tvName.getText().toString();
                String weChatAccount = etAccount.getText().toString();

                // Fields are checked in order, and the first empty one shows a toast and sends
                // nothing; the check does not trim, so a value made only of spaces passes.
                if (TextUtils.isEmpty(weChatAccountName)) {
                    ToastUtils.showShort(AddAccountActivity.this, "真实姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(weChatAccount)) {
                    ToastUtils.showShort(AddAccountActivity.this, "微信账号不能为空");
                    return;
                }

                // WeChat sends {"WeChatAccountName": name, "WeChatAccount": account}, for example
                // {"WeChatAccountName":"Li","WeChatAccount":"li_01"}.
                map = new HashMap<>();
                map.put("WeChatAccountName", weChatAccountName);
                map.put("WeChatAccount", weChatAccount);
                mvpPresenter.addWeChatAccount(authorization, map);
                break;
            case 1:
                //支付宝
                String alipayAccountName = tvName.getText().toString();
                String alipayAccount = etAccount.getText().toString();

                if (TextUtils.isEmpty(alipayAccountName)) {
                    ToastUtils.showShort(AddAccountActivity.this, "真实姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(alipayAccount)) {
                    ToastUtils.showShort(AddAccountActivity.this, "支付宝账号不能为空");
                    return;
                }

                // The Alipay form has the same shape as the WeChat one, with Alipay key names.
                map = new HashMap<>();
                map.put("AlipayAccountName", alipayAccountName);
                map.put("AlipayAccount", alipayAccount);
                mvpPresenter.addAlipayAccount(authorization, map);
                break;
            case 2:
                //银行卡
                String name = tvCardholder.getText().toString();
                String bankAccountName = tvBankName.getText().toString();
                String bankAccount = etCardNumber.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(AddAccountActivity.this, "持卡人不能为空");
                    return;
                }
                // The bank name can only be filled through the picker, so this toast asks the user
                // to choose a bank.
                if (TextUtils.isEmpty(bankAccountName)) {
                    ToastUtils.showShort(AddAccountActivity.this, "请选择开户行");
                    return;
                }
                if (TextUtils.isEmpty(bankAccount)) {
                    ToastUtils.showShort(AddAccountActivity.this, "银行卡号不能为空");
                    return;
                }

                // The bank card form has three keys: the holder under "name", the picked bank
                // under "BankAccountName" and the card number under "BankAccount".
                map = new HashMap<>();
                map.put("name", name);
                map.put("BankAccountName", bankAccountName);
                map.put("BankAccount", bankAccount);
                mvpPresenter.addBankAccount(authorization, map);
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
        // Delegates to the base activity's toLogin.
        toLogin();
    }

    @Override
    public void addWeChatAccountSuccess(ResBean resBean) {
        // The event is a bare String, so it reaches subscribers that take a String and compare it
        // against "addAccountSuccess".
        EventBus.getDefault().post("addAccountSuccess");
        ToastUtils.showShort(AddAccountActivity.this, resBean.getMsg());
        finish();
    }

    @Override
    public void addWeChatAccountFail(String msg) {
        // The page stays open with the input kept, so the user can correct it and tap "完成" again.
        ToastUtils.showShort(AddAccountActivity.this, msg);
    }

    @Override
    public void addAlipayAccountSuccess(ResBean resBean) {
        EventBus.getDefault().post("addAccountSuccess");
        ToastUtils.showShort(AddAccountActivity.this, resBean.getMsg());
        finish();
    }

    @Override
    public void addAlipayAccountFail(String msg) {
        ToastUtils.showShort(AddAccountActivity.this, msg);
    }

    @Override
    public void addBankAccountSuccess(ResBean resBean) {
        EventBus.getDefault().post("addAccountSuccess");
        ToastUtils.showShort(AddAccountActivity.this, resBean.getMsg());
        finish();
    }

    @Override
    public void addBankAccountFail(String msg) {
        ToastUtils.showShort(AddAccountActivity.this, msg);
    }
}
