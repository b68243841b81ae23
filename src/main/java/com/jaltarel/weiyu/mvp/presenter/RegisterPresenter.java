/*
 * Drives sign-up: requesting a verification code for a phone number and submitting the
 * registration form, both without a token. Each method shows the loading dialog, hands the
 * apiStore call and callback to addSubscription, and reports the bare ResBean or the failure
 * message to RegisterView; onFinish hides the dialog.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.RegisterView;

import java.util.Map;

public class RegisterPresenter extends MvpPresenter<RegisterView> {

    public RegisterPresenter(RegisterView registerView) {
        attachView(registerView);
    }

    /**
     * telephone is sent unchanged and no token is taken; the reply is a bare ResBean with no typed
     * data.
     */
    public void getVerifyCode(Map<String, String> telephone) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getVerifyCode(telephone), new ApiCallback<ResBean>() {
            @Override
            public void onSuccess(ResBean model) {
                mvpView.getVerifyCodeSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getVerifyCodeFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            // onLoginOut is empty here, so a login-out signal leads to no view call during
            // registration.
            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * registerMsg is sent as given; the reply is a bare ResBean passed to registerSuccess, and
     * onLoginOut is again empty.
     */
    public void register(Map<String, String> registerMsg) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.register(registerMsg), new ApiCallback<ResBean>() {
            @Override
            public void onSuccess(ResBean model) {
                mvpView.registerSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.registerFail(msg);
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
