/*
 * Shows a web view fragment in the main content area whose "url" argument is the raw action
 * string, switched in through the tagged showView.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

public class ViewWebViewFragment extends BaseView {

    public ViewWebViewFragment(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    public ViewWebViewFragment(String viewString, Object data, Context mContext) {
        super(viewString, data, mContext);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = mFragmentHelper.findFragment(MyWebViewFragment.class);
                Bundle args = new Bundle();
                args.putString("url", viewString);
                fragment.setArguments(args);
                // Using the whole action string as tag gives each distinct string its own
                // registered fragment; the same string later reshows the existing one.
                showView(fragment,R.id.f_center_content,viewString);

            }
        });
    }
}
