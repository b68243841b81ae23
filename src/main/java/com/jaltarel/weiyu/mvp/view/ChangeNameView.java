/*
 * Result callbacks for renaming the user; success carries a ResBean typed with ChangeName.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ChangeName;
import com.jaltarel.weiyu.mvp.model.ResBean;

//修改用户名所需的view
public interface ChangeNameView extends MvpView {
    void changeNameSuccess(ResBean<ChangeName> resBean);
    /**
     * Spelled changeNamFail; implementations must override it under this exact name.
     */
    void changeNamFail(String error);
}
