package com.android.app.event.data;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.manager.UserInfoManager;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.util.MapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        String folderPath = FileUtil.CURRENT_PATH + "/Umsapp/" + AssetsConfigHelper.getInstance(mContext).getAppId()
                + "/" + MapUtil.getString(userInfo, "userId") + "/" + MapUtil.getString(userInfo, "memberId") + "/";
        List<Map<String, Object>> list = new ArrayList<>();
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isFile()) continue;
                Map<String, Object> item = new HashMap<>();
                item.put("name", file.getName());
                item.put("url", file.getAbsolutePath());
                item.put("size", file.length());
                item.put("time", file.lastModified());
                list.add(item);
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("list", list);
        EventProcessor.getInstance().addAction("umsapp://data/download-manager", result, mContext);
    }
}
