/*
 * Callbacks for adding an Alipay, WeChat or bank account; each kind reports success with a ResBean
 * or failure with an error string.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;

//添加账户所需的view
public interface AddAccountView extends MvpView {
    void addAlipayAccountSuccess(ResBean resBean);
    void addAlipayAccountFail(String error);
    void addWeChatAccountSuccess(ResBean resBean);
    void addWeChatAccountFail(String error);
    void addBankAccountSuccess(ResBean resBean);
    void addBankAccountFail(String error);
}
