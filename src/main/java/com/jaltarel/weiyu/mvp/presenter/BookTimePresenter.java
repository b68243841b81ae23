/*
 * Presenter that changes an order's booked time. It sends the fields map through the
 * setSubscribeTime endpoint and reports the raw ResBean or the failure message to BookTimeView.
 * Like the other ApiCallback presenters, it shows the loading dialog before the call, hides it in
 * onFinish, and passes a logout on to the view.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.view.BookTimeView;

import java.util.Map;

public class BookTimePresenter extends MvpPresenter<BookTimeView> {

    public BookTimePresenter(BookTimeView baseView) {
        attachView(baseView);
    }

    /**
     * Takes Map<String, Object> rather than Map<String, String>, so callers may put non-string
     * values; the map goes to the API unchanged.
     */
    public void changeBookTime(String authHeader, Map<String, Object> fields) {
        mvpView.showLoadingDialog();
        addSubscription(apiStore.setSubscribeTime(authHeader, fields), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean model) {
                // ResBean is used without a type argument, so the view gets no typed content.
                mvpView.changeBookTimeSuccess(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.changeBookTimeFail(msg);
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
