/*
 * RecyclerView holder that caches child views by id, so each findViewById runs at most once per
 * holder for a view that exists. getHolder builds a holder from a ready view or by inflating a
 * layout into the parent without attaching it. The holder can also keep a reference to its
 * adapter.
 */
package com.android.recommend.base.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Id-to-view cache filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Stored by setAdapter; nothing in this class reads it.
     */
    private BaseRecyclerAdapter adapter;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public static BaseRecyclerViewHolder getHolder(View itemView) {
        return new BaseRecyclerViewHolder(itemView);
    }

    public static BaseRecyclerViewHolder getHolder(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // used only for layout params.
        return new BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        // A missing view caches null, so each later call for that id searches again.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) v;
    }

    public View getItemView() {
        return itemView;
    }
}
