/*
 * onCreate gathers matching files into mFiles, shows their names in a plain ListView, and maps a
 * tapped row back to mFiles by position. select then either returns the file to the caller or
 * sends it into a chat, depending on the intent extras.
 */
package com.android.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;

/**
 * 从文件中选择：列出本机文件（按 fileType 过滤）。从聊天打开（targetId / groupId）时把文件发到会话（结果码 27），
 * 否则把所选文件的 name、url（本地路径）、size 作为结果返回
 */
public class SendFileActivity extends FragmentActivity {

    /**
     * Extension lists per fileType; an unknown or missing type gets null from get, which collect
     * treats as no filter.
     */
    private static final Map<String, List<String>> TYPES = new HashMap<>();

    static {
        TYPES.put("doc", Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"));
        TYPES.put("image", Arrays.asList("jpg", "jpeg", "png", "gif", "bmp"));
        TYPES.put("video", Arrays.asList("mp4", "3gp", "avi", "mkv"));
        TYPES.put("audio", Arrays.asList("mp3", "wav", "amr", "aac"));
    }

    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object data = IntentUtil.getData(getIntent());
        // When data is not a map, fileType is "", which has no entry, so all files are listed.
        String fileType = data instanceof Map ? MapUtil.getString((Map) data, "fileType") : "";
        // Files up to three folders below the storage root are listed, e.g. root/a/b/c/x.pdf but
        // not root/a/b/c/d/x.pdf.
        collect(new File(FileUtil.CURRENT_PATH), TYPES.get(fileType), 3);
        List<String> names = new ArrayList<>();
        for (File f : mFiles) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows and mFiles share one order, so the position picks the same file.
                select(mFiles.get(position));
            }
        });
        setContentView(list);
    }

    private void collect(File dir, List<String> exts, int depth) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder, and such folders are skipped.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (depth > 0) collect(f, exts, depth - 1);
            } else if (exts == null || exts.contains(FileUtil.getFileExtension(f.getName()))) {
                mFiles.add(f);
            }
        }
    }

    private void select(File file) {
        String targetId = getIntent().getStringExtra("targetId");
        long groupId = getIntent().getLongExtra("groupId", 0);
        // Without chat extras the activity acts as a picker and returns the file to the caller.
        if (targetId == null && groupId == 0) {
            Intent result = new Intent();
            result.putExtra("name", file.getName());
            result.putExtra("url", file.getAbsolutePath());
            result.putExtra("size", file.length());
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        try {
            // A non-zero groupId takes precedence over targetId; a single-chat message also passes
            // the targetAppKey extra.
            Message msg = groupId != 0 ? JMessageClient.createGroupFileMessage(groupId, file, file.getName())
                    : JMessageClient.createSingleFileMessage(targetId, getIntent().getStringExtra("targetAppKey"), file, file.getName());
            JMessageClient.sendMessage(msg);
            setResult(27);
            finish();
        } catch (FileNotFoundException e) {
            // If the file is gone since it was listed, the error is shown and the activity stays
            // open.
            UIUtils.showToast(this, e.getMessage());
        }
    }
}
