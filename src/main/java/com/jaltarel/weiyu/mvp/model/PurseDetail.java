/*
 * One wallet record whose fields are all read-only strings. They cover both kinds of record named
 * by typeName: a withdrawal account's name and number, and an order's time with the customer's
 * name and address.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 钱包明细的一条记录：typeName 为"提现"或"佣金收入"
 */
public class PurseDetail {
    private String id;
    private String typeName;
    private String status;
    private String amount;
    /**
     * The underscore name is kept in the getter as get_DateCreated.
     */
    private String _DateCreated;
    private String accountName;
    private String account;
    private String orderTime;
    private String customerName;
    private String customerAddress;

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The amount is returned as a string, with no numeric parsing.
     */
    public String getAmount() {
        return amount;
    }

    public String get_DateCreated() {
        return _DateCreated;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccount() {
        return account;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }
}
