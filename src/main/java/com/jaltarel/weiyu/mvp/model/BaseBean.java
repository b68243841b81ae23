/*
 * Response wrapper that fixes ResBean's data to a String and adds a content payload of any type.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 另一种外壳：data 为字符串，content 为内容
 */
public class BaseBean<T> extends ResBean<String> {
    private T content;

    public T getContent() {
        return content;
    }

    @Override
    public String toString() {
        // data and msg are printed in quotes; content is printed through its own toString.
        return "BaseBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data='" + getData() + '\'' +
                ", content=" + content +
                '}';
    }
}
