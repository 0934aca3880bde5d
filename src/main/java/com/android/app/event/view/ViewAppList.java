/*
 * Declares a view event that takes all of its behavior from BaseView.
 */
package com.android.app.event.view;

import android.content.Context;

/**
 * 应用列表：biz-app-list.html
 */
public class ViewAppList extends BaseView {

    public ViewAppList(String viewString, Context mContext) {
        super(viewString, mContext);
    }
}
