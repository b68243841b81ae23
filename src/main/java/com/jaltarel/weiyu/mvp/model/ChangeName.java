package com.jaltarel.weiyu.mvp.model;

/**
 * 修改姓名的返回（name），与个人信息同形
 */
public class ChangeName extends UserInfo {
}
