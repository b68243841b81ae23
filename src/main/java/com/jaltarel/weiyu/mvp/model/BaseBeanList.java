package com.jaltarel.weiyu.mvp.model;

/**
 * content 为列表或对象的外壳，形状同 BaseBean
 */
public class BaseBeanList<T> extends BaseBean<T> {
}
