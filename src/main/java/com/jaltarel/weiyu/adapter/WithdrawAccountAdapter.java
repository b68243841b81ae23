/*
 * Binds a list of withdrawal account records to rows of a single item layout. Each row shows the
 * type label, an icon chosen by the type string, a shortened form of the account, and a tick on at
 * most one selected row. The selection is one stored position: select() replaces it and redraws
 * every row, and convert() shows the tick only where the holder's adapter position matches. The
 * account text is either the last four characters wrapped in fixed text or, for two types, the
 * account with its characters at indexes 3 to 6 masked.
 */
package com.jaltarel.weiyu.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.bean.WithdrawAccountBean;

import java.util.List;

public class WithdrawAccountAdapter extends BaseQuickAdapter<WithdrawAccountBean,BaseViewHolder> {

    /**
     * Position of the ticked row, or -1 when nothing is selected. It is one index rather than a
     * per-item flag, so after the list changes it marks whatever item now sits at that position.
     */
    private int selectPosition = -1;

    /**
     * Stores the new position and calls notifyDataSetChanged() so every visible row is rebound.
     * Only the position is remembered, so this full rebind is what clears the tick on the
     * previously selected row. Passing -1 clears the selection.
     */
    public void select(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Every row inflates item_withdraw_account, and the data list is handed straight to the base
     * adapter.
     */
    public WithdrawAccountAdapter(@Nullable List<WithdrawAccountBean> data) {
        super(R.layout.item_withdraw_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawAccountBean item) {
        // Registers the row root as a clickable child, so taps anywhere on the row arrive through
        // the adapter's child-click listener.
        helper.addOnClickListener(R.id.rl_root);

        // The -1 check keeps every row unticked when there is no selection. The else branch is
        // needed because a recycled holder may still show a tick from an earlier binding.
        if (selectPosition != -1 && selectPosition == helper.getAdapterPosition()) {
            helper.setVisible(R.id.iv_tick, true);
        } else {
            helper.setVisible(R.id.iv_tick, false);
        }

        // The raw type string is shown unchanged, and the same string drives the icon and format
        // switch below.
        helper.setText(R.id.tv_account_type, item.getAccountType());

        // Kept as a local so each branch can overwrite it with the shortened form. In the catch
        // blocks it still holds the original value, because the failing call throws before the
        // assignment happens.
        String account = item.getAccount();
        // Matches exact type strings, and any type not listed falls to default. A null type throws
        // NullPointerException here, outside every try block.
        switch (item.getAccountType()) {
            case "中国邮政储蓄银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_psbc);
                // Last-four format: for "6222021234567890" the substring from 12 to 16 gives
                // "7890", which is wrapped in the fixed prefix and suffix. With fewer than four
                // characters the start index is negative, substring throws, and the catch shows
                // the whole account instead.
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }

                break;
            case "中国农业银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_abc);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "中国建设银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_ccb);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "光大银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_ceb);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "中国工商银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_icbc);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "兴业银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_cib);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "上海浦东发展银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_spdb);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "中国银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_boc);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "招商银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_cbm);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "中信银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_citic);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "中国民生银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_cmbc);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            // This case and the next use the generic icon, so they render exactly like an unlisted
            // type in default.
            case "农村信用社":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_bank_default);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "华夏银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_bank_default);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "广东发展银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_xys);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "广西北部湾银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_bgb);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "柳州银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_lz);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            case "桂林银行":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_gl);
                try {
                    account = account.substring(account.length() - 4, account.length());
                    helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            // Middle mask: an account longer than seven characters keeps its first three
            // characters and everything from index 7, with four stars replacing indexes 3 to 6. So
            // "13812345678" becomes "138****5678", and the length is unchanged.
            case "支付宝":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_alipay);
                try {
                    if (account.length() > 7) {
                        account = account.substring(0, 3) + "****" + account.substring(7);
                        helper.setText(R.id.tv_account, account);
                    } else {
                        // Four to seven characters become the first three plus "****", so "abcde"
                        // becomes "abc****". Three or fewer are shown unchanged.
                        if (account.length() > 3 && account.length() <= 7) {
                            account = account.substring(0, 3) + "****";
                            helper.setText(R.id.tv_account, account);
                        } else {
                            helper.setText(R.id.tv_account, account);
                        }
                    }
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
            // Same masking rules as the case above, differing only in the icon.
            case "微信":
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_wechat);
                try {
                    if (account.length() > 7) {
                        account = account.substring(0, 3) + "****" + account.substring(7);
                        helper.setText(R.id.tv_account, account);
                    } else {
                        if (account.length() > 3 && account.length() <= 7) {
                            account = account.substring(0, 3) + "****";
                            helper.setText(R.id.tv_account, account);
                        } else {
                            helper.setText(R.id.tv_account, account);
                        }
                    }
                } catch (Exception e) {
                    helper.setText(R.id.tv_account, account);
                }
                break;
                // Fallback for unlisted types, using the last-four format with the generic icon.
                default:
                    helper.setImageResource(R.id.iv_icon, R.drawable.ic_bank_default);
                    try {
                        account = account.substring(account.length() - 4, account.length());
                        helper.setText(R.id.tv_account, "尾号" + account + "储蓄卡");
                    } catch (Exception e) {
                        helper.setText(R.id.tv_account, account);
                    }
                    break;
        }
    }
}
