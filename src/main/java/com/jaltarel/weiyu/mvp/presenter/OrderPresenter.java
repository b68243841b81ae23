/*
 * Loads the order list and reports it to OrderView. Unlike the order detail presenter it shows no
 * loading dialog and its onFinish is empty, so the view gets only the success, failure or
 * login-out call.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.Order;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.OrderView;

import java.util.List;
import java.util.Map;

public class OrderPresenter extends MvpPresenter<OrderView> {

    public OrderPresenter(OrderView orderView) {
        attachView(orderView);
    }

    /**
     * orderStatus is sent as given; the list arrives as ResBean<List<Order>>.
     */
    public void getOrderList(String token, Map<String, Object> orderStatus) {
        addSubscription(apiStore.getOrderInfo(token, orderStatus), new ApiCallback<ResBean<List<Order>>>() {
            @Override
            public void onSuccess(ResBean<List<Order>> model) {
                mvpView.getOrderListSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getOrderListFail(msg);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }
}
