/*
 * Loads the user's withdrawal account details with the auth token and hands the whole response to
 * the view. It uses addSubscription with an ApiCallback over ResBean, and its onLoginOut forwards
 * to the view's loginOut, leaving the handling to the view.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.WithdrawAccount;
import com.jaltarel.weiyu.mvp.view.WithdrawAccountView;

public class WithdrawAccountPresenter extends MvpPresenter<WithdrawAccountView> {

    public WithdrawAccountPresenter(WithdrawAccountView mvpView) {
        attachView(mvpView);
    }

    /**
     * 获取提现账户信息
     */
    public void getWithdrawAccountInfo(final String auth) {

        mvpView.showLoadingDialog();

        addSubscription(apiStore.getWithdrawAccountInfo(auth), new ApiCallback<ResBean<WithdrawAccount>>() {

            @Override
            public void onSuccess(ResBean<WithdrawAccount> resBean) {
                // The full ResBean goes to the view, so any reading of its code or payload happens
                // there.
                mvpView.getWithdrawAccountInfoSuccess(resBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getWithdrawAccountInfoFail(msg);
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
