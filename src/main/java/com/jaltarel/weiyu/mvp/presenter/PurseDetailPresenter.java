/*
 * Fetches one page of wallet detail records and reports the result to PurseDetailView, showing the
 * loading dialog until the callback's onFinish hides it.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.PurseDetail;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.PurseDetailView;

import java.util.List;
import java.util.Map;

public class PurseDetailPresenter extends MvpPresenter<PurseDetailView> {

    public PurseDetailPresenter(PurseDetailView purseDetailView) {
        attachView(purseDetailView);
    }

    /**
     * pageNow is sent unchanged, so the caller picks the page; each call yields one
     * ResBean<List<PurseDetail>>, and nothing here keeps earlier pages.
     */
    public void getPurseDetail(String token, Map<String, Object> pageNow) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.getPurseDetail(token, pageNow), new ApiCallback<ResBean<List<PurseDetail>>>() {
            @Override
            public void onSuccess(ResBean<List<PurseDetail>> model) {
                mvpView.getPurseDetailSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getPurseDetailFail(msg);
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
