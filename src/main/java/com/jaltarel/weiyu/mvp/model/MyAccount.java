/*
 * Adds week and month income to HomeInfo's amounts, both kept as strings.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 我的账户：首页金额信息加上本周、本月收入
 */
public class MyAccount extends HomeInfo {
    private String weekIncome;
    private String monthIncome;

    public String getWeekIncome() {
        return weekIncome;
    }

    public String getMonthIncome() {
        return monthIncome;
    }
}
