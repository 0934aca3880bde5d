package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.AbstractEvent;
import com.android.app.event.BasicProtocol;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.util.MyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the action events: the parsed params of the action string, and the success (errMsg)
 * and failure (errMsgFail) payloads sent back to the page.
 */
public class BaseAction extends AbstractEvent {
	protected String actionString;
	protected Context mContext;
	protected Map<String, String> protocolParam;
	/**
	 * Payloads are preset as success (errcode "0", errmsg "") and failure (errcode "-1"). Fields a
	 * subclass adds stay for the life of the instance.
	 */
	protected Map<String, Object> errMsg = new HashMap<String, Object>();
	protected Map<String, Object> errMsgFail = new HashMap<String, Object>();

	public BaseAction(String actionString, Context context) {
		this.actionString = actionString;
		this.mContext = context;
		// The action string is parsed once here. render then reads only protocolParam.
		protocolParam = new BasicProtocol(actionString).getParams();
		errMsg.put("errcode", "0");
		errMsg.put("errmsg", "");
		errMsgFail.put("errcode", "-1");
	}

	public String getActionString() {
		return actionString;
	}

	/** An action with no class of its own does nothing. */
	@Override
	public void render() {
		MyLog.d("action: " + actionString);
	}

	protected void showWaitDialog(String text) {
		// Without a MyBaseActivity context, neither dialog call does anything.
		if (mContext instanceof MyBaseActivity) {
			((MyBaseActivity) mContext).showWaitDialog(text);
		}
	}

	protected void dismissLoadingDialog() {
		if (mContext instanceof MyBaseActivity) {
			((MyBaseActivity) mContext).dismissLoadingDialog();
		}
	}
}
