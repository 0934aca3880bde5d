/*
 * Holds a single flag in one shared instance that says whether the reminder list is running.
 */
package com.android.app.manager;

import android.content.Context;

/**
 * 消息状态：提醒列表是否在前台
 */
public class MessageManager {
    private static MessageManager instance;
    private boolean rmdFragmentRunning;

    private MessageManager(Context context) {
    }

    /**
     * Only the context from the first call reaches the constructor, and the constructor keeps none
     * of it.
     */
    public static synchronized MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager(context);
        }
        return instance;
    }

    public void setRmdFragmentRunning(boolean running) {
        rmdFragmentRunning = running;
    }
}
