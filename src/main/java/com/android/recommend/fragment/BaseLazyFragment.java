/*
 * Defers the first data load until the fragment is both resumed and visible to the user, then
 * loads once per fragment instance. Visibility changes and onResume both check the same
 * conditions, so the load happens on whichever comes last.
 */
package com.android.recommend.fragment;

import com.android.recommend.base.BaseMVPFragment;
import com.android.recommend.base.IPresenter;

/**
 * 懒加载：页面第一次对用户可见时才调用 loadData
 */
public abstract class BaseLazyFragment<P extends IPresenter> extends BaseMVPFragment<P> {
    /**
     * Set before loadData runs, so it is never called twice, even if a check repeats.
     */
    private boolean loaded;

    protected abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is resumed, so the check is repeated in
        // onResume.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    private void lazyLoad() {
        // The presenter check covers calls that come before onCreateView has created it.
        if (!loaded && presenter != null && isResumed() && getUserVisibleHint()) {
            loaded = true;
            loadData();
        }
    }
}
