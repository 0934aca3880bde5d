/*
 * Base for list adapters with a single row layout. getView inflates that layout only when no
 * recycled row is offered, then hands the row, its item and its position to the subclass's
 * convert.
 */
package com.android.app.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表 Adapter：一种行布局，子类实现 convert 绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Held by reference, so a caller that changes this list must call notifyDataSetChanged itself.
     */
    protected List<T> mDatas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        this.layoutId = layoutId;
    }

    /**
     * Called for both new and reused rows, so it must set every view it touches rather than rely
     * on the layout's defaults.
     */
    public abstract void convert(View convertView, T item, int position);

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        convert(convertView, getItem(position), position);
        return convertView;
    }
}
