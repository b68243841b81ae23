/*
 * Generic response envelope of code, msg and a typed data payload, all read-only. Subclasses reuse
 * it with other payload types.
 */
package com.jaltarel.weiyu.mvp.model;

/**
 * 接口返回的统一外壳：code 为 0 表示成功，msg 为提示，data 为内容
 */
public class ResBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
