/*
 * Holds a push custom message whose payload sits under msg_content. No field has a setter, so the
 * values can only be filled reflectively when the message is parsed.
 */
package com.jaltarel.weiyu.bean;

/**
 * 极光推送的自定义消息
 */
public class PushMessage {
    private MsgContentBean msg_content;

    public MsgContentBean getMsg_content() {
        return msg_content;
    }

    /**
     * type：0 新订单，1 额外施工审核通过，2 额外施工审核未通过；id 为订单ID
     */
    public static class MsgContentBean {
        /**
         * type and id are strings, so checks against the numeric codes must compare strings.
         */
        private String type;
        private String title;
        private String id;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
