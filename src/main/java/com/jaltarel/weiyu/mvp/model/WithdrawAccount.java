/*
 * Read-only set of the three possible withdrawal destinations, Alipay, WeChat and bank card, each
 * with an account and a holder name. The bank entry also carries the bank's name.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 提现收款账户：支付宝、微信、银行卡各一个，没有的为空
 */
public class WithdrawAccount {
    private String alipayAccount;
    private String alipayAccountName;
    private String weChatAccount;
    private String weChatAccountName;
    private String bank;    //银行名称
    private String bankAccount;
    private String bankAccountName;    //持卡人

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayAccountName() {
        return alipayAccountName;
    }

    public String getWeChatAccount() {
        return weChatAccount;
    }

    public String getWeChatAccountName() {
        return weChatAccountName;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }
}
