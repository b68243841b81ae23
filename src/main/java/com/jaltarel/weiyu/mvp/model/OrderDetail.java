/*
 * Holds the full details of one order. It takes everything from Order and adds customer contact
 * and area, cost, remark, creation date and the list of additional work items. It also carries the
 * additional work status code and a timestamp for each stage. All values are read-only, and times
 * and cost stay as unparsed strings.
 */
package com.jaltarel.weiyu.mvp.model;

import java.util.List;

/**
 * 订单详情：订单列表项加上客户、费用、额外施工和各环节时间
 */
public class OrderDetail extends Order {
    private String customerName;
    private String customerPhone;
    private String customerArea;
    private String cost;
    private String orderRemark;
    private String dateCreated;
    /**
     * Each entry has the same shape as ExtraConstruction.
     */
    private List<OrderItemDTOBean> orderItemDTO;
    /**
     * 0 无额外施工，1 等待客户确认，2 厂家已同意，3 厂家已拒绝
     */
    private int additionalWorkStatus;
    /**
     * When the additional work request was made; read together with additionalWorkStatus.
     */
    private String additionalWorkCreatedTime;
    private String receivingTime;
    private String startTime;
    private String finishedTime;
    private String confirmTime;
    private String factoryConfirmTime;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    public String getCost() {
        return cost;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public List<OrderItemDTOBean> getOrderItemDTO() {
        return orderItemDTO;
    }

    /**
     * Returned as the raw int code, so callers compare it against 0 to 3 as listed on the field.
     */
    public int getAdditionalWorkStatus() {
        return additionalWorkStatus;
    }

    public String getAdditionalWorkCreatedTime() {
        return additionalWorkCreatedTime;
    }

    public String getReceivingTime() {
        return receivingTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getFactoryConfirmTime() {
        return factoryConfirmTime;
    }

    /**
     * 订单的额外施工费用项，与额外施工项同形
     */
    public static class OrderItemDTOBean extends ExtraConstruction {
    }
}
