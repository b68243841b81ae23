/*
 * Result callbacks for changing a booking time: a ResBean on success, a message on failure.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ResBean;

//预约时间所需的view
public interface BookTimeView extends MvpView {
    void changeBookTimeSuccess(ResBean resBean);
    void changeBookTimeFail(String error);
}
