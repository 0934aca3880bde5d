// Stand-in for the JMessage SDK's group record (kept by the in-memory IM service in JMessageClient).
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private final String groupName;
    private final List<UserInfo> members = new ArrayList<>();

    public GroupInfo(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void addMember(UserInfo user) {
        if (!members.contains(user)) members.add(user);
    }

    public List<UserInfo> getGroupMembers() {
        return new ArrayList<>(members);
    }
}
