package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.app.ui.dialog.DateTimePickDialogUtil;
import com.android.custom.util.TimeUtil;

import java.util.Date;

/**
 * 选择日期
 */
public class ActionTimePick extends BaseAction {

    public ActionTimePick(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        Protocol.setGlobalContext(mContext);

        // The current time, formatted by TimeUtil, is the picker's initial value.
        String thisTime = TimeUtil.getDateTime(new Date());
        // The cast requires mContext to be a MyBaseActivity, or a ClassCastException is thrown.
        DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil((MyBaseActivity) mContext,
                thisTime);
        dateTimePickDialogUtil.timePicKDialog(timeCallBack);
    }

    private DateTimePickDialogUtil.selectTimeCallBack timeCallBack = new
            DateTimePickDialogUtil.selectTimeCallBack() {
        @Override
        public void sendTime(String time) {
            // The selected time is dispatched as the string the dialog returns, with no
            // reformatting.
            EventProcessor.getInstance().addAction("umsapp://data/time-pick", time, mContext);
        }
    };

}
