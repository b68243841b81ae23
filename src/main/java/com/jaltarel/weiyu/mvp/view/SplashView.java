/*
 * Delivers the startup picture as a raw string, or an error message on failure.
 */
package com.jaltarel.weiyu.mvp.view;

//启动界面所需的view
public interface SplashView extends MvpView {
    void GetStartupPicSuccess(String data);
    void GetStartupPicFail(String error);
}
