/*
 * Backs the settings screen with two lookups: whether the user has a pay password, and the first
 * customer service contact. Each shows the loading dialog, subscribes a callback and hides the
 * dialog in onFinish. The pay-password call forwards data without checking the response code. The
 * customer-service call uses the list-style subscription and sorts responses into one success case
 * and two failure cases that share onFailure.
 */
package com.jaltarel.weiyu.mvp.presenter;

import android.util.Log;

import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.api.ApiCallbackAllList;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.model.BaseBeanList;
import com.jaltarel.weiyu.mvp.model.ClientCustomerServiceInfo;
import com.jaltarel.weiyu.mvp.view.SettingView;

import java.util.List;

/**
 * 用户设置界面Presenter
 */
public class SettingPresenter extends MvpPresenter<SettingView> {

    public SettingPresenter(SettingView mvpView) {
        attachView(mvpView);
    }


    /**
     * 是否设置支付密码
     */
    public void IsSetPayPassword(String auth) {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.IsSetPayPassword(auth), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                Log.e("hxl", "是否设置支付密码返回结果：" + model.toString());
                // The data string is passed through as is, since this method does not check the
                // response code.
                mvpView.IsSetPayPassword(model.getData());
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("hxl", "是否设置支付密码返回结果：" + msg);
                mvpView.IsSetPayPasswordFail(msg);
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
     * 获取客服信息
     */
    public void ClientCustomerServiceInfo() {
        mvpView.showLoadingDialog();
        addSubscriptionAllList(apiStore.ClientCustomerServiceInfo(), new ApiCallbackAllList<BaseBeanList<List<ClientCustomerServiceInfo>>>() {
            @Override
            public void onSuccess(BaseBeanList<List<ClientCustomerServiceInfo>> model) {
                // The empty check comes before the plain code 0 check, so get(0) below is only
                // reached with at least one entry. An empty list becomes a failure with code 0 and
                // a fixed no-info message.
                if (model.getCode() == 0 && model.getContent().isEmpty()) {
                    onFailure(0, "暂无客服信息");
                } else if (model.getCode() == 0) {
                    Log.e("hxl", model.getContent().get(0).toString());
                    // Only the first entry reaches the view; if two entries come back, index 1 is
                    // dropped.
                    mvpView.setClientCustomerServiceInfo(model.getContent().get(0));
                } else {
                    // Non-zero codes reuse onFailure, which logs the message and tells the view.
                    onFailure(model.getCode(), model.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("hxl", msg.toString());
                mvpView.ClientCustomerServiceInfoFail(msg);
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
