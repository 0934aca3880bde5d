/*
 * Extends the contacts list by adding an avatar to each server search result row after the parent
 * has bound the row.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.app.manager.AvastarManager;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

/**
 * 通讯录服务器搜索结果列表（头像、姓名、电话）
 */
public class SearchSqlAdapter extends ContactsAdapter {
    /**
     * One avatar helper serves every row of this adapter.
     */
    private final AvastarManager avastarManager = new AvastarManager();

    public SearchSqlAdapter(Context context, List<Map<String, String>> contactData) {
        super(context, contactData);
    }

    @Override
    protected void bindSection(View row, int position) {
        // The parent binds first, then the avatar is set from the same row's map in contactData.
        super.bindSection(row, position);
        avastarManager.setPersonAvastar((ImageView) row.findViewById(R.id.contact_avastar), contactData.get(position));
    }
}
