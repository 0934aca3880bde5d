/*
 * Shows the contacts screen as a fragment in the main content area of the host activity, passing
 * the raw action string as its "url" argument.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.ContactsFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

public class ViewContact extends BaseView {

    public ViewContact(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = mFragmentHelper.findFragment(ContactsFragment.class);
                Bundle args = new Bundle();
                args.putString("url", getActionString());
                fragment.setArguments(args);
                // Fixed tag, so after the first visit showView reshows the fragment first
                // registered under it.
                showView(fragment, R.id.f_center_content, "contentFragment");
            }
        });

    }

}
