package com.jaltarel.weiyu.mvp.model;

/**
 * 提现页的金额信息（canMentionAmount），与首页信息同形
 */
public class WithdrawCash extends HomeInfo {
}
