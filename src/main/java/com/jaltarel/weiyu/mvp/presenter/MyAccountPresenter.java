/*
 * Fetches the account summary for the given token and hands the whole ResBean to the view. The
 * loading dialog is shown before the request and hidden in onFinish. Failures pass only the
 * message, and forced logout goes to the view's loginOut.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.MyAccount;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.MyAccountView;

public class MyAccountPresenter extends MvpPresenter<MyAccountView> {

    public MyAccountPresenter(MyAccountView mvpView) {
        attachView(mvpView);
    }

    public void getMyAccountInfo(String token) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getMyAccountInfo(token), new ApiCallback<ResBean<MyAccount>>() {

            @Override
            public void onSuccess(ResBean<MyAccount> model) {
                mvpView.getMyAccountInfoSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getMyAccountInfoFail(msg);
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
