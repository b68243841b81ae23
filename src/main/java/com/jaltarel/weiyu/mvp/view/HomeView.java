/*
 * Callbacks for the home screen: loading the user's UserInfo and the HomeInfo summary, each as a
 * typed ResBean or an error string.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.HomeInfo;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;

//主页所需的接口
public interface HomeView extends MvpView {
    //获取用户信息
    void getUserInfoSuccess(ResBean<UserInfo> resBean);

    void getUserInfoFail(String error);

    void getHomeInfoSuccess(ResBean<HomeInfo> resBean);

    void getHomeInfoFail(String error);
}
