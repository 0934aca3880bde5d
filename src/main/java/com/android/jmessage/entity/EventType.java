/*
 * Kinds of conversation event; only creation is defined.
 */
package com.android.jmessage.entity;

/**
 * 会话事件类型
 */
public enum EventType {
    createConversation
}
