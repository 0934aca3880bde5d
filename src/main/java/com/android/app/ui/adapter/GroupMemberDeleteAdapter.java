/*
 * Builds one CheckBox per group member, each a quarter of the screen wide, for choosing members to
 * delete. Check state is read from, and written straight into, ContactSelectManager's shared
 * UserInfo list, so the selection outlives scrolling and view reuse. After each change the host is
 * told to refresh its delete button if it is a GroupMemberDeleteActivity.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.app.manager.ContactSelectManager;
import com.android.app.ui.activity.GroupMemberDeleteActivity;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 群成员删除：勾选成员放入 ContactSelectManager，并刷新删除按钮
 */
public class GroupMemberDeleteAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<UserInfo> members;
    private final int cellWidth;

    public GroupMemberDeleteAdapter(Context context, List<UserInfo> members, DisplayMetrics displayMetrics) {
        mContext = context;
        this.members = members;
        // Integer division, e.g. 1080 px wide gives cells of 270 px.
        cellWidth = displayMetrics.widthPixels / 4;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a CheckBox; otherwise a new one is made.
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(mContext);
        box.setLayoutParams(new AbsListView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        final UserInfo user = members.get(position);
        final List<UserInfo> selected = ContactSelectManager.getInstance().getSelectUserInfos();
        // The old listener is cleared before setChecked, otherwise restoring the state of a
        // recycled box would fire it and add or remove the user it showed before.
        box.setOnCheckedChangeListener(null);
        box.setText(user.getDisplayName());
        // Membership uses UserInfo.equals, via List.contains.
        box.setChecked(selected.contains(user));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Guards against adding the same user twice when the box is checked again.
                    if (!selected.contains(user)) selected.add(user);
                } else {
                    selected.remove(user);
                }
                if (mContext instanceof GroupMemberDeleteActivity) {
                    ((GroupMemberDeleteActivity) mContext).refreshDeleteMember();
                }
            }
        });
        return box;
    }
}
