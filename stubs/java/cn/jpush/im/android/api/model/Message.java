// Stand-in for the JMessage SDK's message (built by JMessageClient, delivered by JMessageClient.sendMessage).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private static int nextId = 1;
    private final int id;
    private final MessageContent content;
    private final ConversationType targetType;
    private final String targetId;
    private UserInfo fromUser;
    private long createTime;
    private BasicCallback sendCompleteCallback;

    public Message(ConversationType targetType, String targetId, MessageContent content) {
        synchronized (Message.class) {
            this.id = nextId++;
        }
        this.targetType = targetType;
        this.targetId = targetId;
        this.content = content;
        this.createTime = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    public String getTargetID() {
        return targetId;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }
}
