/*
 * Callbacks for the login screen covering login, user info lookup, the RegID update, and the logo
 * and startup pictures; each has a success method and a failure method.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;

//登录界面需要的接口
public interface LoginView extends MvpView {
    //登录成功
    void loginSuccess(ResBean<LoginInfo> resBean);

    //登录失败
    void loginFail(String error);

    //获取用户信息成功
    void getUserInfoSuccess(ResBean<UserInfo> resBean);

    //获取用户信息失败
    void getUserInfoFail(String error);

    void updateRegIDSuccess(ResBean resBean);

    void updateRegIDFail(String error);
    /**
     * The logo and startup picture results arrive as raw strings, unlike the ResBean-typed
     * callbacks above.
     */
    void GetLogoPicSuccess(String data);
    void GetLogoPicFail(String error);
    void GetStartupPicSuccess(String data);
    void GetStartupPicFail(String error);
}
