package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.PurseDetail;
import com.jaltarel.weiyu.mvp.model.ResBean;

import java.util.List;

//钱包明细所需的view
public interface PurseDetailView extends MvpView {
    //获取钱包明细成功
    void getPurseDetailSuccess(ResBean<List<PurseDetail>> resBean);
    //获取钱包明细失败
    void getPurseDetailFail(String error);
}
