/*
 * Root interface: each view adds its own callbacks on top of loading-dialog control and a logout
 * hook.
 */
package com.jaltarel.weiyu.mvp.view;

//mvp的view层根接口
public interface MvpView {
    void showLoadingDialog();

    void hideLoadingDialog();

    //登录失效
    void loginOut();
}
