/*
 * Fetches two server-held texts, the service statement and the privacy policy, and passes each to
 * the attached view. Both methods follow one pattern: show the loading dialog, subscribe to the
 * API call with a callback, and forward a response whose code is 0 to the view's setter. Any other
 * code goes through the same failure path as a failed request. The dialog is hidden in onFinish,
 * not in the success or failure branches.
 */
package com.jaltarel.weiyu.mvp.presenter;

import android.util.Log;

import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.view.ServiceStatementView;

/**
 * 用户服务声明界面Presenter
 */
public class ServiceStatementPresenter extends MvpPresenter<ServiceStatementView> {

    /**
     * Attaching in the constructor sets mvpView before any request method can use it.
     */
    public ServiceStatementPresenter(ServiceStatementView mvpView) {
        attachView(mvpView);
    }

    /**
     * 获取服务声明
     */
    public void ClientServiceStatement() {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.ClientServiceStatement(), new ApiCallbackAll<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> model) {
                // Only code 0 counts as success. Any other code, such as 1, calls onFailure
                // directly, so the view gets the server message through its fail method.
                if (model.getCode() == 0) {
                    Log.e("hxl", model.toString());
                    mvpView.setClientServiceStatement(model);
                } else {
                    onFailure(model.getCode(), model.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.ClientServiceStatementFail(msg);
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
     * 获取隐私条款
     */
    public void ClientPrivacyPolicy() {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.ClientPrivacyPolicy(), new ApiCallbackAll<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model.getCode() == 0) {
                    Log.e("hxl", model.toString());
                    mvpView.setClientPrivacyPolicy(model);
                } else {
                    onFailure(model.getCode(), model.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.ClientPrivacyPolicyFail(msg);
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
