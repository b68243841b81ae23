/*
 * Callbacks for the privacy policy and the service statement; successes arrive as a BaseBean of
 * String rather than a ResBean, and failures as strings.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.BaseBean;

//服务声明界面所需的view
public interface ServiceStatementView extends MvpView {
    void ClientPrivacyPolicyFail(String error);
    void ClientServiceStatementFail(String error);
    void setClientPrivacyPolicy(BaseBean<String> data);
    void setClientServiceStatement(BaseBean<String> data);
}
