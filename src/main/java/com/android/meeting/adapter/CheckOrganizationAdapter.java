/*
 * Fills each row of a BaseQuickAdapter list from one map, putting its "name" entry into the
 * tv_organization TextView of the layout passed to the constructor.
 */
package com.android.meeting.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

public class CheckOrganizationAdapter extends BaseQuickAdapter<Map<String, Object>,BaseViewHolder> {
    public CheckOrganizationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        ((TextView)helper.getView(R.id.tv_organization)).setText(item.get("name")+"");
    }
}
