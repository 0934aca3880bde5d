/*
 * Holds the contact tag configuration and maps tag ids to the names of checked tags.
 */
package com.android.app.manager;

import com.android.app.model.ContactTagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录标签配置（CONTACT_TAG_CONFIG），按标签 id 取选中标签的名称
 */
public class ContactTagManager {
    private static ContactTagManager instance;
    private List<ContactTagItem> data = new ArrayList<>();

    public static synchronized ContactTagManager getInstance() {
        if (instance == null) {
            instance = new ContactTagManager();
        }
        return instance;
    }

    /**
     * The given list is stored as it is, not copied, so later changes to it by the caller show
     * here. Null becomes an empty list.
     */
    public synchronized void setData(List<ContactTagItem> data) {
        this.data = data == null ? new ArrayList<ContactTagItem>() : data;
    }

    /**
     * Names come out in the order of the stored config, not of tagIds. Example: config 1:A:true,
     * 2:B:false, 3:C:true with ids [2, 3] gives ["C"]. Null ids give an empty list.
     */
    public synchronized List<String> getContactTagName(List<Integer> tagIds) {
        List<String> names = new ArrayList<>();
        if (tagIds == null) {
            return names;
        }
        for (ContactTagItem item : data) {
            // The int id is boxed to Integer for contains, so this matches by value.
            if (item.isChecked() && tagIds.contains(item.getTagId())) {
                names.add(item.getTagName());
            }
        }
        return names;
    }
}
