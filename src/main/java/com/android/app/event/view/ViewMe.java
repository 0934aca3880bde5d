/*
 * Shows the "me" page (me.html from the theme folder) in a web view fragment inside the main
 * content area, with the action string plus page address as its "url" argument.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

public class ViewMe extends BaseView {
    public ViewMe(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String param = "url=" + getThemeUrlPath("me.html");
                Fragment fragment = mFragmentHelper.findFragment(MyWebViewFragment.class);
                Bundle args = new Bundle();
                args.putString("url", addParms(viewString, param));
                fragment.setArguments(args);

                // The "url=..." string is the tag, so returning to this page reshows the fragment
                // already added.
                showView(fragment, R.id.f_center_content, param);
            }
        });

    }

}
