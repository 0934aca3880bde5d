/*
 * Base for fragments that pair with a presenter. onCreateView inflates the layout, creates and
 * attaches the presenter, then runs initView and initData. onDestroyView detaches the view and
 * drops pending requests, so callbacks stop once the view is gone.
 */
package com.android.recommend.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * MVP Fragment 基类
 */
public abstract class BaseMVPFragment<P extends IPresenter> extends Fragment implements IView {
    /**
     * Set in onAttach and not cleared, so it still holds the old context after detach.
     */
    protected Context mContext;
    protected P presenter;

    protected abstract P createPresenter();

    protected abstract void initView(View rootView);

    protected abstract int getLayoutResId();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // A new presenter is built each time the view is created, e.g. when the fragment returns
        // from the back stack.
        presenter = createPresenter();
        if (presenter != null) {
            // createPresenter may return null, in which case attach and cleanup are skipped.
            presenter.attachView(this);
        }
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Detaching first makes isViewAttached false before the pending subscriptions are
            // cleared.
            presenter.detachView();
            presenter.unsubscribe();
        }
    }
}
