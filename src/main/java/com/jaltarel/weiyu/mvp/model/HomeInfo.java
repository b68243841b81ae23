/*
 * Holds five figures for the home screen, three counts and two amounts, all as Strings. Callers
 * must parse them before any arithmetic or comparison, and must handle null, since each field
 * stays null until its setter runs.
 */
package com.jaltarel.weiyu.mvp.model;

public class HomeInfo {
    private String newordercount;
    private String processingordercount;
    private String historycount;
    /**
     * A string such as "12.50" compares wrongly against "9.00" as text, so it has to be parsed to
     * a number before ordering.
     */
    private String balance;
    private String canMentionAmount;

    public String getNewordercount() {
        return newordercount;
    }

    public void setNewordercount(String newordercount) {
        this.newordercount = newordercount;
    }

    public String getProcessingordercount() {
        return processingordercount;
    }

    public void setProcessingordercount(String processingordercount) {
        this.processingordercount = processingordercount;
    }

    public String getHistorycount() {
        return historycount;
    }

    public void setHistorycount(String historycount) {
        this.historycount = historycount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCanMentionAmount() {
        return canMentionAmount;
    }

    public void setCanMentionAmount(String canMentionAmount) {
        this.canMentionAmount = canMentionAmount;
    }
}
