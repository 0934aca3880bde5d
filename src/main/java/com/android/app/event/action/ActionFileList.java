package com.android.app.event.action;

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
 * 已下载文件列表（file-down 的下载目录），回传 umsapp://data/file-list {list}
 */
public class ActionFileList extends BaseAction {

    public ActionFileList(String actionString, Context context, Object object) {
        super(actionString, context);
    }

    @Override
    public void render() {
        errMsg.put("list", downloadedFiles(mContext));
        EventProcessor.getInstance().addAction("umsapp://data/file-list", errMsg, mContext);
    }

    public static List<Map<String, Object>> downloadedFiles(Context context) {
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        // For example, appId A1, userId u and memberId m give CURRENT_PATH + "/Umsapp/A1/u/m/".
        String folderPath = FileUtil.CURRENT_PATH + "/Umsapp/" + AssetsConfigHelper.getInstance(context).getAppId()
                + "/" + MapUtil.getString(userInfo, "userId") + "/" + MapUtil.getString(userInfo, "memberId") + "/";
        List<Map<String, Object>> list = new ArrayList<>();
        // listFiles returns null for a missing folder, which yields an empty list.
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isFile()) continue;
                Map<String, Object> item = new HashMap<>();
                item.put("name", file.getName());
                item.put("url", file.getAbsolutePath());
                // Size is in bytes and time is in milliseconds since the epoch; subfolders are
                // skipped above.
                item.put("size", file.length());
                item.put("time", file.lastModified());
                list.add(item);
            }
        }
        return list;
    }
}
