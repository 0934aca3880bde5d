/*
 * Keeps, in one shared instance, the contacts chosen in a picker, both as string maps and as IM
 * user objects.
 */
package com.android.app.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 选人结果（发提醒的接收人、群成员删除）
 */
public class ContactSelectManager {
    private static ContactSelectManager instance;
    /**
     * The same list objects are returned on every call, so what one caller adds or removes is seen
     * by all.
     */
    private final List<Map<String, String>> selectContactList = new ArrayList<>();
    private final List<UserInfo> selectUserInfos = new ArrayList<>();

    /**
     * Nothing in this class clears the lists; the contents live as long as the process.
     */
    public static synchronized ContactSelectManager getInstance() {
        if (instance == null) {
            instance = new ContactSelectManager();
        }
        return instance;
    }

    public List<Map<String, String>> getSelectContactList() {
        return selectContactList;
    }

    public List<UserInfo> getSelectUserInfos() {
        return selectUserInfos;
    }
}
