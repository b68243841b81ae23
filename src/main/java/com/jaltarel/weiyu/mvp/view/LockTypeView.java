/*
 * Callbacks for lock types: fetching the type names as a list of strings, and changing the type on
 * an installation or on a repair.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;

import java.util.List;

//更换锁类型所需的接口
public interface LockTypeView extends MvpView {
    void getLockTypeSuccess(ResBean<List<String>> resBean);

    void getLockTypeFail(String error);

    void changeInstallationTypeSuccess(ResBean resBean);

    void changeInstallationTypeFail(String error);

    void changeRepairTypeSuccess(ResBean resBean);

    void changeRepairTypeFail(String error);
}
