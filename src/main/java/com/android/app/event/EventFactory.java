/*
 * Sends an event protocol string to the view, action or data factory according to the protocol's
 * name, and logs each call. Any other name, including a null one, fails every equals test and
 * yields a bare AbstractEvent.
 */
package com.android.app.event;

import android.content.Context;
import android.util.Log;

public class EventFactory {

	// 动作处理
	public AbstractEvent factory(String originProtocol, Object object,
			Context context) {
		AbstractEvent event = null;
		BasicProtocol bp = new BasicProtocol(originProtocol);
		Log.i("TAG", "factory: =====>" + originProtocol + "----" + object);
		String protocolName = bp.getName();
		if ("view".equals(protocolName)) {// 视图事件
			event = ViewFactory.instanceView(originProtocol, object, context);
		} else if ("action".equals(protocolName)) {// 动作事件
			event = ActionFactory.instanceAction(originProtocol, object, context);
		} else if ("data".equals(protocolName)) {// 数据事件
			event = DataFactory.instanceData(originProtocol, object, context);
		} else {
			event = new AbstractEvent();
		}
		return event;
	}
}
