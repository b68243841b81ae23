package com.jaltarel.weiyu.mvp.model;

/**
 * 上传的订单照片，与 Picture 同形
 */
public class UploadOrderPhoto extends Picture {
}
