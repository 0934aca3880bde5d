/*
 * Deletes the recording file named by the url param, but only when its direct parent is the
 * recording directory.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.manager.audio.AudioRecord4wav;
import com.android.util.MapUtil;

import java.io.File;

/**
 * 删除录音文件，参数 url（本地路径，须在录音目录内）
 */
public class ActionRecordRemove extends BaseAction {

    public ActionRecordRemove(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        File file = new File(MapUtil.getString(protocolParam, "url"));
        // File.equals compares path names, so a file in a subfolder of that directory is not
        // deleted.
        if (AudioRecord4wav.getRecordDir(mContext).equals(file.getParentFile())) {
            file.delete();
        }
    }
}
