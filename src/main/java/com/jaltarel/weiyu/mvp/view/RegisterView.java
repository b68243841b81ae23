/*
 * Callbacks for registration: requesting a verification code and submitting the registration, each
 * with success and failure methods.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;

//注册界面所需的View接口
public interface RegisterView extends MvpView {
    void getVerifyCodeSuccess(ResBean resBean);

    void getVerifyCodeFail(String error);

    void registerSuccess(ResBean resBean);

    void registerFail(String error);
}
