/*
 * Callbacks for withdrawing cash: loading withdrawal info, submitting a withdrawal, and fetching a
 * delay time.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.GetDelayTime;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.WithdrawCash;

//提现所需的view
public interface WithdrawCashView extends MvpView {
    void getWithdrawInfoSuccess(ResBean<WithdrawCash> resBean);

    void getWithdrawInfoFail(String error);

    void withdrawSuccess(ResBean resBean);

    void withdrawFail(String error);
    /**
     * The delay time arrives as a GetDelayTime object directly, not wrapped in a ResBean like the
     * other success callbacks.
     */
    void GetDelayTimeSuccess(GetDelayTime data);
    void GetDelayTimeFail(String error);
}
