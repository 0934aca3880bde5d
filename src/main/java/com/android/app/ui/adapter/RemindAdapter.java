/*
 * Shows reminders in RemindSlideView rows made of a content view and a delete view. Each bind
 * fills title, content, sender and a formatted alert time, and rebinds the delete button. Pressing
 * delete only reports the row and its alertId to OnDeleteRemindListener; removing the row is left
 * to the listener, which can pass a new list to setRemindListData.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.app.ui.view.RemindSlideView;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 提醒列表：标题、内容、发起人、提醒时间；左滑删除
 */
public class RemindAdapter extends BaseAdapter {

    /**
     * Receives the row map and its "alertId" string.
     */
    public interface OnDeleteRemindListener {
        void onDelete(Map<String, String> remindItem, String alertId);
    }

    private final Context mContext;
    private List<Map<String, String>> remindListData;
    private OnDeleteRemindListener onDeleteRemindListener;

    public RemindAdapter(Context context, List<Map<String, String>> remindListData) {
        mContext = context;
        this.remindListData = remindListData;
    }

    /**
     * Unlike ContactsAdapter.setContactData, this redraws the list itself.
     */
    public void setRemindListData(List<Map<String, String>> remindListData) {
        this.remindListData = remindListData;
        notifyDataSetChanged();
    }

    public void setOnDeleteRemindListener(OnDeleteRemindListener listener) {
        onDeleteRemindListener = listener;
    }

    @Override
    public int getCount() {
        return remindListData == null ? 0 : remindListData.size();
    }

    @Override
    public Object getItem(int position) {
        return remindListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only RemindSlideView instances are returned from getView, so a recycled view can be cast
        // directly.
        RemindSlideView slideView = (RemindSlideView) convertView;
        if (slideView == null) {
            slideView = new RemindSlideView(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            slideView.setContentView(inflater.inflate(R.layout.l_remind_item, slideView, false),
                    inflater.inflate(R.layout.l_remind_delete, slideView, false));
        }
        // Called on every bind, before the row's content is set, so a recycled view is reset
        // whatever state it was left in.
        slideView.shrink();
        final Map<String, String> item = remindListData.get(position);
        ((TextView) slideView.findViewById(R.id.remind_title)).setText(MapUtil.getString(item, "title"));
        ((TextView) slideView.findViewById(R.id.remind_content)).setText(MapUtil.getString(item, "content"));
        ((TextView) slideView.findViewById(R.id.remind_sender)).setText(MapUtil.getString(item, "senderName"));
        // dateAlert is epoch milliseconds; 0 or a missing value shows empty text, otherwise it is
        // formatted as "yyyy-MM-dd HH:mm" in the device time zone.
        long dateAlert = MapUtil.getLong(item, "dateAlert");
        ((TextView) slideView.findViewById(R.id.remind_time)).setText(dateAlert > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(dateAlert)) : "");
        // Rebound on every bind to capture this row's item; with no listener set the click does
        // nothing.
        slideView.findViewById(R.id.remind_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteRemindListener != null) {
                    onDeleteRemindListener.onDelete(item, MapUtil.getString(item, "alertId"));
                }
            }
        });
        return slideView;
    }
}
