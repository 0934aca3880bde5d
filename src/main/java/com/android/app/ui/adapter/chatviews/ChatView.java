/*
 * Base for chat rows that each show one field of a message map as plain text; subclasses only
 * choose which field.
 */
package com.android.app.ui.adapter.chatviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.util.MapUtil;

import java.util.List;
import java.util.Map;

/**
 * 聊天列表的一行：新建或复用一个 TextView，显示消息的某个字段
 */
abstract class ChatView {
    protected final Map<String, Object> msg;
    protected final Map<String, Object> props;
    private final TextView view;

    ChatView(List<Map<String, Object>> chatList, int position, Context context, View convertView, Map<String, Object> props) {
        this.msg = chatList.get(position);
        this.props = props;
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(20, 10, 20, 10);
        // text() runs inside this constructor, before any subclass field is initialised, so
        // overrides may read msg but not their own fields.
        view.setText(text());
    }

    /** 行上显示的文字 */
    protected abstract String text();

    protected String field(String key) {
        return MapUtil.getString(msg, key);
    }

    public View getChatView() {
        return view;
    }
}
