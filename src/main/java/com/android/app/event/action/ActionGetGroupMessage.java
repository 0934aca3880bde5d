/*
 * Answers a page request for a group's chat history. It looks up the local group conversation for
 * the groupId parameter and turns every stored message into a flat map of id, sender, time, type
 * and content. It then posts the list back through EventProcessor, together with the groupId. An
 * empty or unknown groupId posts errMsgFail carrying an errmsg instead, and no list is built.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * IM群聊消息，参数 groupId；回传 umsapp://data/get-group-message {groupId,messages}
 */
public class ActionGetGroupMessage extends BaseAction {

    public ActionGetGroupMessage(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String groupId = MapUtil.getString(protocolParam, "groupId");
        // An empty groupId skips the lookup and is treated as not found. Any other value must
        // parse as a long before the conversation can be fetched.
        Conversation conv = "".equals(groupId) ? null : JMessageClient.getGroupConversation(Long.parseLong(groupId));
        if (conv == null) {
            errMsgFail.put("errmsg", "group not found");
            EventProcessor.getInstance().addAction("umsapp://data/get-group-message", errMsgFail, mContext);
            return;
        }
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Message m : conv.getAllMessage()) {
            Map<String, Object> item = new HashMap<>();
            item.put("messageId", m.getId());
            item.put("senderId", m.getFromUser().getUserName());
            item.put("senderName", m.getFromUser().getDisplayName());
            item.put("sentTime", m.getCreateTime());
            item.put("messageType", m.getContentType().name());
            // Only text and file messages carry content. Text gives its text, a file gives its
            // file name, and every other content type gives an empty string.
            item.put("content", m.getContent() instanceof TextContent ? ((TextContent) m.getContent()).getText()
                    : m.getContent() instanceof FileContent ? ((FileContent) m.getContent()).getFileName() : "");
            messages.add(item);
        }
        // Reading the history counts as reading the group, so the unread count is cleared once the
        // list has been built.
        conv.resetUnreadCount();
        errMsg.put("groupId", groupId);
        errMsg.put("messages", messages);
        EventProcessor.getInstance().addAction("umsapp://data/get-group-message", errMsg, mContext);
    }
}
