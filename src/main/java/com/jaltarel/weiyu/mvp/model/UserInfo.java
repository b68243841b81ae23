/*
 * Mutable profile record with a getter and setter for each field, so a stored copy can be changed
 * field by field and saved again. Every field is a string, iscityservice included. ChangeName,
 * ChangeAddress and ChangeAvatar extend this type, so their responses arrive in this same shape.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 个人信息，由 Fit 保存；installationtype 和 openlocktype 为逗号分隔的列表
 */
public class UserInfo {
    private String phone;
    /**
     * A single comma-separated string; it must be split to get separate entries, as must
     * openlocktype.
     */
    private String installationtype;
    private String openlocktype;
    private String iscityservice;
    private String address;
    private String servicearea;
    /**
     * Avatar address, set again from a ChangeAvatar response.
     */
    private String pic;
    private String name;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInstallationtype() {
        return installationtype;
    }

    public void setInstallationtype(String installationtype) {
        this.installationtype = installationtype;
    }

    public String getOpenlocktype() {
        return openlocktype;
    }

    public void setOpenlocktype(String openlocktype) {
        this.openlocktype = openlocktype;
    }

    public String getIscityservice() {
        return iscityservice;
    }

    public void setIscityservice(String iscityservice) {
        this.iscityservice = iscityservice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServicearea() {
        return servicearea;
    }

    public void setServicearea(String servicearea) {
        this.servicearea = servicearea;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
