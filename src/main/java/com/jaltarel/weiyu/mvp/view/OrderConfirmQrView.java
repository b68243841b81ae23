/*
 * Callbacks for an order confirmation QR screen: the QR code arrives as a ResBean of String,
 * resending a code has its own pair, and customer service info arrives as the bare model.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ClientCustomerServiceInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;

public interface OrderConfirmQrView extends MvpView {
    void getQrCodeSuccess(ResBean<String> resBean);

    void getQrCodeFail(String error);

    void afreshSendCodeSuccess(ResBean resBean);

    void afreshSendCodeFail(String error);
    void setClientCustomerServiceInfo(ClientCustomerServiceInfo data);
    void ClientCustomerServiceInfoFail(String error);
}
