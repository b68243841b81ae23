/*
 * Pairs an order ID with an item code and has no getters; only its field values are ever read out,
 * by serialization.
 */
package com.jaltarel.weiyu.bean;

/**
 * 上传额外施工照片时，每个施工项对应的订单ID和施工项编码（Gson 序列化）
 */
public class UploadItemCode {
    private String orderId;
    private String itemCode;

    public UploadItemCode(String orderId, String itemCode) {
        this.orderId = orderId;
        this.itemCode = itemCode;
    }
}
