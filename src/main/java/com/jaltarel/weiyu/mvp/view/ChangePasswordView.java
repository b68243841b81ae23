/*
 * Callbacks for a password change: an untyped ResBean on success, an error string on failure.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;

//修改密码所需的view
public interface ChangePasswordView extends MvpView {
    void changePasswordSuccess(ResBean resBean);
    void changePasswordFail(String error);
}
