/*
 * Shows the room list page (room-list.html from the theme folder) in a ConversationListFragment
 * inside the main content area, with the action string plus page address as its "url" argument.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.manager.UserInfoManager;
import com.android.jmessage.activity.fragment.ConversationListFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

public class ViewRoomList extends BaseView{

    public ViewRoomList(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        UserInfoManager.getInstance().getUserInfo();

        String param = "url=" + getThemeUrlPath("room-list.html");

        Fragment fragment = mFragmentHelper.findFragment(ConversationListFragment.class);
        Bundle args = new Bundle();
        args.putString("url", addParms(viewString, param));
        fragment.setArguments(args);

        // The "url=..." string is the tag, so later visits reshow the fragment added the first
        // time.
        showView(fragment, R.id.f_center_content,param);

    }
}
