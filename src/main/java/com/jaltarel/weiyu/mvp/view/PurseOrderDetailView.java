/*
 * Delivers one wallet order's details as a ResBean typed with PurseOrderDetail, or an error string
 * on failure.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.PurseOrderDetail;
import com.jaltarel.weiyu.mvp.model.ResBean;

//钱包订单明细所需的view
public interface PurseOrderDetailView extends MvpView {
    void getPurseOrderDetailSuccess(ResBean<PurseOrderDetail> resBean);
    void getPurseOrderDetailFail(String error);
}
