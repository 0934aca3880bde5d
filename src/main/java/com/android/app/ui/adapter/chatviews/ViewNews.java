/*
 * Chat row that shows the message's "title" field as text.
 */
package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.view.View;


import java.util.List;
import java.util.Map;

/**
 * 聊天列表行（显示 title）
 */
public class ViewNews extends ChatView {

    public ViewNews(List<Map<String, Object>> chatList, int position, Context context, Map<String, Object> props) {
        // Passes no view to recycle, so a new TextView is always built.
        super(chatList, position, context, null, props);
    }

    public ViewNews(List<Map<String, Object>> chatList, int position, Context context, View convertView, Map<String, Object> props) {
        super(chatList, position, context, convertView, props);
    }

    @Override
    protected String text() {
        // The text comes from the "title" key of the message at the given position.
        return field("title");
    }
}
