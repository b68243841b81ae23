/*
 * Plain data holder for one extra construction item attached to an order, with its identifiers,
 * code, value and name all kept as strings, plus a list of pictures. Each nested PicsBean entry
 * repeats the item code and order ID, so a picture can be matched to its item and order on its
 * own.
 */
package com.jaltarel.weiyu.mvp.model;

import java.util.List;

public class ExtraConstruction {

    private String id;
    private String skuItemID;
    private String itemCode;
    private String itemValue;
    private String itmeName;
    private String orderInfoID;
    /**
     * Null until setPics is called; callers should check for null before iterating.
     */
    private List<PicsBean> pics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkuItemID() {
        return skuItemID;
    }

    public void setSkuItemID(String skuItemID) {
        this.skuItemID = skuItemID;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getItmeName() {
        return itmeName;
    }

    public void setItmeName(String itmeName) {
        this.itmeName = itmeName;
    }

    public String getOrderInfoID() {
        return orderInfoID;
    }

    public void setOrderInfoID(String orderInfoID) {
        this.orderInfoID = orderInfoID;
    }

    public List<PicsBean> getPics() {
        // Returns the stored list itself rather than a copy, so adding to or removing from it
        // changes this object.
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * One picture of an item; processType is a String here, while Picture keeps the same field as
     * an int, so moving values between the two types needs a parse or toString step.
     */
    public static class PicsBean {

        private String itemCode;
        private String orderInfoID;
        private String processType;
        private String uploadAccount;
        private String url;

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getOrderInfoID() {
            return orderInfoID;
        }

        public void setOrderInfoID(String orderInfoID) {
            this.orderInfoID = orderInfoID;
        }

        public String getProcessType() {
            return processType;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public String getUploadAccount() {
            return uploadAccount;
        }

        public void setUploadAccount(String uploadAccount) {
            this.uploadAccount = uploadAccount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
