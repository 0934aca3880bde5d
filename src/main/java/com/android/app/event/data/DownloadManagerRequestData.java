package com.android.app.event.data;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.event.action.ActionFileList;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理器数据：file-down 下载目录中的文件，回传 umsapp://data/download-manager {list}
 */
public class DownloadManagerRequestData extends BaseData {

    public DownloadManagerRequestData(String action, Object data, Context context) {
        super(action, data, context);
    }

    @Override
    public void render() {
        Map<String, Object> result = new HashMap<>();
        // The list is built and sent within render, with no network request.
        result.put("list", ActionFileList.downloadedFiles(mContext));
        EventProcessor.getInstance().addAction("umsapp://data/download-manager", result, mContext);
    }
}
