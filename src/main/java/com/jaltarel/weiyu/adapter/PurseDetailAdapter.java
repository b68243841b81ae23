/*
 * Binds wallet entries to rows whose layout depends on the type name. Withdrawals show a negative
 * amount in black, the masked payout account and the creation time. Commission income shows a
 * positive amount in green with the order time, customer and address. Any other type shows the raw
 * amount and its time. Each branch sets the visibility of the customer and address views itself,
 * because rows are reused.
 */
package com.jaltarel.weiyu.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.PurseDetail;

import java.util.List;

public class PurseDetailAdapter extends BaseQuickAdapter<PurseDetail, BaseViewHolder> {
    public PurseDetailAdapter(@Nullable List<PurseDetail> data) {
        super(R.layout.item_purse_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurseDetail purseDetail) {
        // Row root taps go to the list's child-click listener.
        helper.addOnClickListener(R.id.rl_root);
        helper.setText(R.id.tv_title, purseDetail.getTypeName());
        helper.setText(R.id.tv_status, purseDetail.getStatus());
        // Withdrawals and commission income show their details. Other type names show just their
        // amount and time.
        if ("提现".equals(purseDetail.getTypeName())) {
            helper.setVisible(R.id.tv_address, false);
            helper.setTextColor(R.id.tv_num, Color.parseColor("#000000"));
            helper.setText(R.id.tv_num, "-" + purseDetail.getAmount());
            helper.setText(R.id.tv_time, "提现时间：" + purseDetail.get_DateCreated());
            String accoutName = purseDetail.getAccountName();
            String account = purseDetail.getAccount();
            // The two named account types keep their first three characters and hide the next
            // four; any other account name is treated as a bank card.
            if (!TextUtils.isEmpty(accoutName)) {
                switch (accoutName) {
                    case "支付宝":
                        try {
                            // Example: abcdefghij becomes abc****hij and abcde becomes abc****;
                            // three characters or fewer stay as they are.
                            if (account.length() > 7) {
                                account = account.substring(0, 3) + "****" + account.substring(7);
                            } else if (account.length() > 3 && account.length() <= 7) {
                                account = account.substring(0, 3) + "****";
                            }
                            helper.setText(R.id.tv_customerName, accoutName + "(" + account + ")");
                        } catch (Exception e) {
                            helper.setText(R.id.tv_customerName, accoutName + "(" + account + ")");
                        }
                        break;
                    case "微信":
                        try {
                            if (account.length() > 7) {
                                account = account.substring(0, 3) + "****" + account.substring(7);
                            } else if (account.length() > 3 && account.length() <= 7) {
                                account = account.substring(0, 3) + "****";
                            }
                            helper.setText(R.id.tv_customerName, accoutName + "(" + account + ")");
                        } catch (Exception e) {
                            helper.setText(R.id.tv_customerName, accoutName + "(" + account + ")");
                        }
                        break;
                    default:
                        // 银行卡：只显示尾号
                        try {
                            // Keeps the last four characters, so 12345678 shows 尾号5678储蓄卡; a null
                            // account or one shorter than four throws and falls back to the
                            // account as given.
                            account = account.substring((account.length() - 4));
                            helper.setText(R.id.tv_customerName, "尾号" + account + "储蓄卡");
                        } catch (Exception e) {
                            helper.setText(R.id.tv_customerName, account);
                        }
                }
            } else {
                // Without an account name the account is shown as given, unmasked.
                helper.setText(R.id.tv_customerName, account);
            }
            helper.setVisible(R.id.tv_customerName, true);
        } else if ("佣金收入".equals(purseDetail.getTypeName())) {
            // Commission rows show order details in place of the creation time, plus the customer
            // and address.
            helper.setText(R.id.tv_time, "订单时间：" + purseDetail.getOrderTime());
            helper.setText(R.id.tv_customerName, purseDetail.getCustomerName());
            helper.setText(R.id.tv_address, "安装地址：" + purseDetail.getCustomerAddress());
            helper.setVisible(R.id.tv_customerName, true);
            helper.setVisible(R.id.tv_address, true);
            helper.setTextColor(R.id.tv_num, Color.parseColor("#00880d"));
            helper.setText(R.id.tv_num, "+" + purseDetail.getAmount());
        } else {
            // Other types show the amount without a sign and hide both detail views.
            helper.setTextColor(R.id.tv_num, Color.parseColor("#000000"));
            helper.setText(R.id.tv_num, purseDetail.getAmount());
            helper.setText(R.id.tv_time, purseDetail.get_DateCreated());
            helper.setVisible(R.id.tv_customerName, false);
            helper.setVisible(R.id.tv_address, false);
        }
    }
}
