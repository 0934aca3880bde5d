/*
 * Reads a local path from the object at construction. On render, a missing or non-regular file
 * replies with an error on file-open. A pdf opens in PdfReadActivity as a local file, and any
 * other file goes to FileUtil.openFile.
 */
package com.android.app.event.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.app.event.EventProcessor;
import com.android.app.ui.activity.PdfReadActivity;
import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开本地文件，对象 {url}（本地路径）；pdf 用 PdfReadActivity，其余交给系统
 */
public class ActionOpenFile extends BaseAction {

    private String path;

    public ActionOpenFile(String actionString, Context context, Object object) {
        super(actionString, context);
        Map<String, String> fileDetail = JSON.parseObject(String.valueOf(object), Map.class);
        path = MapUtil.getString(fileDetail, "url");
    }

    @Override
    public void render() {
        File file = new File(path);
        // Directories fail this check as well as missing paths.
        if (!file.isFile()) {
            errMsgFail.put("errmsg", "file not found");
            EventProcessor.getInstance().addAction("umsapp://data/file-open", errMsgFail, mContext);
            return;
        }
        // This is an exact match on "pdf", so the branch depends on the case that
        // FileUtil.getFileExtension returns.
        if ("pdf".equals(FileUtil.getFileExtension(path))) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "local");
            map.put("url", path);
            IntentUtil.startActivity(mContext, PdfReadActivity.class, map);
        } else {
            FileUtil.openFile(mContext, file);
        }
    }
}
