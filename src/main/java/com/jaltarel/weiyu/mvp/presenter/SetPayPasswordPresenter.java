/*
 * Requests the user's phone number and a verification code for setting a pay password, each with
 * the auth token, and hands the results to the attached view. Each method shows the loading dialog
 * first and hides it in the callback's onFinish.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.view.SetPayPasswordView;

/**
 * 设置支付密码Presenter
 */
public class SetPayPasswordPresenter extends MvpPresenter<SetPayPasswordView> {

    public SetPayPasswordPresenter(SetPayPasswordView mvpView) {
        attachView(mvpView);
    }

    /**
     * 获取用户的手机号
     */
    public void GetPhoneNumber(String auth) {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.GetPhoneNumber(auth), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // The response code is not checked here, so the data field goes to the view
                // whatever code came back.
                mvpView.GetPhoneNumber(model.getData());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog is hidden here as well as in onFinish, so the view's fail handler
                // runs with it already dismissed.
                mvpView.hideLoadingDialog();
                mvpView.GetPhoneNumberFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * 获取验证码
     */
    public void AuthCode(String auth) {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.AuthCode(auth), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // Passes the response message, not its data field, to the view.
                mvpView.AuthCode(model.getMsg());
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.hideLoadingDialog();
                mvpView.AuthCodeFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
            }
        });
    }





}
