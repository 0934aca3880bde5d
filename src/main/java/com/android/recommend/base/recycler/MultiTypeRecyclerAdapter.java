/*
 * Lets subclasses choose each data row's view type while keeping header and footer keys from
 * BaseRecyclerAdapter. The value returned must be an index into layoutIds.
 */
package com.android.recommend.base.recycler;

import android.content.Context;

import java.util.List;

public abstract class MultiTypeRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public MultiTypeRecyclerAdapter(Context context, List<T> dataList, int[] layoutIds) {
        super(context, dataList, layoutIds);
    }

    /**
     * Receives the adapter position, with headers included.
     */
    protected abstract int getItemType(int position);

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterViewPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getRealItemCount());
        }
        return getItemType(position);
    }
}
