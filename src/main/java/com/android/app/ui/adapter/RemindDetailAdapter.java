/*
 * Shows one row per member group of a reminder. Each row's map holds a "type" and a "members" JSON
 * array, and getView turns these into a title with a count plus a list of names. setListGridData
 * replaces the whole list and asks the list view to redraw.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

/**
 * 提醒详情：未接收 / 未确认 / 已确认 三组成员
 */
public class RemindDetailAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Each map is one group; setListGridData swaps the whole list rather than editing it.
     */
    private List<Map<String, String>> listData;

    public RemindDetailAdapter(Context context, List<Map<String, String>> listData) {
        mContext = context;
        this.listData = listData;
    }

    public void setListGridData(List<Map<String, String>> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.l_remind_detail_item, parent, false);
        }
        Map<String, String> group = listData.get(position);
        String type = MapUtil.getString(group, "type");
        // Only the two exact type strings pick their own titles; any other value, including a
        // missing one, falls through to the confirmed title.
        int title = "unreceivedMembers".equals(type) ? R.string.remind_unreceived
                : "unconfirmedMembers".equals(type) ? R.string.remind_unconfirmed : R.string.remind_confirmed;
        StringBuilder names = new StringBuilder();
        String members = MapUtil.getString(group, "members");
        List<Map> list = null;
        // Malformed JSON is swallowed, leaving list null, so the row shows a count of 0 and no
        // names.
        try {
            list = JSON.parseArray(members, Map.class);
        } catch (Exception e) {
        }
        if (list != null) {
            for (Map m : list) {
                // The separator goes only between entries, so JSON [{"name":"A"},{"name":"B"}]
                // gives "A、B" and a title ending in "(2)".
                if (names.length() > 0) names.append("、");
                names.append(MapUtil.getString(m, "name"));
            }
        }
        int count = list == null ? 0 : list.size();
        ((TextView) convertView.findViewById(R.id.remind_group_title)).setText(mContext.getString(title) + "(" + count + ")");
        ((TextView) convertView.findViewById(R.id.remind_group_members)).setText(names.toString());
        return convertView;
    }
}
