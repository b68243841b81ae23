package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;

import java.util.List;

//更换锁类型所需的接口
public interface LockTypeView extends MvpView {
    /**
     * Lock types come back as plain strings; installation and repair changes report separately.
     */
    void getLockTypeSuccess(ResBean<List<String>> s);

    void getLockTypeFail(String error);

    void changeInstallationTypeSuccess(ResBean s);

    void changeInstallationTypeFail(String error);

    void changeRepairTypeSuccess(ResBean s);

    void changeRepairTypeFail(String error);
}
