/*
 * Callback pairs that deliver the logo picture and the about text as plain strings, or an error
 * message.
 */
package com.jaltarel.weiyu.mvp.view;

//关于界面所需的view
public interface AboutView extends MvpView {
    void GetLogoPicSuccess(String data);
    void GetLogoPicFail(String error);
    void ClientAboutSuccess(String data);
    void ClientAboutFail(String error);
}
