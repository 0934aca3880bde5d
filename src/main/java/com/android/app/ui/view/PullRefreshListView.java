/*
 * List view that reports a pull-to-refresh when a touch starts with the first item visible and
 * ends more than PULL_DISTANCE pixels lower, and a load-more when scrolling stops with the last
 * item visible. A single refreshing flag blocks both callbacks until onRefreshComplete is called.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、滚到底部加载更多的 ListView
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE = 120;
    private OnRefreshListener listener;
    /**
     * Set before either callback fires; the owner must call onRefreshComplete after each one, or
     * neither fires again.
     */
    private boolean refreshing;
    /**
     * Holds -1 when the press did not begin at the top, which disables the pull check for that
     * gesture.
     */
    private float downY = -1;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replacing the scroll listener elsewhere would stop load-more from firing.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Only the total drop between press and release counts: a press at y 100 released
                // at 230 is 130 pixels, which is over 120 and triggers a refresh.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && listener != null) {
                    refreshing = true;
                    listener.onPullRefresh();
                }
                downY = -1;
                break;
        }
        // The list still receives the event, so normal scrolling is unaffected.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && !refreshing && listener != null) {
            refreshing = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
