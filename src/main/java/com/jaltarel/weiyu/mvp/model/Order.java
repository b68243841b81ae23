/*
 * Plain data holder for one order as shown in lists: ID, title, customer address, booked time,
 * current address, a pay flag and an int construction status. The text fields are kept as strings
 * exactly as received; toString prints all seven fields for logging.
 */
package com.jaltarel.weiyu.mvp.model;

public class Order {
    private String id; //ID
    private String title;       //标题
    private String customerAddress;   //地址
    private String subscribeTime;     //预约时间
    private String customerCurrentAddress;     //当前地址
    /**
     * Defaults to false; its accessors are isIsPayForLocksmith and setIsPayForLocksmith.
     */
    private boolean isPayForLocksmith;
    /**
     * Defaults to 0 when never set; what each status value means is not defined in this class.
     */
    private int constructionStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getCustomerCurrentAddress() {
        return customerCurrentAddress;
    }

    public void setCustomerCurrentAddress(String customerCurrentAddress) {
        this.customerCurrentAddress = customerCurrentAddress;
    }

    public boolean isIsPayForLocksmith() {
        return isPayForLocksmith;
    }

    public void setIsPayForLocksmith(boolean isPayForLocksmith) {
        this.isPayForLocksmith = isPayForLocksmith;
    }

    public int getConstructionStatus() {
        return constructionStatus;
    }

    public void setConstructionStatus(int constructionStatus) {
        this.constructionStatus = constructionStatus;
    }

    /**
     * Each string field is wrapped in single quotes, so a null field prints as 'null'. For
     * example, an Order with only id "7" set prints Order{id='7', title='null',
     * customerAddress='null', subscribeTime='null', customerCurrentAddress='null',
     * isPayForLocksmith=false, constructionStatus=0}.
     */
    @Override
    public String toString() {
        return "Order{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", customerAddress='" + customerAddress + '\'' +
                ", subscribeTime='" + subscribeTime + '\'' +
                ", customerCurrentAddress='" + customerCurrentAddress + '\'' +
                ", isPayForLocksmith=" + isPayForLocksmith +
                ", constructionStatus=" + constructionStatus +
                '}';
    }
}
