/*
 * Lists the members of one JMessage group and lets the user confirm a removal. The group id
 * arrives in the intent data under "groupId", and the member list comes from the local group
 * conversation with that id. The confirm button starts disabled. refreshDeleteMember turns it on,
 * with a count, whenever the shared ContactSelectManager holds selected users. Confirming returns
 * result code 4 with an empty Intent, and back closes the screen without a result.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.android.app.manager.ContactSelectManager;
import com.android.app.ui.adapter.GroupMemberDeleteAdapter;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

public class GroupMemberDeleteActivity extends MyBaseActivity {

    private static final String TAG = "GroupMemberDeleteActivity";
    private TextView delGroupMember;
    private ListView contactGroupList;
    private GroupMemberDeleteAdapter groupAdapter;
    private Context mContext;
    /**
     * Stays 0 until initData reads the id from the launching intent.
     */
    private long mGroupId = 0;

    @Override
    public int getRootViewId() {
        return R.layout.p_group_member_del;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        this.mContext = this;
        view.findViewById(R.id.backImgView).setOnClickListener(onClickListener);
        delGroupMember = view.findViewById(R.id.del_group_member);
        // Kept disabled until refreshDeleteMember finds at least one selected user, so an empty
        // selection cannot be confirmed.
        delGroupMember.setEnabled(false);
        delGroupMember.setOnClickListener(onClickListener);
        contactGroupList = view.findViewById(R.id.group_member_list);
        contactGroupList.setVisibility(View.VISIBLE);
        contactGroupList.setDividerHeight(0);
        setBackColor(mContext, view.findViewById(R.id.title_layout));
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mGroupId = MapUtil.getLong((Map<String, Object>) IntentUtil.getData(getIntent()), "groupId");
        Conversation c = JMessageClient.getGroupConversation(mGroupId);
        GroupInfo groupInfo = (GroupInfo) c.getTargetInfo();
        List<UserInfo> groupMembers = groupInfo.getGroupMembers();
        // The adapter gets the members straight from the conversation's GroupInfo, plus the screen
        // metrics from the base activity.
        groupAdapter = new GroupMemberDeleteAdapter(mContext, groupMembers, displayMetrics);
        contactGroupList.setAdapter(groupAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the button label from the selection held in the ContactSelectManager singleton. For
     * example, three selected users give the R.string.complete text followed by "(3)" and an
     * enabled button, and zero users give the bare text and a disabled button.
     */
    public void refreshDeleteMember() {
        String complete = mContext.getResources().getString(R.string.complete);
        List<UserInfo> userInfos = ContactSelectManager.getInstance().getSelectUserInfos();
        if (userInfos.size() != 0) {
            delGroupMember.setText(complete + "(" + userInfos.size() + ")");
            delGroupMember.setEnabled(true);
        } else {
            delGroupMember.setText(complete);
            delGroupMember.setEnabled(false);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.backImgView:
                    finish();
                    break;
                case R.id.del_group_member:
                    // The Intent carries no extras, so the caller only learns that code 4 was
                    // chosen; the chosen users remain in ContactSelectManager.
                    setResult(4, new Intent());
                    finish();
                    break;
            }
        }
    };
}
