/*
 * Loads the home summary and the account's user info, each with the same token. Both calls show
 * the loading dialog first and hide it in onFinish. If both run at once, the first to finish calls
 * hideLoadingDialog while the other is still pending.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.HomeInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.view.HomeView;

public class HomePresenter extends MvpPresenter<HomeView> {

    public HomePresenter(HomeView mvpView) {
        attachView(mvpView);
    }

    public void getHomeInfo(String token) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getHomeInfo(token), new ApiCallback<ResBean<HomeInfo>>() {

            @Override
            public void onSuccess(ResBean<HomeInfo> model) {
                mvpView.getHomeInfoSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getHomeInfoFail(msg);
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

    public void getUserInfo(String token) {
        mvpView.showLoadingDialog();
        // Uses the account-info endpoint but reports through getUserInfoSuccess; LoginPresenter
        // issues the same request.
        addSubscription(apiStore.getAccountInfo(token), new ApiCallback<ResBean<UserInfo>>() {

            @Override
            public void onSuccess(ResBean<UserInfo> model) {
                mvpView.getUserInfoSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getUserInfoFail(msg);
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
