/*
 * Callbacks for password recovery: requesting a verification code and resetting the password, each
 * with its own success and failure methods.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;

//忘记密码所需的view
public interface ForgetPasswordView extends MvpView {
    void getVerifyCodeSuccess(ResBean resBean);
    void getVerifyCodeFail(String error);
    void resetPasswordSuccess(ResBean resBean);
    void resetPasswordFail(String error);
}
