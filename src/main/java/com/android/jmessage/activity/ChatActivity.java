/*
 * A minimal chat screen built in code: a title, a list of message lines, a text box and a send
 * button. onCreate picks a group conversation when a non-zero groupId extra is present, or a
 * single conversation by targetId otherwise. In either case it creates the conversation locally
 * when none exists. refresh rebuilds the whole list from the conversation's stored messages and
 * clears its unread count. It runs on every resume and after each send.
 */
package com.android.jmessage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 聊天界面：单聊 extras targetId、conv_title、targetAppKey；群聊 extra groupId
 */
public class ChatActivity extends FragmentActivity {

    private Conversation mConv;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is the default value and means no group, so a group id of 0 is treated as a single
        // chat.
        long groupId = getIntent().getLongExtra("groupId", 0);
        if (groupId != 0) {
            mConv = JMessageClient.getGroupConversation(groupId);
            if (mConv == null) mConv = Conversation.createGroupConversation(groupId);
        } else {
            String targetId = getIntent().getStringExtra("targetId");
            mConv = JMessageClient.getSingleConversation(targetId);
            if (mConv == null) mConv = Conversation.createSingleConversation(targetId);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        String convTitle = getIntent().getStringExtra("conv_title");
        // The conv_title extra takes precedence over the conversation's own title.
        title.setText(convTitle != null ? convTitle : mConv == null ? "" : mConv.getTitle());
        root.addView(title);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        // Height 0 with weight 1 lets the list fill all the space left by the title, input and
        // button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mInput = new EditText(this);
        root.addView(mInput);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(mInput.getText().toString());
            }
        });
        root.addView(send);
        setContentView(root);
        // Checked after the layout is set. A null conversation shows a toast and finishes, and the
        // other methods return early on null.
        if (mConv == null) {
            UIUtils.showToast(this, "IM未登录");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void sendText(String text) {
        // Blank or whitespace-only input is not sent, but other text is sent untrimmed.
        if (mConv == null || "".equals(text.trim())) return;
        Message msg = mConv.createSendTextMessage(text);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                if (code != 0) UIUtils.showToast(ChatActivity.this, desc);
            }
        });
        JMessageClient.sendMessage(msg);
        // The box is cleared and the list redrawn at once, without waiting for the send callback,
        // which only reports failures as a toast.
        mInput.setText("");
        refresh();
    }

    private void refresh() {
        if (mConv == null) return;
        mConv.resetUnreadCount();
        List<String> lines = new ArrayList<>();
        for (Message m : mConv.getAllMessage()) {
            // Text shows as it is, files as [文件] plus the file name, and other types as their
            // content type in brackets. Each line is prefixed with the sender's display name, for
            // example "sender: hi".
            String body = m.getContent() instanceof TextContent ? ((TextContent) m.getContent()).getText()
                    : m.getContent() instanceof FileContent ? "[文件] " + ((FileContent) m.getContent()).getFileName()
                    : "[" + m.getContentType() + "]";
            lines.add(m.getFromUser().getDisplayName() + ": " + body);
        }
        mAdapter.clear();
        mAdapter.addAll(lines);
    }
}
