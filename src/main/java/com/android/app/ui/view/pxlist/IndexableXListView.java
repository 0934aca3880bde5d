/*
 * A ListView with a hidden text header that is shown during a refresh, plus pull-to-refresh and
 * load-more triggers. onTouchEvent detects a pull: the down y is kept only when the first row is
 * visible, and releasing more than 120 px lower calls startRefresh. startRefresh shows the header
 * and calls the listener's onRefresh, and the header stays until stopRefresh hides it. The view is
 * its own scroll listener: when scrolling stops with the last row visible and load-more is
 * enabled, it calls onLoadMore.
 */
package com.android.app.ui.view.pxlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头（一行 header）和上拉加载的 ListView；快速滚动索引来自 adapter 的 SectionIndexer
 */
public class IndexableXListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE = 120;
    private final TextView header;
    private IXListViewListener listener;
    private boolean pullLoadEnable, refreshing, loading;
    /**
     * -1 means no pull is being tracked; any value of 0 or more is the y of a down made at the top
     * of the list.
     */
    private float downY = -1;

    public IndexableXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setVisibility(GONE);
        // Passing false makes the header row not selectable, so it can't be clicked.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** 触发下拉刷新 */
    public void startRefresh() {
        // A second trigger while a refresh is running is ignored, and nothing happens without a
        // listener.
        if (refreshing || listener == null) return;
        refreshing = true;
        header.setVisibility(VISIBLE);
        listener.onRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Down at y 50 and up at 200 gives 150 > 120, so a refresh starts.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) startRefresh();
                downY = -1;
                break;
        }
        // The pull is only observed; the list still scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header row, so the check compares against the count with the
        // header included.
        if (pullLoadEnable && !loading && listener != null && scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            listener.onLoadMore();
            loading = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
