/*
 * Binds each order to a row showing its title, a status label chosen from its construction status
 * code, its appointment time and its install address. The row root is registered so its taps reach
 * the list's child-click listener.
 */
package com.jaltarel.weiyu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.Order;

import java.util.List;

/**
 * 订单列表adapter
 */

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    public OrderAdapter(@Nullable List<Order> data) {
        super(R.layout.item_ongoing_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order order) {
        helper.addOnClickListener(R.id.ll_root);
        helper.setText(R.id.tv_order_name, order.getTitle());
        String orderTime = order.getSubscribeTime();
        // An empty or missing appointment time shows 无 instead.
        orderTime = TextUtils.isEmpty(orderTime) ? "无" : orderTime;
        // Codes 0 to 7 each map to one label; any other code leaves tv_status as it was, which on
        // a recycled row is the previous order's label.
        switch (order.getConstructionStatus()) {
            case 0:
                helper.setText(R.id.tv_status, "新订单");
                break;
            case 1:
                helper.setText(R.id.tv_status, "待上门");
                break;
            case 2:
                helper.setText(R.id.tv_status, "已拒绝");
                break;
            case 3:
                helper.setText(R.id.tv_status, "已开工");
                break;
            case 4:
                helper.setText(R.id.tv_status, "待结算");
                break;
            case 5:
                helper.setText(R.id.tv_status, "已确认");
                break;
            case 6:
                helper.setText(R.id.tv_status, "已完成");
                break;
            case 7:
                helper.setText(R.id.tv_status, "失败订单");
                break;
        }
        helper.setText(R.id.tv_order_time, "预约时间：" + orderTime);
        helper.setText(R.id.tv_address, "安装地址：" + order.getCustomerAddress());
    }
}
