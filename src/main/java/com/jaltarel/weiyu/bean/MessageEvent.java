/*
 * Immutable event whose single string, set once in the constructor, names the event.
 */
package com.jaltarel.weiyu.bean;

/**
 * EventBus 消息，message 为事件名
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
