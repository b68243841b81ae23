/*
 * Shows one wallet entry in detail. The entry picked in the list arrives as a sticky PurseDetail
 * event, which sets the labels and row visibility by its type, saves its id and asks the presenter
 * for the full record. The presenter replies through getPurseOrderDetailSuccess, which fills the
 * amount, order number, status and time (plus a masked payout account for withdrawals), or through
 * getPurseOrderDetailFail, which shows a toast. EventBus registration starts in initView and ends
 * in onDestroy.
 */
package com.jaltarel.weiyu.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.PurseDetail;
import com.jaltarel.weiyu.mvp.model.PurseOrderDetail;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.presenter.PurseOrderDetailPresenter;
import com.jaltarel.weiyu.mvp.view.PurseOrderDetailView;
import com.jaltarel.weiyu.utils.ToastUtils;
import com.jaltarel.weiyu.utils.statusbarcompat.StatusBarCompat;
import com.jaltarel.weiyu.utils.statusbarfontcolor.StatusBarAdapter;
import com.orhanobut.logger.Logger;

import fit.Fit;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurseOrderDetailActivity extends MvpActivity<PurseOrderDetailPresenter> implements PurseOrderDetailView {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cash_label)
    TextView tvCashLabel;
    @BindView(R.id.tv_cash_number)
    TextView tvCashNumber;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_accounting_time)
    TextView tvAccountingTime;
    @BindView(R.id.tv_time_label)
    TextView tvTimeLabel;
    @BindView(R.id.tv_customerName)
    TextView tvCustomerName;
    @BindView(R.id.rl_customerName)
    RelativeLayout rlCustomerName;
    @BindView(R.id.tv_customerAddress)
    TextView tvCustomerAddress;
    @BindView(R.id.rl_customerAddress)
    RelativeLayout rlCustomerAddress;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    /**
     * Entry id copied from the sticky event. getPurseOrderDetail sends it, so onEvent must set it
     * first.
     */
    String id;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_purse_order_detail;
    }

    @Override
    protected PurseOrderDetailPresenter createPresenter() {
        return new PurseOrderDetailPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("钱包明细");
        // Registering here, after the views are bound, lets a pending sticky PurseDetail be
        // delivered to onEvent while the views can already be written.
        EventBus.getDefault().register(this);
        StatusBarCompat.setTransparent(this);
        StatusBarAdapter.getInstance().initDefault();
        StatusBarAdapter.getInstance().applay(this, true);
    }

    @Override
    protected void initData() {

    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PurseDetail purseDetail) {
        // For the withdrawal type, the customer rows are hidden and the account row stays. For any
        // other type, the customer rows are shown, the account row is hidden and the amount gets a
        // fixed text colour.
        if ("提现".equals(purseDetail.getTypeName())) {
            tvCashLabel.setText("提现收入");
            tvTimeLabel.setText("提现时间");
            rlCustomerAddress.setVisibility(View.GONE);
            rlCustomerName.setVisibility(View.GONE);
        } else {
            tvCashLabel.setText("佣金收入");
            tvCashNumber.setTextColor(Color.parseColor("#00880d"));
            rlCustomerAddress.setVisibility(View.VISIBLE);
            rlCustomerName.setVisibility(View.VISIBLE);
            rlAccount.setVisibility(View.GONE);
        }
        id = purseDetail.getId();
        // Removing the sticky event stops it from being delivered again to a later registration,
        // such as the next detail screen that opens.
        EventBus.getDefault().removeStickyEvent(purseDetail);
        // The request runs only after id is set above, so it always carries this entry's id.
        getPurseOrderDetail();
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the same bearer token as the list screen and sends the entry id as the only
     * parameter.
     */
    private void getPurseOrderDetail() {
        LoginInfo user = Fit.get(this, LoginInfo.class);
        String token = "Bearer " + user.getAccess_token();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        Logger.e("========id:"+id);
        mvpPresenter.getPurseOrderDetail(token, map);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void showLoadingDialog() {
        showProgressDialog();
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
    public void getPurseOrderDetailSuccess(ResBean<PurseOrderDetail> resBean) {
        // The type is checked again on the full record: a withdrawal shows a minus-signed amount
        // and the payout account, while other types show a plus-signed amount and the customer
        // name and address.
        if ("提现".equals(resBean.getData().getTypeName())) {
            tvCashNumber.setText("-" + resBean.getData().getAmount());

            String accountName = resBean.getData().getAccountName();
            String account = resBean.getData().getAccount();
            // The two named account kinds get the same middle masking, and any other kind is
            // treated as a card and reduced to its tail.
            switch (accountName) {
                case "微信":
                    try {
                        // Keeps the first three characters, replaces indexes 3 to 6 with four
                        // stars and keeps the rest, so "abcdefghijk" becomes "abc****hijk".
                        if (account.length() > 7){
                            account=account.substring(0,3)+"****"+account.substring(7);
                        }else if (account.length()>3&&account.length()<=7){
                            account=account.substring(0,3)+"****";
                        }
                        tvAccount.setText(accountName+"("+account+")");
                    } catch (Exception e) {
                        tvAccount.setText(accountName+"("+account+")");
                    }
                    break;

                case "支付宝":
                    try {
                        if (account.length() > 7){
                            account=account.substring(0,3)+"****"+account.substring(7);
                        }else if (account.length()>3&&account.length()<=7){
                            account=account.substring(0,3)+"****";
                        }
                        tvAccount.setText(accountName+"("+account+")");
                    } catch (Exception e) {
                        tvAccount.setText(accountName+"("+account+")");
                    }
                    break;

                default:
                    try {
                        // Shows only the last four characters, so "abcd1234" becomes "尾号1234储蓄卡".
                        // With fewer than four, the start index is negative, substring throws, and
                        // the catch shows the raw account.
                        account = account.substring(account.length() - 4);
                        tvAccount.setText("尾号" + account + "储蓄卡");
                    } catch (Exception e) {
                        tvAccount.setText(account);
                    }
                    break;
            }
        } else {
            tvCashNumber.setText("+" + resBean.getData().getAmount());
            tvCustomerAddress.setText(resBean.getData().getCustomerAddress());
            tvCustomerName.setText(resBean.getData().getCustomerName());
        }
        // Order number, status and time are filled for every type, after the type-specific fields.
        tvOrderNumber.setText(resBean.getData().getOrderInfoID());
        tvStatus.setText(resBean.getData().getStatus());
        tvAccountingTime.setText(resBean.getData().get_DateEnd());
    }

    /**
     * Only a toast is shown, so the labels set in onEvent stay with empty values.
     */
    @Override
    public void getPurseOrderDetailFail(String msg) {
        ToastUtils.showShort(this, msg);
    }
}
