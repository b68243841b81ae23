/*
 * Callbacks for fetching the phone number and an auth code, with results and errors all as plain
 * strings.
 */
package com.jaltarel.weiyu.mvp.view;

public interface SetPayPasswordView extends MvpView {
    void GetPhoneNumber(String data);
    void GetPhoneNumberFail(String error);
    void AuthCode(String data);
    void AuthCodeFail(String error);
}
