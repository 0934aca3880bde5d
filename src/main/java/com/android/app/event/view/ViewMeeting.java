/*
 * Starts the meeting activity with no extras, so neither the action string nor its parameters
 * reach it.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.framework.util.IntentUtil;
import com.android.meeting.activity.MeetingMainActivity;

public class ViewMeeting extends BaseView {
    private String viewStr = "";

    public ViewMeeting(String viewStr, Context mContext) {
        super(viewStr, mContext);
        this.viewStr = viewStr;
    }

    @Override
    public void render() {
        IntentUtil.startActivity(mContext, MeetingMainActivity.class);
    }
}
