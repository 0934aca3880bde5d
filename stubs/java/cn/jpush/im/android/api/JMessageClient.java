// Stand-in for the JMessage SDK client: an in-memory IM service in this process. The back end registers its
// members' accounts (register); a name it does not know registers on its first login. Conversations and
// groups are stored per user, and a sent message is stored in the sender's conversation and delivered into
// every receiver's own conversation (unread there); a user it does not know gets no message, the sender an error.
package cn.jpush.im.android.api;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<Long, GroupInfo> groups = new HashMap<>();
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static long nextGroupId = 10000;
    private static String myUserName;

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        int code = 0;
        String msg = "Success";
        if (userName == null || "".equals(userName)) {
            code = 801003;
            msg = "user not exist";
        } else if (passwords.containsKey(userName) && !passwords.get(userName).equals(password)) {
            code = 801004;
            msg = "invalid password";
        } else {
            // An unknown name is registered with the given password on login in this stub, whereas
            // the JMessage service answers a login for an account never registered with error
            // 801003.
            passwords.put(userName, password);
            user(userName);
            myUserName = userName;
        }
        if (callback != null) callback.gotResult(code, msg);
    }

    /** Registers an account; a name that is taken already is refused. */
    public static synchronized void register(String userName, String password, BasicCallback callback) {
        int code = 0;
        String msg = "Success";
        if (passwords.containsKey(userName)) {
            code = 898001;
            msg = "user exist";
        } else {
            passwords.put(userName, password);
            user(userName);
        }
        if (callback != null) callback.gotResult(code, msg);
    }

    public static synchronized void logout() {
        myUserName = null;
    }

    public static synchronized String getMyUserName() {
        return myUserName;
    }

    public static synchronized Conversation getSingleConversation(String userName) {
        return find(myUserName, ConversationType.single + ":" + userName);
    }

    public static synchronized Conversation getGroupConversation(long groupId) {
        return find(myUserName, ConversationType.group + ":" + groupId);
    }

    /** The logged-in user's conversations, the latest message first. */
    public static synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        if (myUserName == null) return list;
        Map<String, Conversation> mine = conversations.get(myUserName);
        if (mine != null) list.addAll(mine.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    public static synchronized void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        if (myUserName == null) {
            callback.gotResult(871300, "user not login", 0);
            return;
        }
        long id = nextGroupId++;
        GroupInfo group = new GroupInfo(groupName);
        group.addMember(user(myUserName));
        groups.put(id, group);
        openConversation(myUserName, ConversationType.group, String.valueOf(id));
        callback.gotResult(0, "Success", id);
    }

    public static synchronized void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            callback.gotResult(898006, "group not exist");
            return;
        }
        for (String name : userNames) {
            group.addMember(user(name));
            openConversation(name, ConversationType.group, String.valueOf(groupId));
        }
        callback.gotResult(0, "Success");
    }

    /**
     * appKey is ignored in this stub, as in createSingleFileMessage, while the JMessage client
     * uses it to address a user registered under another app.
     */
    public static Message createSingleTextMessage(String userName, String appKey, String text) {
        return new Message(ConversationType.single, userName, new TextContent(text));
    }

    public static Message createSingleFileMessage(String userName, String appKey, File file, String fileName)
            throws FileNotFoundException {
        return new Message(ConversationType.single, userName, new FileContent(file, fileName));
    }

    public static Message createGroupFileMessage(long groupId, File file, String fileName) throws FileNotFoundException {
        return new Message(ConversationType.group, String.valueOf(groupId), new FileContent(file, fileName));
    }

    /** Stores the message with the sender and delivers it to the receiver(s); the message's callback gets the result. */
    public static void sendMessage(Message message) {
        int code = 0;
        String msg = "Success";
        synchronized (JMessageClient.class) {
            if (myUserName == null) {
                code = 871300;
                msg = "user not login";
            } else if (message.getTargetType() == ConversationType.single && !users.containsKey(message.getTargetID())) {
                code = 899002;
                msg = "user not exist";
            } else if (message.getTargetType() == ConversationType.single) {
                message.setFromUser(users.get(myUserName));
                openConversation(myUserName, ConversationType.single, message.getTargetID()).addMessage(message, false);
                openConversation(message.getTargetID(), ConversationType.single, myUserName).addMessage(message, true);
            } else {
                GroupInfo group = groups.get(Long.parseLong(message.getTargetID()));
                if (group == null || !group.getGroupMembers().contains(users.get(myUserName))) {
                    code = 898006;
                    msg = "group not exist or not a member";
                } else {
                    message.setFromUser(users.get(myUserName));
                    for (UserInfo member : group.getGroupMembers()) {
                        openConversation(member.getUserName(), ConversationType.group, message.getTargetID())
                                .addMessage(message, !member.getUserName().equals(myUserName));
                    }
                }
            }
        }
        // The callback runs on the calling thread before sendMessage returns, whereas the JMessage
        // client reports the result asynchronously once its server has answered.
        if (message.getOnSendCompleteCallback() != null) message.getOnSendCompleteCallback().gotResult(code, msg);
    }

    /** Finds or creates the stored conversation of owner with a user or group; null when owner is null. */
    public static synchronized Conversation openConversation(String owner, ConversationType type, String targetId) {
        if (owner == null) return null;
        String key = type + ":" + targetId;
        Conversation c = find(owner, key);
        if (c == null) {
            Object info = type == ConversationType.group ? groups.get(Long.parseLong(targetId)) : user(targetId);
            if (info == null) return null;
            c = new Conversation(type, targetId, info);
            Map<String, Conversation> mine = conversations.get(owner);
            if (mine == null) {
                mine = new LinkedHashMap<>();
                conversations.put(owner, mine);
            }
            mine.put(key, c);
        }
        return c;
    }

    private static Conversation find(String owner, String key) {
        Map<String, Conversation> mine = owner == null ? null : conversations.get(owner);
        return mine == null ? null : mine.get(key);
    }

    private static UserInfo user(String userName) {
        UserInfo u = users.get(userName);
        if (u == null) {
            u = new UserInfo(userName);
            users.put(userName, u);
        }
        return u;
    }
}
