/*
 * Shows the JMessage conversations as text rows and opens ChatActivity for a tapped row. The list
 * is rebuilt from JMessageClient on each resume and on each Event posted to EventBus, which is
 * delivered on the main thread. Registration lasts from onCreateView to onDestroyView.
 */
package com.android.jmessage.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.jmessage.activity.ChatActivity;
import com.android.jmessage.entity.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 会话列表，点击进入 ChatActivity
 */
public class ConversationListFragment extends Fragment {

    private ArrayAdapter<String> mAdapter;
    /**
     * refresh replaces this list, and the adapter rows keep its order so a click can index into
     * it.
     */
    private List<Conversation> mConversations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = mConversations.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                if (c.getType() == ConversationType.group) {
                    // A group is passed to the chat screen as a long id, so the string target id
                    // is parsed.
                    intent.putExtra("groupId", Long.parseLong(c.getTargetId()));
                } else {
                    intent.putExtra("targetId", c.getTargetId());
                }
                intent.putExtra("conv_title", c.getTitle());
                startActivity(intent);
            }
        });
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return list;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        refresh();
    }

    private void refresh() {
        mConversations = JMessageClient.getConversationList();
        List<String> lines = new ArrayList<>();
        for (Conversation c : mConversations) {
            Message last = c.getLatestMessage();
            // Only text messages give a preview; other content leaves it blank.
            String text = last != null && last.getContent() instanceof TextContent
                    ? ((TextContent) last.getContent()).getText() : "";
            int unread = c.getUnReadMsgCnt();
            // E.g. title "Team", 3 unread and last text "hi" give "Team (3)  hi"; with none unread
            // the count is left out.
            lines.add(c.getTitle() + (unread > 0 ? " (" + unread + ")" : "") + "  " + text);
        }
        // Clearing then adding updates the adapter in place, and by default that refreshes the
        // list.
        mAdapter.clear();
        mAdapter.addAll(lines);
    }
}
