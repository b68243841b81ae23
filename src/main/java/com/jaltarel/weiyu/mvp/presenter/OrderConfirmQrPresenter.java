/*
 * Backs the order-confirmation QR screen with three requests: customer-service contact info, a QR
 * code for the given fields, and a request for the server to send a code again. The contact-info
 * call uses addSubscriptionAllList and checks the response code itself. The other two use
 * ApiCallback and pass the whole ResBean to the view. Only the contact-info and QR-code calls show
 * the loading dialog.
 */
package com.jaltarel.weiyu.mvp.presenter;

import android.util.Log;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.api.ApiCallbackAllList;
import com.jaltarel.weiyu.mvp.model.BaseBeanList;
import com.jaltarel.weiyu.mvp.model.ClientCustomerServiceInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.OrderConfirmQrView;

import java.util.List;
import java.util.Map;

public class OrderConfirmQrPresenter extends MvpPresenter<OrderConfirmQrView> {

    public OrderConfirmQrPresenter(OrderConfirmQrView mvpView) {
        attachView(mvpView);
    }


    public void ClientCustomerServiceInfo() {
        mvpView.showLoadingDialog();
        addSubscriptionAllList(apiStore.ClientCustomerServiceInfo(),
                new ApiCallbackAllList<BaseBeanList<List<ClientCustomerServiceInfo>>>() {
                    @Override
                    public void onSuccess(BaseBeanList<List<ClientCustomerServiceInfo>> listBaseBeanList) {
                        // Three cases by code and content. Code 0 with an empty list goes to
                        // onFailure with code 0 and a fixed no-info message. Code 0 with entries,
                        // say [a, b], sends only a to the view. Any other code falls to the last
                        // branch.
                        if(listBaseBeanList.getCode()==0 && listBaseBeanList.getContent().isEmpty()){
                            // Calling onFailure directly reuses its logging and the view's failure
                            // method, so the view cannot tell this case apart from a server error.
                            onFailure(0,"暂无客服信息");
                        }else if(listBaseBeanList.getCode()==0){
                            Log.e("devlog",listBaseBeanList.getContent().get(0).toString());
                            mvpView.setClientCustomerServiceInfo(listBaseBeanList.getContent().get(0));
                        }else{
                            // A nonzero code is sent to onFailure with the server message.
                            onFailure(listBaseBeanList.getCode(),listBaseBeanList.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                       // Every failure, including the two raised from onSuccess, is logged before
                       // it reaches the view.
                       Log.e("devlog",msg.toString());
                       mvpView.ClientCustomerServiceInfoFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoadingDialog();
                    }

                    @Override
                    public void onLoginOut() {

                    }
                });


    }

    public void getQrCode(String token, Map<String, Object> fieldMap) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.orderQrCodeConfirm(token, fieldMap), new ApiCallback<ResBean<String>>() {

            @Override
            public void onSuccess(ResBean<String> model) {
                mvpView.getQrCodeSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getQrCodeFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

    /**
     * Sent without a loading dialog, so onFinish stays empty; logout is still forwarded to the
     * view.
     */
    public void afreshSendCode(String token, Map<String, Object> fieldMap) {

        addSubscription(apiStore.afreshSendCode(token, fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.afreshSendCodeSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.afreshSendCodeFail(msg);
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
