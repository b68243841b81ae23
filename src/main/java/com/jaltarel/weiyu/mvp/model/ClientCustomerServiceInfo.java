/*
 * Holds one customer-service contact entry: a contact string plus an int contactWay whose values
 * are not given meaning here, with a toString that prints both fields for logging.
 */
package com.jaltarel.weiyu.mvp.model;

public class ClientCustomerServiceInfo {
    private String contactInformation;
    /**
     * Stays 0 until set, so an entry the server never filled cannot be told apart from a real
     * value of 0.
     */
    private int contactWay;

    @Override
    public String toString() {
        return "ClientCustomerServiceInfo{" +
                "contactInformation='" + contactInformation + '\'' +
                ", contactWay=" + contactWay +
                '}';
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public int getContactWay() {
        return contactWay;
    }

    public void setContactWay(int contactWay) {
        this.contactWay = contactWay;
    }
}
