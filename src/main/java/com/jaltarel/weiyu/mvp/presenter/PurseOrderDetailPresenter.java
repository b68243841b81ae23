/*
 * Fetches the detail of one wallet order and reports it to PurseOrderDetailView, with the loading
 * dialog shown before the request and hidden in onFinish; failures pass only their message and
 * login-out goes to the view's loginOut.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.PurseOrderDetail;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.PurseOrderDetailView;

import java.util.Map;

public class PurseOrderDetailPresenter extends MvpPresenter<PurseOrderDetailView> {

    public PurseOrderDetailPresenter(PurseOrderDetailView purseOrderDetailView) {
        attachView(purseOrderDetailView);
    }

    /**
     * orisn is passed to getPurseOrderDetail unchanged; the reply is a single PurseOrderDetail in
     * ResBean form, not a list.
     */
    public void getPurseOrderDetail(String token, Map<String, Object> orisn) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getPurseOrderDetail(token, orisn), new ApiCallback<ResBean<PurseOrderDetail>>() {
            @Override
            public void onSuccess(ResBean<PurseOrderDetail> model) {
                mvpView.getPurseOrderDetailSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getPurseOrderDetailFail(msg);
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
