/*
 * Sends pay password changes, either replacing an old password or setting one with a code, and
 * reports to PayPasswordView. These use addSubscriptionAll and ApiCallbackAll, whose success
 * delivers a BaseBean that the presenter checks itself: code 0 counts as success, any other code
 * is reported through the Fail view method with the bean's msg. onLoginOut is empty in both
 * methods, so a login-out signal reaches no view method.
 */
package com.jaltarel.weiyu.mvp.presenter;

import com.jaltarel.weiyu.api.ApiCallbackAll;
import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.view.PayPasswordView;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordPresenter  extends MvpPresenter<PayPasswordView> {
    public PayPasswordPresenter(PayPasswordView view) {
        attachView(view);
    }
    public void UpdatePayPassword(String token,String Password,String oldpsw) {
        mvpView.showLoadingDialog();
        Map<String, String> map=new HashMap<>();
        map.put("Newpassword",Password);
        map.put("Oldpassword",oldpsw);
        addSubscriptionAll(apiStore.UpdatePayPassword(token, map), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                if(stringBaseBean.getCode()==0){
                    // On code 0 the view receives the bean's data string, whereas SetPayPassword
                    // passes the msg on success.
                    mvpView.UpdatePayPassword(stringBaseBean.getData());
                }else {
                    mvpView.UpdatePayPasswordFail(stringBaseBean.getMsg());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // Transport-level failures and non-zero codes both end in UpdatePayPasswordFail,
                // so the view cannot tell them apart.
                mvpView.UpdatePayPasswordFail(msg);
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
    public void SetPayPassword(String token,String Password,String Code) {
        mvpView.showLoadingDialog();
        Map<String, String> map=new HashMap<>();
        map.put("Password",Password);
        map.put("Code",Code);
        addSubscriptionAll(apiStore.SetPayPassword(token, map), new ApiCallbackAll<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                if(stringBaseBean.getCode()==0){
                    // Success here passes getMsg, not getData, so the view receives the server's
                    // message for both outcomes.
                    mvpView.SetPayPassword(stringBaseBean.getMsg());
                }else {
                    mvpView.SetPayPasswordFail(stringBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.SetPayPasswordFail(msg);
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
