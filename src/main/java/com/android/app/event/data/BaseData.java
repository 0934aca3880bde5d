package com.android.app.event.data;

import android.content.Context;

import com.android.app.event.AbstractEvent;
import com.android.app.ui.activity.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the data events; by default it hands (protocol, data) to the page of the activity.
 */
public class BaseData extends AbstractEvent {
	protected String action;
	protected Object data;
	protected Context mContext;
	/**
	 * The success payload is preset for subclasses to fill.
	 */
	protected Map<String, Object> errMsg = new HashMap<String, Object>();

	public BaseData(String action, Object data, Context context) {
		this.action = action;
		this.data = data;
		this.mContext = context;
		errMsg.put("errcode", "0");
		errMsg.put("errmsg", "");
	}

	@Override
	public void render() {
		// Null data is sent as an empty string. A context that is not a MyBaseActivity gets
		// nothing.
		if (mContext instanceof MyBaseActivity) {
			((MyBaseActivity) mContext).requestTOJs(action, data == null ? "" : data);
		}
	}
}
