// Stand-in for the JMessage SDK's conversation: one user's stored side of a single or group chat,
// held by the in-memory IM service in JMessageClient.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {
    private final ConversationType type;
    private final String targetId;
    private final Object targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unReadMsgCnt;

    public Conversation(ConversationType type, String targetId, Object targetInfo) {
        this.type = type;
        this.targetId = targetId;
        this.targetInfo = targetInfo;
    }

    /** Creates (or returns) the logged-in user's conversation with this user; null when nobody is logged in. */
    public static Conversation createSingleConversation(String username) {
        return JMessageClient.openConversation(JMessageClient.getMyUserName(), ConversationType.single, username);
    }

    public static Conversation createGroupConversation(long groupId) {
        return JMessageClient.openConversation(JMessageClient.getMyUserName(), ConversationType.group, String.valueOf(groupId));
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTitle() {
        if (targetInfo instanceof GroupInfo) return ((GroupInfo) targetInfo).getGroupName();
        return ((UserInfo) targetInfo).getDisplayName();
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized long getLastMsgDate() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getCreateTime();
    }

    public synchronized int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public synchronized void resetUnreadCount() {
        unReadMsgCnt = 0;
    }

    public Message createSendTextMessage(String text) {
        return new Message(type, targetId, new TextContent(text));
    }

    /** Called by JMessageClient when a message is stored in this conversation. */
    public synchronized void addMessage(Message message, boolean unread) {
        messages.add(message);
        if (unread) unReadMsgCnt++;
    }
}
