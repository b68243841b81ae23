/*
 * Lists an order's extra construction items read-only, each row showing the item name and its fee
 * after a yuan sign.
 */
package com.jaltarel.weiyu.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltarel.weiyu.R;
import com.jaltarel.weiyu.mvp.model.OrderDetail;

import java.util.List;

/**
 * 订单详情 额外施工费用
 */

public class OrderOtherFeeAdapter extends BaseQuickAdapter<OrderDetail.OrderItemDTOBean, BaseViewHolder> {
    public OrderOtherFeeAdapter(@Nullable List<OrderDetail.OrderItemDTOBean> data) {
        super(R.layout.item_order_extra_fee, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail.OrderItemDTOBean item) {
        helper.setText(R.id.tv_name, item.getItmeName());
        // The value is joined as given, with no formatting, so 50 appears as ￥50.
        helper.setText(R.id.tv_fee, "￥" + item.getItemValue());
    }
}
