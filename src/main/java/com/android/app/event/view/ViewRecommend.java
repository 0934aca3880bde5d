/*
 * Puts the news home fragment into the home screen's center area. The fragment comes from
 * mFragmentHelper, gets this view's action string as its "url" argument, and is shown under the
 * fixed tag "recommendFragment".
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.recommend.fragment.RecommendFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * Shows the news home (RecommendFragment) in the center content area under the fixed tag "recommendFragment".
 */
public class ViewRecommend extends BaseView {

    public ViewRecommend(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        // Fragment transactions have to run on the main thread, so the work is posted to
        // mActivity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = mFragmentHelper.findFragment(RecommendFragment.class);
                Bundle args = new Bundle();
                args.putString("url", getActionString());
                fragment.setArguments(args);
                // The fixed tag lets later calls find and reuse this same fragment by name.
                showView(fragment, R.id.f_center_content, "recommendFragment");
            }
        });

    }

}
