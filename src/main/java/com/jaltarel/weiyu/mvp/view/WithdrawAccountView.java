/*
 * Delivers the withdrawal account info as a ResBean typed with WithdrawAccount, or an error string
 * on failure.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.WithdrawAccount;

//提现账户所需的view
public interface WithdrawAccountView extends MvpView {
    void getWithdrawAccountInfoSuccess(ResBean<WithdrawAccount> resBean);
    void getWithdrawAccountInfoFail(String error);
}
