package com.jaltarel.weiyu.mvp.model;

/**
 * 修改头像的返回（pic），与个人信息同形
 */
public class ChangeAvatar extends UserInfo {
}
