/*
 * Shows the reminder list page (remind-list.html from the theme folder) in a RemindFragment inside
 * the main content area, with the action string plus page address as its "url" argument.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.fragment.RemindFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

public class ViewRemind extends BaseView{

    public ViewRemind(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        String param = "url=" + getThemeUrlPath("remind-list.html");
        Fragment fragment = mFragmentHelper.findFragment(RemindFragment.class);
        Bundle args = new Bundle();
        args.putString("url", addParms(viewString,param));
        fragment.setArguments(args);
        showView(fragment, R.id.f_center_content,param);
    }
}
