package com.android.app.event.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.android.app.db.GlobalDB;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.util.List;
import java.util.Map;

/**
 * 提醒请求列表
 * 
 */
public class RemindRequestData extends BaseData {
	/**
	 * Set in the constructor; render and SaveRemindListTask both rely on it.
	 */
	private GlobalDB globalDB;

	/**
	 * 渲染事件
	 */
	@Override
	public void render() {
		List<Map<String, String>> remindData = ObjectFactory.newArrayList();

		//先从本地获取
		Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
		String memberId = MapUtil.getString(userInfo, "memberId");
		remindData = globalDB.getRemindList(memberId);
		Map<String, Object> data = ObjectFactory.newHashMap();
		// Wrapped under "alerts" so the local event matches the shape of the server response
		// posted later.
		data.put("alerts", remindData);
		// Merges the inherited errMsg entries into the same payload.
		data.putAll(errMsg);
		EventProcessor.getInstance().addAction("umsapp://data/remind-list", data, mContext); // 事件驱动

		//接口异步获取
		requestRemindList();
	}

	/**
	 * 请求提醒列表
	 */
	public void requestRemindList() {
		Map<String, String> reqParams = ObjectFactory.newHashMap();
		// The request sends the fixed list type "A" together with the member's id.
		reqParams.put("type", "A");
		Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
		reqParams.put("memberId", MapUtil.getString(userInfo, "memberId"));
		String urlGetList = (String)UrlData.getUrlData().get("ALERT_LIST");
		OkHttpAnsy.getInstance(mContext).doPost(urlGetList, reqParams, remindUrlListHandler);
	}

	private BaseHttpHandler remindUrlListHandler = new BaseHttpHandler() {
		@Override
		public void onMessageHandle(Message msg) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			// Only a successful response is posted and saved; for any other errcode the stored
			// list stays on screen.
			if ("0".equals(MapUtil.getString(map, "errcode"))) {
				List<Map<String, String>> alerts = MapUtil.getList(map, "alerts");
				EventProcessor.getInstance().addAction("umsapp://data/remind-list", map, mContext); // 事件驱动
				// Saving runs off the main thread; the UI event has already been posted.
				new SaveRemindListTask(alerts).execute();
			}
		}

	};

	public RemindRequestData(String action, Object data, Context context) {
		super(action, data, context);
		globalDB = GlobalDB.getInstance(context);
	}

	private class SaveRemindListTask extends AsyncTask<Void, Void, Void> {

		private List<Map<String, String>> alerts;

		public SaveRemindListTask(List<Map<String, String>> alerts) {
			this.alerts = alerts;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
			String memberId = MapUtil.getString(userInfo, "memberId");
			//删除原有提醒列表数据
			globalDB.deleteAllRemind(memberId);
			//存储提醒列表数据
			for (Map<String, String> m : alerts) {
				// Tags each row with the member it was saved for, the same id render reads the
				// list with.
				m.put("memberId", memberId);
				globalDB.saveRemindList(m);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			//通知首页更新数据
			if(alerts.size()>0){
				Intent intent = new Intent();
				intent.setAction("com.service.AlertService");
				intent.putExtra("Msg", "remindfragment");
				mContext.sendBroadcast(intent);
			}
			super.onPostExecute(result);
		}
	}
}
