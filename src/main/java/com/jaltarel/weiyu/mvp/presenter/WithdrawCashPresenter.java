/*
 * Drives the cash withdrawal screen: loading withdrawal info, submitting a withdrawal request, and
 * fetching a delay time. The first two take the auth token and a field map passed straight to the
 * API, and use addSubscription with an ApiCallback. They forward the whole ResBean on success and
 * pass login-out to the view. The delay-time call takes no arguments, uses the list-style
 * subscription and checks the code itself. All three show the loading dialog before subscribing
 * and hide it in onFinish.
 */
package com.jaltarel.weiyu.mvp.presenter;

import android.util.Log;

import com.jaltarel.weiyu.api.ApiCallback;
import com.jaltarel.weiyu.api.ApiCallbackAllList;
import com.jaltarel.weiyu.mvp.model.BaseBeanList;
import com.jaltarel.weiyu.mvp.model.GetDelayTime;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.WithdrawCash;
import com.jaltarel.weiyu.mvp.view.WithdrawCashView;

import java.util.Map;

public class WithdrawCashPresenter extends MvpPresenter<WithdrawCashView> {

    public WithdrawCashPresenter(WithdrawCashView mvpView) {
        attachView(mvpView);
    }

    /**
     * 获取提现信息
     */
    public void getWithdrawInfo(final String auth, Map<String, Object> fieldMap) {

        mvpView.showLoadingDialog();

        // The field map is passed through unchanged; its keys are whatever the caller puts in it.
        addSubscription(apiStore.getWithdrawInfo(auth, fieldMap), new ApiCallback<ResBean<WithdrawCash>>() {

            @Override
            public void onSuccess(ResBean<WithdrawCash> resBean) {
                mvpView.getWithdrawInfoSuccess(resBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getWithdrawInfoFail(msg);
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
     * 提现申请
     */
    public void withdraw(final String auth, Map<String, Object> fieldMap) {

        mvpView.showLoadingDialog();

        // ResBean is used raw here, so the view receives the bean without a typed payload.
        addSubscription(apiStore.withdraw(auth, fieldMap), new ApiCallback<ResBean>() {

            @Override
            public void onSuccess(ResBean resBean) {
                mvpView.withdrawSuccess(resBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.withdrawFail(msg);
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
     * 获取延迟时间
     */
    public void GetDelayTime() {
        mvpView.showLoadingDialog();
        addSubscriptionAllList(apiStore.GetDelayTime(), new ApiCallbackAllList<BaseBeanList<GetDelayTime>>() {

            @Override
            public void onSuccess(BaseBeanList<GetDelayTime> model) {
                // Only code 0 forwards getContent. Any other code, such as 3, calls onFailure
                // directly, so the view gets the server message through GetDelayTimeFail.
                if (model.getCode() == 0) {
                    Log.e("hxl", model.toString());
                    mvpView.GetDelayTimeSuccess(model.getContent());
                } else {
                    onFailure(model.getCode(), model.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.GetDelayTimeFail(msg);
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
