/*
 * Saves and reads the user's company list as a JSON string in preferences under the key
 * "corpInfo".
 */
package com.android.app.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.custom.MyManager;
import com.android.util.MapUtil;

import java.util.List;
import java.util.Map;

/**
 * 登录用户的企业列表，以 {"corps":[...]} 的 JSON 保存在偏好设置中
 */
public class CorpManager {
    private static final String KEY = "corpInfo";
    private static CorpManager instance;

    public static CorpManager getInstance() {
        if (instance == null) {
            instance = new CorpManager();
        }
        return instance;
    }

    /**
     * The JSON string is written unchanged, replacing the earlier value; the context argument
     * plays no part.
     */
    public void resetCorpInfo(Context context, String corpJson) {
        MyManager.getMyPreference().write(KEY, corpJson);
    }

    public List<Map<String, String>> getCorpList() {
        // When nothing has been saved yet, the default "{}" is parsed, so the map has no "corps"
        // entry.
        Map map = JSON.parseObject(MyManager.getMyPreference().read(KEY, "{}"), Map.class);
        return MapUtil.getList(map, "corps");
    }

    /**
     * Each call parses the stored JSON again and returns a new map, so changes to the result are
     * not saved.
     */
    public Map<String, Object> getCorpInfo() {
        return JSON.parseObject(MyManager.getMyPreference().read(KEY, "{}"), Map.class);
    }
}
