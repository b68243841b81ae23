/*
 * Adds the order number and an end date to a wallet record, both read-only strings.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 钱包明细的详情：记录本身加上订单编号和到账时间
 */
public class PurseOrderDetail extends PurseDetail {
    private String orderInfoID;
    private String _DateEnd;

    public String getOrderInfoID() {
        return orderInfoID;
    }

    public String get_DateEnd() {
        return _DateEnd;
    }
}
