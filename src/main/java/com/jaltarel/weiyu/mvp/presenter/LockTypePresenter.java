/*
 * Fetches the list of lock types and submits installation-type and repair-type changes, all with
 * the caller's token and field map. The type list is a background query with no loading dialog.
 * Both change calls show the dialog and hide it in onFinish. Every callback here forwards forced
 * logout to the view's loginOut.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.LockTypeView;

import java.util.List;
import java.util.Map;

public class LockTypePresenter extends MvpPresenter<LockTypeView> {

    public LockTypePresenter(LockTypeView mvpView) {
        attachView(mvpView);
    }

    /**
     * This field map holds Object values, while the two change calls take String values; the
     * response is a plain list of strings handed over inside its ResBean.
     */
    public void getLockType(String token, Map<String, Object> fieldMap) {
        addSubscription(apiStore.getLockType(token, fieldMap), new ApiCallback<ResBean<List<String>>>() {

            @Override
            public void onSuccess(ResBean<List<String>> model) {
                mvpView.getLockTypeSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.getLockTypeFail(msg);
            }

            // Left empty because this query never showed a dialog.
            @Override
            public void onFinish() {

            }

            @Override
            public void onLoginOut() {
                mvpView.loginOut();
            }
        });
    }

    /**
     * changeInstallationType and changeRepairType have the same shape and differ only in endpoint
     * and in the view methods they report to.
     */
    public void changeInstallationType(String token, Map<String, String> fieldMap) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.changeInstallationType(token, fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.changeInstallationTypeSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.changeInstallationTypeFail(msg);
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

    public void changeRepairType(String token, Map<String, String> fieldMap) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.changeRepairType(token, fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                mvpView.changeRepairTypeSuccess(model);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.changeRepairTypeFail(msg);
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
