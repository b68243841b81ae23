/*
 * Presenter that sends a new withdrawal account to the API, with one method each for the WeChat,
 * Alipay and bank account types. All three follow the same flow and differ only in the endpoint
 * and the view callbacks. Each shows the loading dialog, passes the auth header and form fields
 * through unchanged, and gives the view the full ResBean on success or the message on failure. It
 * hides the dialog in onFinish and calls the view's loginOut when the callback reports a logout.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ChangeName;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.AddAccountView;

import java.util.Map;

public class AddAccountPresenter extends MvpPresenter<AddAccountView> {

    public AddAccountPresenter(AddAccountView baseView) {
        attachView(baseView);
    }

    /**
     * The fields map goes to the API as given; this method neither checks nor adds any keys.
     */
    public void addWeChatAccount(String authHeader, Map<String, String> fields) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.addWeChatAccount(authHeader, fields), new ApiCallback<ResBean<ChangeName>>() {

            @Override
            public void onSuccess(ResBean<ChangeName> model) {
                // The whole ResBean<ChangeName> is handed over, so the view decides what to read
                // from it.
                mvpView.addWeChatAccountSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.addWeChatAccountFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoadingDialog();
            }

            @Override
            public void onLoginOut() {
                // Handing logout to the view lets the screen, not the presenter, decide how to
                // leave.
                mvpView.loginOut();
            }
        });
    }

    /**
     * Same flow as addWeChatAccount, using the Alipay endpoint and callbacks.
     */
    public void addAlipayAccount(String authHeader, Map<String, String> fields) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.addAlipayAccount(authHeader, fields), new ApiCallback<ResBean<ChangeName>>() {

            @Override
            public void onSuccess(ResBean<ChangeName> model) {
                mvpView.addAlipayAccountSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.addAlipayAccountFail(msg);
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

    /**
     * Same flow as addWeChatAccount, using the bank endpoint and callbacks.
     */
    public void addBankAccount(String authHeader, Map<String, String> fields) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.addBankAccount(authHeader, fields), new ApiCallback<ResBean<ChangeName>>() {

            @Override
            public void onSuccess(ResBean<ChangeName> model) {
                mvpView.addBankAccountSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.addBankAccountFail(msg);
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
