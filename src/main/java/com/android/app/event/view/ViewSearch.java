/*
 * Opens the search activity with no extras, so the action string's parameters are not passed on.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.SearchActivity;
import com.android.framework.util.IntentUtil;

public class ViewSearch extends BaseView {
    public ViewSearch(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        IntentUtil.startActivity(mContext, SearchActivity.class);
    }
}
