/*
 * Fetches the startup picture for the splash screen and passes the response content to the view.
 * The loading dialog is shown for the request and hidden in onFinish.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.view.SplashView;

/**
 * 闪屏界面Presenter
 */
public class SplashPresenter extends MvpPresenter<SplashView> {

    public SplashPresenter(SplashView mvpView) {
        attachView(mvpView);
    }

    /**
     * 获取启动页图片
     */
    public void GetStartupPic() {
        mvpView.showLoadingDialog();
        addSubscriptionAll(apiStore.GetStartupPic(), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> resBean) {
                // The response code is not checked; getContent is forwarded as the success value.
                mvpView.GetStartupPicSuccess(resBean.getContent());
            }

            @Override
            public void onFailure(int code, String msg) {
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
