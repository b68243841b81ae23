/*
 * Delivers the order list as a ResBean wrapping a List of Order, or an error string on failure.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.Order;
import com.jaltarel.weiyu.mvp.model.ResBean;

import java.util.List;

//订单所需的view
public interface OrderView extends MvpView {
    void getOrderListSuccess(ResBean<List<Order>> resBean);

    void getOrderListFail(String error);
}
