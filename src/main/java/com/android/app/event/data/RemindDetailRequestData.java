package com.android.app.event.data;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.db.GlobalDB;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * 提醒详情请求数据
 */
public class RemindDetailRequestData extends BaseData {
	
	/**
	 * Three {type, members} maps in unreceived, unconfirmed, confirmed order; each detailMap2List
	 * call rebuilds it.
	 */
	private List<Map<String, Object>> remindItemList;
	private String alertId;

	public RemindDetailRequestData(String action, Object data, Context context) {
		super(action, data, context);
	}

	@Override
	public void render() {
		remindItemList = ObjectFactory.newArrayList();
		// data is cast to a string map here; alertId keys both the local lookup and the server
		// request.
		alertId = MapUtil.getString((Map<String, String>)data, "alertId");
		
		Map<String,Object> remindDetail = GlobalDB.getInstance(mContext).getRemindDetail(alertId);
		
		MyLog.d("WWW=="+"本地alert:"+remindDetail);
		// The local copy is posted before the request starts, so the page can show data before the
		// network reply arrives.
		detailMap2List(remindDetail);
		queryRemindDetail();
	}

	private void queryRemindDetail() {
		Map<String, String> reqParams = ObjectFactory.newHashMap();
		reqParams.put("alertId", alertId);
		String urlGetRemindDetail = (String)UrlData.getUrlData().get("ALERT_GET");
		OkHttpAnsy.getInstance(mContext).doPost(urlGetRemindDetail, reqParams, remindDetailHandler);

	}

	/**
	 * On a response whose errcode is not "0", the server's errmsg is shown as a toast and the
	 * stored detail is left as it was.
	 */
	private BaseHttpHandler remindDetailHandler = new BaseHttpHandler() {
		@Override
		protected void onMessageHandle(Message msg) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			if (!"0".equals(MapUtil.getString(map, "errcode"))) {
				String errmsg = MapUtil.getString(map, "errmsg");
				UIUtils.showToast(mContext, errmsg);
				return;
			}

			Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
			// corpId from the signed-in user is added to the response before it is stored.
			map.put("corpId", MapUtil.getString(userInfo, "corpId"));

			MyLog.d("WWW==" + "请求alert:" + map);
			// The refreshed groups are posted before the map is written to the database.
			detailMap2List(map);

			//存储提醒详情
			GlobalDB.getInstance(mContext).saveRemindDetail(map);

		}

		@Override
		protected void onExceptionHandle(Message msg) {
			super.onExceptionHandle(msg);
		}
	};

	/**
	 * Each members value is a JSON array string in the source map, parsed into a List; for example
	 * "[{..},{..}]" becomes a two-element list.
	 */
	private  void detailMap2List(Map<String,Object> map){
		//未接收人员
		Map<String, Object> unreceivedMap = ObjectFactory.newHashMap();
		unreceivedMap.put("type", "unreceivedMembers");
		unreceivedMap.put("members", JSON.parseObject(MapUtil.getString(map, "unreceivedMembers"), List.class));
		//未确认人员
		Map<String, Object> unconfirmedMap = ObjectFactory.newHashMap();
		unconfirmedMap.put("type", "unconfirmedMembers");
		unconfirmedMap.put("members", JSON.parseObject(MapUtil.getString(map, "unconfirmedMembers"), List.class));
		//已确认人员
		Map<String, Object> confirmedMap = ObjectFactory.newHashMap();
		confirmedMap.put("type", "confirmedMembers");
		confirmedMap.put("members", JSON.parseObject(MapUtil.getString(map, "confirmedMembers"), List.class));

		remindItemList = ObjectFactory.newArrayList();
		remindItemList.add(unreceivedMap);
		remindItemList.add(unconfirmedMap);
		remindItemList.add(confirmedMap);

		MyLog.d("WWW==" + "请求alert 2:" + remindItemList);
		// Posting the whole list lets the listener render all three groups from one event.
		EventProcessor.getInstance().addAction("umsapp://data/load", remindItemList, mContext);
	}

}
