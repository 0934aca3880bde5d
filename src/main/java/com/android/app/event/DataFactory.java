/*
 * Maps the target of a data protocol string to the BaseData subclass that requests or holds that
 * data. instanceData parses the string with BasicProtocol and switches on the target. It passes
 * the original string, the caller's object and the Context to each constructor, in that order.
 * EventFactory calls it when the protocol name is "data". Unknown targets yield a plain BaseData,
 * so the result is never null.
 */
package com.android.app.event;

import android.content.Context;

import com.android.app.event.data.BaseData;
import com.android.app.event.data.CorpListRequestData;
import com.android.app.event.data.DownloadManagerRequestData;
import com.android.app.event.data.HomeRequestData;
import com.android.app.event.data.LoginRequestData;
import com.android.app.event.data.MeRequestData;
import com.android.app.event.data.RemindDetailRequestData;
import com.android.app.event.data.RemindRequestData;
import com.android.app.event.data.UserInfoRequestData;
import com.android.app.event.data.VersionRequestData;
import com.android.app.event.data.WorkbenchRequestData;

public class DataFactory {

	public static BaseData instanceData(String originProtocol, Object object,
			Context context) {
		// The parse only selects the class; each data object receives the raw string.
		BasicProtocol bp = new BasicProtocol(originProtocol);
		BaseData data = null;
		switch (bp.getTarget()) {
		// TODO 工作台模块
		case "workbench-request":// 请求工作台getJson
			data = new WorkbenchRequestData(originProtocol, object, context);
			break;
		case "download-manager-request":// 下载管理器
			data = new DownloadManagerRequestData(originProtocol, object,
					context);
			break;
		// version-request and check-update-request fall through to one case, so both create
		// VersionRequestData.
		case "version-request": // 版本检查
		case "check-update-request": // 版本更新
			data = new VersionRequestData(originProtocol, object, context);
			break;
		// TODO 通讯录模块
		case "corp-list-request":
			data = new CorpListRequestData(originProtocol, object, context);
			break;
		case "me-request": // 我的
			data = new MeRequestData(originProtocol, object, context);
			break;
		case "user-info-request": // 我的，用户信息
			data = new UserInfoRequestData(originProtocol, object, context);
			break;
		// The alert-list-request target builds RemindRequestData, so the class name does not match
		// the target.
		case "alert-list-request":// 获取提醒信息列表
			data = new RemindRequestData(originProtocol, object, context);
			break;
		case "remind-detail-request": // 提醒详情
			data = new RemindDetailRequestData(originProtocol, object, context);
			break;
		case "login-request":
			data = new LoginRequestData(originProtocol, object, context);
			break;
		case "home-request": // 首页item数据
			data = new HomeRequestData(originProtocol, object, context);
			break;	
		default:
			data = new BaseData(originProtocol, object, context);
			break;
		}
		return data;
	}
}
