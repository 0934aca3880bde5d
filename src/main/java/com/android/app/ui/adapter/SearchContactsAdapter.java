/*
 * Binds each contact search result to a row of the caller-supplied layout: name, mobile and, when
 * possible, an avatar loaded asynchronously.
 */
package com.android.app.ui.adapter;

import android.widget.TextView;

import com.android.app.model.SearchContacts;
import com.android.custom.MyManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * 通讯录搜索结果（SearchContactsFragment）
 */
public class SearchContactsAdapter extends BaseQuickAdapter<SearchContacts, BaseViewHolder> {

    /**
     * The layout must contain the three view ids that convert looks up.
     */
    public SearchContactsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchContacts item) {
        ((TextView) helper.getView(R.id.tv_search_name)).setText(item.getName());
        ((TextView) helper.getView(R.id.tv_search_mobile)).setText(item.getMobile());
        // The avatar load is skipped when the URL is null or empty or when no image manager
        // exists; the image view is then left as it was.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty() && MyManager.getAsyncImageManager() != null) {
            MyManager.getAsyncImageManager().loadImage(item.getImageUrl(), helper.getView(R.id.iv_search_avatar));
        }
    }
}
