/*
 * Shows a date-and-time picker dialog that starts at the current moment, and forwards the chosen
 * value through the event processor. render sets the global Protocol context and casts mContext to
 * MyBaseActivity, so the action must come from such an activity. timeCallBack passes the picked
 * string as data of the callback action.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.app.ui.dialog.DateTimePickDialogUtil;
import com.android.custom.util.TimeUtil;

import java.util.Date;

/**
 * 
 * 日期时间选择，结果通过 umsapp://data/datetime-pick 回传
 */
public class ActionDateTimePick extends BaseAction {

	public ActionDateTimePick(String actionString, Context context) {
		super(actionString, context);
	}

	@Override
	public void render() {
		Protocol.setGlobalContext(mContext);
		final String initDateTime = TimeUtil.getDateTime(new Date());
		DateTimePickDialogUtil timePickDialog = new DateTimePickDialogUtil(
				(MyBaseActivity) mContext, initDateTime);
		timePickDialog.dateTimePicKDialog(false, timeCallBack);
	}

	private DateTimePickDialogUtil.selectTimeCallBack timeCallBack = new DateTimePickDialogUtil.selectTimeCallBack() {
		@Override
		public void sendTime(String time) {
			EventProcessor.getInstance().addAction(
					"umsapp://data/datetime-pick", time, mContext);
		}
	};
}
