/*
 * Callbacks for an order's detail screen and its lifecycle: loading the detail, accepting or
 * refusing the order, starting and finishing work, and uploading and fetching photos from before
 * and after the work. Each action has a success method taking a ResBean and a failure method
 * taking an error string.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.OrderDetail;
import com.jaltarel.weiyu.mvp.model.Picture;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UploadOrderPhoto;

import java.util.List;

public interface OrderDetailView extends MvpView {
    //订单详情
    void getOrderDetailSuccess(ResBean<OrderDetail> resBean);

    void getOrderDetailFail(String error);

    //上传施工前照
    void uploadStartPicSuccess(ResBean<List<UploadOrderPhoto>> resBean);

    void uploadStartPicFail(String error);

    //上传施工后照片
    void uploadFinishedPicSuccess(ResBean<List<UploadOrderPhoto>> resBean);

    void uploadFinishedPicFail(String error);

    //订单开工
    void orderStartSuccess(ResBean resBean);

    void orderStartFail(String error);

    //订单完工
    void orderFinishedSuccess(ResBean resBean);

    void orderFinishedFail(String error);

    //接单
    void orderReceivingSuccess(ResBean resBean);

    void orderReceivingFail(String error);

    //拒单
    void orderRefuseSuccess(ResBean resBean);

    void orderRefuseFail(String error);

    //获取开工图片
    void getOrderStartPicSuccess(ResBean<List<Picture>> resBean);

    /**
     * Fetched photos arrive as Picture lists, a different type from the UploadOrderPhoto lists
     * returned by the uploads above.
     */
    void getOrderStartPicFail(String error);

    //获取施工后照片
    void getOrderFinishPicSuccess(ResBean<List<Picture>> resBean);

    void getOrderFinishPicFail(String error);
}
