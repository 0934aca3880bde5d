/*
 * Chat row that shows the message's "content" field as text, built through the shared ChatView
 * constructor.
 */
package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.view.View;

import com.android.app.ui.adapter.ChatAdapter;

import java.util.List;
import java.util.Map;

/**
 * 聊天列表行（显示 content）
 */
public class LeftViewText extends ChatView {

    public LeftViewText(List<Map<String, Object>> chatList, int position, Context context, Map<String, Object> props, ChatAdapter adapter) {
        // With no view to recycle, this form always builds a new TextView.
        super(chatList, position, context, null, props);
    }

    public LeftViewText(List<Map<String, Object>> chatList, int position, Context context, View convertView, Map<String, Object> props, ChatAdapter adapter) {
        super(chatList, position, context, convertView, props);
    }

    @Override
    protected String text() {
        // The text comes from the "content" key of the message at the given position.
        return field("content");
    }
}
