/*
 * Presenter that fetches two strings from the API, the about text and the logo picture, and hands
 * them to the attached AboutView. Each call shows the loading dialog first and leaves hiding it to
 * onFinish. On success, only the response content is passed on; on failure, only the message.
 * These calls go through addSubscriptionAll with ApiCallbackAll, and their login-out callback does
 * nothing.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.view.AboutView;

public class AboutPresenter extends MvpPresenter<AboutView> {

    public AboutPresenter(AboutView baseView) {
        // Attaching here is what makes mvpView usable by the request methods below.
        attachView(baseView);
    }

    public void ClientAbout() {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.ClientAbout(), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> resBean) {
                // Only the content string is passed on; the rest of the BaseBean is dropped.
                mvpView.ClientAboutSuccess(resBean.getContent());
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.ClientAboutFail(msg);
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
     * Same flow as ClientAbout against a different endpoint; the view gets the logo content string
     * on success.
     */
    public void GetLogoPic() {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.GetLogoPic(), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> resBean) {
                mvpView.GetLogoPicSuccess(resBean.getContent());
            }

            @Override
            public void onFailure(int code, String msg) {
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

}
