/*
 * Runs the sign-in screen's network calls: login with credentials, account info and
 * registration-ID update with a token, and logo and startup pictures. The two picture calls go
 * through addSubscriptionAll with a BaseBean callback and pass only its content string to the
 * view. The others use addSubscription and pass the whole ResBean. Every call shows the loading
 * dialog and hides it in onFinish. Every onLoginOut here is empty, so a forced-logout signal on
 * this screen reaches no view method.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.view.LoginView;

import java.util.Map;

public class LoginPresenter extends MvpPresenter<LoginView> {

    public LoginPresenter(LoginView mvpView) {
        attachView(mvpView);
    }

    /**
     * Sends only the field map, with no token.
     */
    public void login(Map<String, String> fieldMap) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.login(fieldMap), new ApiCallback<ResBean<LoginInfo>>() {

            @Override
            public void onSuccess(ResBean<LoginInfo> model) {
                mvpView.loginSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.loginFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            // Left empty, so a logout signal during sign-in neither reaches the view nor counts as
            // a failure.
            @Override
            public void onLoginOut() {

            }
        });
    }


    public void GetLogoPic() {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.GetLogoPic(), new ApiCallbackAll<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> model) {
                // Unwraps the BaseBean and hands only its content to the view, so the view never
                // sees the response code or message.
                mvpView.GetLogoPicSuccess(model.getContent());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.GetLogoPicFail(msg);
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
     * Same account-info request as in HomePresenter, but here its logout signal is dropped.
     */
    public void getUserInfo(String token) {
        mvpView.showLoadingDialog();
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

            }
        });
    }

    /**
     * Sends the registration-ID fields together with the token and reports the whole ResBean on
     * success.
     */
    public void updateRegID(String token, Map<String, String> fieldMap) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.updateRegID(token, fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.updateRegIDSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.updateRegIDFail(msg);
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
     * Same flow as GetLogoPic, with a different endpoint and different view methods.
     */
    public void GetStartupPic() {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.GetStartupPic(), new ApiCallbackAll<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.GetStartupPicSuccess(model.getContent());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.GetStartupPicFail(msg);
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
