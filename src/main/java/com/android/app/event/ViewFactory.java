/*
 * Maps the target of a view protocol string to the BaseView subclass for that screen. instanceView
 * parses the string with BasicProtocol, reads the target and the "from" parameter, logs them, and
 * switches on the target. Most cases pass only the raw string and Context. The webview case also
 * inspects from, the raw string and the caller's object to choose among four classes. Unknown
 * targets produce a plain BaseView, so null is never returned.
 */
package com.android.app.event;

import android.content.Context;
import android.util.Log;

import com.android.app.event.view.BaseView;
import com.android.app.event.view.ViewAppList;
import com.android.app.event.view.ViewChangePassword;
import com.android.app.event.view.ViewContact;
import com.android.app.event.view.ViewCorpList;
import com.android.app.event.view.ViewDownloadManager;
import com.android.app.event.view.ViewFontSizeSet;
import com.android.app.event.view.ViewForgetPwd;
import com.android.app.event.view.ViewHome;
import com.android.app.event.view.ViewLogin;
import com.android.app.event.view.ViewMe;
import com.android.app.event.view.ViewMeeting;
import com.android.app.event.view.ViewRegister;
import com.android.app.event.view.ViewRecommend;
import com.android.app.event.view.ViewRemind;
import com.android.app.event.view.ViewRoomList;
import com.android.app.event.view.ViewSearch;
import com.android.app.event.view.ViewSetPassword;
import com.android.app.event.view.ViewShareApp;
import com.android.app.event.view.ViewUserInfo;
import com.android.app.event.view.ViewUserQrCode;
import com.android.app.event.view.ViewVersion;
import com.android.app.event.view.ViewWeChatApp;
import com.android.app.event.view.ViewWebView;
import com.android.app.event.view.ViewWebViewFragment;
import com.android.app.event.view.ViewWorkBench;
import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.util.Map;

public class ViewFactory {

	public static BaseView instanceView(String originProtocol, Object object,
			Context context) {
		BasicProtocol bp = new BasicProtocol(originProtocol);
		String protocolTarget = bp.getTarget();
		
		Map<String, Object> protocolParam = bp.getParams();
		// Only the webview case uses from, and it compares with "home".equals(from), so a null
		// from simply fails that test.
		String from = MapUtil.getString(protocolParam, "from");
		Log.e("debugdebug", "instanceView: protocolTarget = " + protocolTarget + ", from = " + from + ", protocolParam = " + protocolParam);
		
		BaseView view = null;
		switch (protocolTarget) {
		case "home":	// 首页
			view = new ViewHome(originProtocol, context);
			break;
		case "login":
			view = new ViewLogin(originProtocol, context);
			break;
		case "room-list":
			view = new ViewRoomList(originProtocol, context);
			break;
		case "corp-list":// 企业列表
			view = new ViewCorpList(originProtocol, context);
			break;
		case "forgot-password":// 忘记密码
			view = new ViewForgetPwd(originProtocol, context);
			break;
		case "set-password": // 设置密码
			// set-password is the only view here that receives the caller's object.
			view = new ViewSetPassword(originProtocol, object, context);
			break;
		case "workbench":
			view = new ViewWorkBench(originProtocol, context);
			break;
			
		case "webview":	// weapp - 公众号与小程序列表界面
			// The order of tests matters: from=home is checked first, so a home webview becomes
			// ViewWebViewFragment whatever the string or object holds.
			if ("home".equals(from)) { // 首部
				view = new ViewWebViewFragment(originProtocol, context);
			} else {	
				// Next the raw protocol string is searched for this fixed phrase; a match yields
				// ViewMeeting regardless of the object.
				if (originProtocol.contains("党组织生活")) {
					view = new ViewMeeting(originProtocol, context);
				} else if (object == null || !String.valueOf(object).contains("weapp")) {
					view = new ViewWebView(originProtocol, context);
				} else {
					view = new ViewWeChatApp(originProtocol, context);
				}
			}
			break;
		case "register":
			view = new ViewRegister(originProtocol, context);
			break;
		case "contact":
			view = new ViewContact(originProtocol, context);
			break;
		// remind-list and alert-list fall through to one case, so both build ViewRemind.
		case "remind-list": // 提醒
		case "alert-list":
			view = new ViewRemind(originProtocol, context);
			break;
		// This label uses the Tag.viewRecommend constant instead of a literal. It must therefore
		// be a compile-time String constant that differs from every other label in this switch.
		case Tag.viewRecommend: // 新闻
			view = new ViewRecommend(originProtocol, context);
			break;
		case "me":
			view = new ViewMe(originProtocol, context);
			break;
		case "user-qrcode":
			view = new ViewUserQrCode(originProtocol, context);
			break;
		case "user-info":
			view = new ViewUserInfo(originProtocol, context);
			break;
		case "biz-app-list":// 应用列表
			view = new ViewAppList(originProtocol, context);
			break;
		case "share-app":// 分享
			view = new ViewShareApp(originProtocol, context);
			break;
		case "version":// 版本检查
			view = new ViewVersion(originProtocol, context);
			break;
		case "font-size":// 字体设置
			view = new ViewFontSizeSet(originProtocol, context);
			break;
		case "search":// 搜索
			view = new ViewSearch(originProtocol, context);
			break;
		case "change-password":
			view = new ViewChangePassword(originProtocol, context);
			break;
		case "download-manager":
			view = new ViewDownloadManager(originProtocol, context);
			break;
		default:
			view = new BaseView(originProtocol, context);
			break;
		}
		return view;
	}

}
