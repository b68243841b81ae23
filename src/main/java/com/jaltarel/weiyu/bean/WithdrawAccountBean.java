/*
 * Mutable holder for one withdrawal account: its type, holder name and account number. The
 * no-argument constructor and setters let an instance be rebuilt field by field when read back
 * from storage.
 */
package com.jaltarel.weiyu.bean;

/**
 * 一个提现账户：accountType 为"支付宝"、"微信"或银行名称，由 Fit 保存
 */
public class WithdrawAccountBean {
    private String accountType;
    private String accountName;
    private String account;

    public WithdrawAccountBean() {
    }

    /**
     * Note the argument order: name, account, then type, which differs from the field order.
     */
    public WithdrawAccountBean(String accountName, String account, String accountType) {
        this.accountName = accountName;
        this.account = account;
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
