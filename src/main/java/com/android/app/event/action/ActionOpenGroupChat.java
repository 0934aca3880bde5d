package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;

import com.android.app.event.EventProcessor;
import com.android.jmessage.activity.ChatActivity;
import com.android.util.MapUtil;

import java.util.Arrays;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

/**
 * 打开群聊：参数 groupId；没有 groupId 时按 groupName、members（逗号分隔的 memberId）建群。
 * 回传 umsapp://data/open-group-chat {groupId}
 */
public class ActionOpenGroupChat extends BaseAction {

    public ActionOpenGroupChat(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String groupId = MapUtil.getString(protocolParam, "groupId");
        // A non-empty groupId must parse as a long; the create-and-add path is used only when it
        // is empty.
        if (!"".equals(groupId)) {
            open(Long.parseLong(groupId));
            return;
        }
        final String members = MapUtil.getString(protocolParam, "members");
        JMessageClient.createGroup(MapUtil.getString(protocolParam, "groupName"), "", new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String msg, final long newGroupId) {
                if (code != 0) {
                    fail(msg);
                    return;
                }
                // An empty members string adds an empty list, because splitting it would give one
                // empty name. For example, "a,b" adds a and b.
                JMessageClient.addGroupMembers(newGroupId, "".equals(members) ? Arrays.<String>asList()
                        : Arrays.asList(members.split(",")), new BasicCallback() {
                    @Override
                    public void gotResult(int code, String msg) {
                        // Any non-zero code from adding members reports failure, even though the
                        // group itself was already created.
                        if (code == 0) open(newGroupId);
                        else fail(msg);
                    }
                });
            }
        });
    }

    private void open(long groupId) {
        // Uses the existing local conversation or creates one. Only when both return null does it
        // fail without starting the chat screen.
        if (JMessageClient.getGroupConversation(groupId) == null
                && Conversation.createGroupConversation(groupId) == null) {
            fail("group not found");
            return;
        }
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("groupId", groupId);
        mContext.startActivity(intent);
        // The id goes back as a string, for example 42 becomes "42".
        errMsg.put("groupId", String.valueOf(groupId));
        EventProcessor.getInstance().addAction("umsapp://data/open-group-chat", errMsg, mContext);
    }

    private void fail(String msg) {
        errMsgFail.put("errmsg", msg);
        EventProcessor.getInstance().addAction("umsapp://data/open-group-chat", errMsgFail, mContext);
    }
}
