/*
 * Binds a list of string maps to a_contacts_sort rows showing "name" and "mobile". getView calls
 * the bindSection hook on every row; here it hides the header, and ContactSortLocalAdapter
 * overrides it to show letter headers.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

/**
 * 联系人列表（姓名、电话），用于本地通讯录搜索结果
 */
public class ContactsAdapter extends BaseAdapter {
    protected final LayoutInflater mInflater;
    /**
     * Protected so subclasses can read rows; may be null, which getCount treats as an empty list.
     */
    protected List<Map<String, String>> contactData;

    public ContactsAdapter(Context context, List<Map<String, String>> contactData) {
        mInflater = LayoutInflater.from(context);
        this.contactData = contactData;
    }

    /**
     * Does not redraw; callers must call notifyDataSetChanged afterwards, as
     * GroupDetailActivity.showData does.
     */
    public void setContactData(List<Map<String, String>> contactData) {
        this.contactData = contactData;
    }

    @Override
    public int getCount() {
        return contactData == null ? 0 : contactData.size();
    }

    @Override
    public Object getItem(int position) {
        return contactData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.a_contacts_sort, parent, false);
        }
        Map<String, String> contact = contactData.get(position);
        ((TextView) convertView.findViewById(R.id.account_name)).setText(MapUtil.getString(contact, "name"));
        ((TextView) convertView.findViewById(R.id.account_tel)).setText(MapUtil.getString(contact, "mobile"));
        // Runs on every bind, including recycled rows, so a reused row's header state is always
        // reset.
        bindSection(convertView, position);
        return convertView;
    }

    /** 分组标题，默认不显示 */
    protected void bindSection(View row, int position) {
        // Hidden every time because recycled rows may have had the header shown.
        row.findViewById(R.id.section).setVisibility(View.GONE);
    }
}
