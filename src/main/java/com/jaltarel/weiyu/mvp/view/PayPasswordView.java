/*
 * Callbacks for setting or updating a payment password; both results and errors arrive as plain
 * strings.
 */
package com.jaltarel.weiyu.mvp.view;

//设置支付密码所需的view
public interface PayPasswordView extends MvpView {
    void SetPayPassword(String data);
    void SetPayPasswordFail(String error);
    void UpdatePayPassword(String data);
    void UpdatePayPasswordFail(String error);
}
