/*
 * Immutable row of an order's progress timeline: a time string, a done flag and a status name, all
 * set in the constructor and only read afterwards.
 */
package com.jaltarel.weiyu.bean;

/**
 * 订单进度的一行：时间、是否已完成、状态名
 */
public class OrderProgress {
    private String time;
    private boolean tick;
    private String status;

    public OrderProgress(String time, boolean tick, String status) {
        this.time = time;
        this.tick = tick;
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public boolean isTick() {
        return tick;
    }

    public String getStatus() {
        return status;
    }
}
