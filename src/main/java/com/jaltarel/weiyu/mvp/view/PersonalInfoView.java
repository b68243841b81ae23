/*
 * Callbacks for the personal info screen: loading UserInfo and changing the address, service area,
 * city service and avatar. Address and avatar changes return ResBeans typed with ChangeAddress and
 * ChangeAvatar, while the service area and city changes return an untyped ResBean.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ChangeAddress;
import com.jaltarel.weiyu.mvp.model.ChangeAvatar;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UserInfo;

//个人信息所需的view
public interface PersonalInfoView extends MvpView {
    void getPersonalInfoSuccess(ResBean<UserInfo> resBean);
    void getPersonalInfoFail(String error);
    void changeAddressSuccess(ResBean<ChangeAddress> resBean);
    void changeAddressFail(String error);
    void changeServiceAreaSuccess(ResBean resBean);
    void changeServiceAreaFail(String error);
    void changeCityServiceSuccess(ResBean resBean);
    void changeCityServiceFail(String error);
    void changeAvatarSuccess(ResBean<ChangeAvatar> resBean);
    void changeAvatarFail(String error);
}
