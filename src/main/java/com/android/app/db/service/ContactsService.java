/*
 * Wraps a ContactsDao built from the given Context and passes frequent-contact and starred-contact
 * requests on to it. Each method hands its argument straight to the DAO and returns the DAO's
 * result unchanged. The one exception is updateFrequentContact, which first asks the DAO whether
 * the contact id is already stored and then either updates that entry's time or inserts the whole
 * bean.
 */
package com.android.app.db.service;

import android.content.Context;

import com.android.app.db.bean.FrequentContactsBean;
import com.android.app.db.bean.StarContactsBean;
import com.android.app.db.dao.ContactsDao;

import java.util.List;

public class ContactsService {
    private ContactsDao contactsDao;

    public ContactsService(Context ctx) {
        contactsDao = new ContactsDao(ctx);
    }

    /**
     * 更新常用联系人表
     * @param frequentBean
     */
    public void updateFrequentContact(FrequentContactsBean frequentBean) {
        // A null bean is ignored silently, so the caller gets no sign that nothing was written.
        if (frequentBean == null) {
            return;
        }
        String contactsId = frequentBean.getContactsId();
        long time = frequentBean.getTime();
        // Existence is checked by contact id alone; for an existing id only the id and time reach
        // the DAO, and the bean's other fields are used only when inserting.
        if (contactsDao.isFrequentContactExist(contactsId)) {
            contactsDao.updateFrequentContact(contactsId, time);
        } else {
            contactsDao.addFrequentContact(frequentBean);
        }
    }

    /**
     * 获取常用联系人
     * @return
     */
    public List<FrequentContactsBean> getFrequentContactsList() {
        return contactsDao.getFrequentContactsList();
    }

    /**
     * 获取收藏联系人
     * @return
     */
    public List<StarContactsBean> getStarContactsList() {
        return contactsDao.getStarContactsList();
    }

    /**
     * 添加收藏联系人
     * @param bean
     * @return
     */
    public boolean addStarContact(StarContactsBean bean) {
        return contactsDao.addStarContact(bean);
    }

    /**
     * 删除收藏联系人
     * @param contactsId
     * @return
     */
    public boolean deleteStarContact(String contactsId) {
        return contactsDao.deleteStarContact(contactsId);
    }

    /**
     * 收藏联系人是否存在
     * @param contactsId
     * @return
     */
    public boolean isExistStarContact(String contactsId) {
        return contactsDao.isExistStarContact(contactsId);
    }
}
