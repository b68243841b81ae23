package com.jaltarel.weiyu.mvp.model;

/**
 * 修改地址的返回（address），与个人信息同形
 */
public class ChangeAddress extends UserInfo {
}
