/*
 * Fixes the start-up order for activities: set the layout, then prepare the presenter, the views
 * and the data.
 */
package com.android.recommend.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity 基类：布局、Presenter、视图和数据初始化
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Runs before initView and initData, so both may use the presenter, and initData may read
        // views that initView has found.
        initPresenter();
        initView();
        initData();
    }
}
