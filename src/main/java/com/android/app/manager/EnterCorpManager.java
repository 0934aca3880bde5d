/*
 * Says whether the build is tied to one company, based on the "corpId" value in the assets config.
 */
package com.android.app.manager;

import android.text.TextUtils;

import com.android.custom.MainApp;
import com.android.custom.util.AssetsConfigHelper;

/**
 * 直接集成的企业：assets 配置中给了 corpId 时，登录后只进入该企业
 */
public class EnterCorpManager {
    private static EnterCorpManager instance;

    public static EnterCorpManager getInstance() {
        if (instance == null) {
            instance = new EnterCorpManager();
        }
        return instance;
    }

    /**
     * True when the value is neither null nor "", since TextUtils.isEmpty treats both as empty.
     */
    public boolean isConfigCorporation() {
        return !TextUtils.isEmpty(configCorpId());
    }

    public String configCorpId() {
        return AssetsConfigHelper.getInstance(MainApp.getContext()).getValue("corpId");
    }
}
