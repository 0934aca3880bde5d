/*
 * A view for the download manager that adds nothing to BaseView; only a constructor is defined.
 */
package com.android.app.event.view;

import android.content.Context;

/**
 * 下载管理：download-manager.html，页面加载后以 download-manager-request 取数据
 */
public class ViewDownloadManager extends BaseView {

    public ViewDownloadManager(String viewString, Context mContext) {
        super(viewString, mContext);
    }
}
