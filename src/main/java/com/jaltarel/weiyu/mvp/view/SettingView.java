/*
 * Callbacks for settings: customer service info arrives as the model itself, and whether a payment
 * password is set arrives as a raw string.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ClientCustomerServiceInfo;

//设置界面所需的view
public interface SettingView extends MvpView {
    void setClientCustomerServiceInfo(ClientCustomerServiceInfo data);
    void ClientCustomerServiceInfoFail(String error);
    void IsSetPayPassword(String data);
    void IsSetPayPasswordFail(String error);
}
