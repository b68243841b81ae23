/*
 * Drives the password-reset screen with two calls: one requests a verification code and the other
 * submits the reset. Both send the caller's field map without a token. Each shows the view's
 * loading dialog before the request and hides it in onFinish. Success is reported with the whole
 * ResBean and failure with only the message string.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.ForgetPasswordView;

import java.util.Map;

public class ForgetPasswordPresenter extends MvpPresenter<ForgetPasswordView> {

    public ForgetPasswordPresenter(ForgetPasswordView mvpView) {
        attachView(mvpView);
    }

    /**
     * Takes no token; only the field map is sent to the server.
     */
    public void getVerifyCode(Map<String, String> fieldMap) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getVerifyCode(fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.getVerifyCodeSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getVerifyCodeFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            // Forced-logout signals are still forwarded to the view, even though neither call here
            // carries a token.
            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

    public void resetPassword(Map<String, String> fieldMap) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.resetPassword(fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.resetPasswordSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.resetPasswordFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

}
