/*
 * Delivers the user's account info as a ResBean typed with MyAccount, or an error string on
 * failure.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.MyAccount;
import com.jaltarel.weiyu.mvp.model.ResBean;

//我的账户界面所需的view
public interface MyAccountView extends MvpView {
    void getMyAccountInfoSuccess(ResBean<MyAccount> resBean);

    void getMyAccountInfoFail(String error);
}
