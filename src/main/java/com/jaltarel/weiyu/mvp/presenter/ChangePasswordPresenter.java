/*
 * Presenter that sends a password change to the API with the caller's auth header and fields map.
 * It passes the untyped ResBean to ChangePasswordView on success, or only the message on failure.
 * The loading dialog is shown first and hidden in onFinish, and a logout signal is passed on to
 * the view.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.ChangePasswordView;

import java.util.Map;

public class ChangePasswordPresenter extends MvpPresenter<ChangePasswordView> {

    public ChangePasswordPresenter(ChangePasswordView baseView) {
        attachView(baseView);
    }

    /**
     * The fields map is forwarded unchanged, so any check on the new password has to happen before
     * this call.
     */
    public void changePassword(String authHeader, Map<String, String> fields) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.changePassword(authHeader, fields), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.changePasswordSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.changePasswordFail(msg);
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
