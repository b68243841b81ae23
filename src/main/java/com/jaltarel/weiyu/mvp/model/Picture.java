/*
 * Holds one uploaded picture: its URL, an int process type, the order it belongs to, the uploading
 * account and the item code. This lets a picture be grouped by order and item.
 */
package com.jaltarel.weiyu.mvp.model;

public class Picture {
    private String url;    // url
    /**
     * Stored as an int here, unlike the String processType in ExtraConstruction.PicsBean.
     */
    private int processType;    //  类型
    private String orderInfoID;     //  订单ID
    private String uploadAccount;
    private String itemCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public String getOrderInfoID() {
        return orderInfoID;
    }

    public void setOrderInfoID(String orderInfoID) {
        this.orderInfoID = orderInfoID;
    }

    public String getUploadAccount() {
        return uploadAccount;
    }

    public void setUploadAccount(String uploadAccount) {
        this.uploadAccount = uploadAccount;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
