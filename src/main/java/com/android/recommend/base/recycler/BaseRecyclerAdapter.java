/*
 * Adapts a list to a RecyclerView, with optional header and footer views placed around the data
 * rows. Adapter positions run headers first, then data, then footers. getItemViewType gives each
 * header and footer its map key as its view type. onCreateViewHolder turns that key back into the
 * stored view, or for data rows inflates layoutIds[viewType]. Subclasses bind each data row in
 * onBind, and click listeners report the data index rather than the adapter position. The four
 * methods that change the list each call notifyDataSetChanged, but adding a header or footer does
 * not.
 */
package com.android.recommend.base.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Header keys start at 10000 and footer keys at 20000, so they stay apart from data view
     * types, which are small indexes into layoutIds.
     */
    private static final int BASE_TYPE_HEADER = 10000;
    private static final int BASE_TYPE_FOOTER = 20000;

    /**
     * The list is held by reference, not copied, so appendData, addItem and deleteItem change the
     * caller's list in place.
     */
    protected List<T> dataList;
    protected int[] layoutIds;
    protected Context mContext;
    protected SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    protected SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnChildViewClickListener onChildViewClickListener;

    public BaseRecyclerAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        this.dataList = dataList;
        layoutIds = new int[]{layoutId};
    }

    public BaseRecyclerAdapter(Context context, List<T> dataList, int[] layoutIds) {
        this.mContext = context;
        this.dataList = dataList;
        this.layoutIds = layoutIds;
    }

    public void setData(List<T> dataList) {
        this.dataList = dataList;

        notifyDataSetChanged();
    }

    public void appendData(List<T> dataList) {
        this.dataList.addAll(dataList);

        notifyDataSetChanged();
    }

    public List<T> getData() {
        return this.dataList;
    }

    /**
     * position is an index into dataList, so headers are not counted here.
     */
    public void addItem(int position, T item) {
        dataList.add(position, item);
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * position is a layout position with headers counted. Returns null when rv is null, when no
     * holder is laid out at that position, or when the holder is of another type.
     */
    public View getViewByPosition(RecyclerView rv, int position, int resId) {
        if (rv == null) {
            return null;
        }
        RecyclerView.ViewHolder viewHolder = rv.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            return null;
        }
        if (viewHolder instanceof BaseRecyclerViewHolder) {
            return ((BaseRecyclerViewHolder) viewHolder).getView(resId);
        }
        return null;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        if (headerViews.get(viewType) != null) {
            holder = BaseRecyclerViewHolder.getHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            holder = BaseRecyclerViewHolder.getHolder(footerViews.get(viewType));
        } else {
            // With a single layout, the base getItemViewType yields 0 for data rows, which selects
            // layoutIds[0].
            holder = BaseRecyclerViewHolder.getHolder(mContext, layoutIds[viewType], parent);
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        if (isHeaderViewPosition(position)) {
            return;
        }
        if (isFooterViewPosition(position)) {
            return;
        }
        // With 2 headers, position 2 binds dataList.get(0).
        onBind(holder, dataList.get(position - getHeaderCount()), position);
        View itemView = holder.getItemView();
        if (itemView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRecyclerItemClick(v, position - getHeaderCount());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onRecyclerItemLongClick(v, position - getHeaderCount());
                    }
                    // Returns true even when no listener is set, so a long press is always
                    // consumed.
                    return true;
                }
            });
        }
    }

    /**
     * 绑定数据到具体的item上去
     */
    protected abstract void onBind(BaseRecyclerViewHolder holder, T data, int position);

    @Override
    public int getItemCount() {
        return getRealItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 items and 1 footer: positions 0 and 1 get keys 10000 and
        // 10001, positions 2 to 6 are data, and position 7 maps to footer index 7-2-5=0, which is
        // key 20000.
        if (isHeaderViewPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterViewPosition(position)) {
            return footerViews.keyAt(position - headerViews.size() - getRealItemCount());
        }
        return super.getItemViewType(position);
    }

    public void addHeaderView(View view) {
        // The key is the current count plus the base, so the third header gets 10002.
        headerViews.put(headerViews.size() + BASE_TYPE_HEADER, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + BASE_TYPE_FOOTER, view);
    }

    protected boolean isHeaderViewPosition(int position) {
        return position < headerViews.size();
    }

    protected boolean isFooterViewPosition(int position) {
        return position >= (headerViews.size() + getRealItemCount());
    }

    protected int getRealItemCount() {
        // A null list counts as zero rows, so getItemCount still works.
        return dataList == null ? 0 : dataList.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * item child view click listener
     */
    public void setOnChildViewClickListener(OnChildViewClickListener listener) {
        this.onChildViewClickListener = listener;
    }

    public interface OnChildViewClickListener {
        void onRecyclerChildItemClick(View view, int position);
    }

    /**
     * item click listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onRecyclerItemClick(View view, int position);
    }

    /**
     * item long click listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onRecyclerItemLongClick(View view, int position);
    }

    /**
     * The adapter stores this listener without calling it; other code reads it through this
     * getter.
     */
    public OnChildViewClickListener getOnChildViewClickListener() {
        return onChildViewClickListener;
    }
}
