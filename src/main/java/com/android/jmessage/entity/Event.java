/*
 * A conversation event with a type and a conversation, put together by the nested Builder, which
 * fills one instance and hands it out.
 */
package com.android.jmessage.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 会话事件（EventBus），会话列表收到后刷新
 */
public class Event {
    private EventType type;
    private Conversation conversation;

    public static class Builder {
        private final Event event = new Event();

        public Builder setType(EventType type) {
            event.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            event.conversation = conversation;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build change an event
         * already built.
         */
        public Event build() {
            return event;
        }
    }
}
