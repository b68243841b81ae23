/*
 * Presenter that renames the user by sending the fields map to the changeName endpoint. The full
 * ResBean<ChangeName> goes to the view on success and the message on failure. The loading dialog
 * is shown before the request and hidden in onFinish, and a logout signal goes to the view's
 * loginOut.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ChangeName;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.ChangeNameView;

import java.util.Map;

public class ChangeNamePresenter extends MvpPresenter<ChangeNameView> {

    public ChangeNamePresenter(ChangeNameView baseView) {
        attachView(baseView);
    }

    public void changeName(String authHeader, Map<String, String> fields) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.changeName(authHeader, fields), new ApiCallback<ResBean<ChangeName>>() {

            @Override
            public void onSuccess(ResBean<ChangeName> model) {
                mvpView.changeNameSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The view method is named changeNamFail, and calls must use that exact name.
                mvpView.changeNamFail(msg);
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
