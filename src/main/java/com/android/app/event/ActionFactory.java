/*
 * Maps the target of an action protocol string to the BaseAction subclass that carries out that
 * request. instanceAction parses the string with BasicProtocol and switches on its target. It
 * passes the untouched original string and the Context to the chosen constructor; only some
 * constructors also receive the caller's object. EventFactory calls it for protocols whose name is
 * "action", and EventProcessor queues the returned object and renders it on the main thread. An
 * unknown target falls back to a plain BaseAction, so the method never returns null.
 */
package com.android.app.event;

import android.content.Context;

import com.android.app.event.action.ActionAddExistContact;
import com.android.app.event.action.ActionAlipay;
import com.android.app.event.action.ActionAudioPause;
import com.android.app.event.action.ActionAudioPlay;
import com.android.app.event.action.ActionAudioStop;
import com.android.app.event.action.ActionChangePasswordSubmit;
import com.android.app.event.action.ActionClearCache;
import com.android.app.event.action.ActionCloseWebView;
import com.android.app.event.action.ActionCreateNewContact;
import com.android.app.event.action.ActionDatePick;
import com.android.app.event.action.ActionDateTimePick;
import com.android.app.event.action.ActionDelDownloadFile;
import com.android.app.event.action.ActionDeleteFile;
import com.android.app.event.action.ActionDial;
import com.android.app.event.action.ActionDownloadFile;
import com.android.app.event.action.ActionEmail;
import com.android.app.event.action.ActionEnlargePicture;
import com.android.app.event.action.ActionEnterCorp;
import com.android.app.event.action.ActionFileList;
import com.android.app.event.action.ActionGetAppInfo;
import com.android.app.event.action.ActionGetAuthCode;
import com.android.app.event.action.ActionGetDataCache;
import com.android.app.event.action.ActionGetGroupMessage;
import com.android.app.event.action.ActionGetLocation;
import com.android.app.event.action.ActionGetThemeStyle;
import com.android.app.event.action.ActionGetTitleBarAttrs;
import com.android.app.event.action.ActionGetUserInfo;
import com.android.app.event.action.ActionHasNetwork;
import com.android.app.event.action.ActionHeaderDetail;
import com.android.app.event.action.ActionHttpGet;
import com.android.app.event.action.ActionHttpPost;
import com.android.app.event.action.ActionLaunchApp;
import com.android.app.event.action.ActionLogin;
import com.android.app.event.action.ActionLogout;
import com.android.app.event.action.ActionNetstate;
import com.android.app.event.action.ActionObtainSystemDevice;
import com.android.app.event.action.ActionPay;
import com.android.app.event.action.ActionOpenFile;
import com.android.app.event.action.ActionOpenGroupChat;
import com.android.app.event.action.ActionPhotoSelect;
import com.android.app.event.action.ActionPointSendMessage;
import com.android.app.event.action.ActionPreviewImages;
import com.android.app.event.action.ActionQrScan;
import com.android.app.event.action.ActionRecordCancel;
import com.android.app.event.action.ActionRecordFinish;
import com.android.app.event.action.ActionRecordPause;
import com.android.app.event.action.ActionRecordRemove;
import com.android.app.event.action.ActionRecordStart;
import com.android.app.event.action.ActionRecordUpload;
import com.android.app.event.action.ActionRegister;
import com.android.app.event.action.ActionRequestSMSCode;
import com.android.app.event.action.ActionRequireSmsCode;
import com.android.app.event.action.ActionResetSetting;
import com.android.app.event.action.ActionSaveDataCache;
import com.android.app.event.action.ActionSaveMember;
import com.android.app.event.action.ActionSelectBottomMenu;
import com.android.app.event.action.ActionSelectFile;
import com.android.app.event.action.ActionSendSms;
import com.android.app.event.action.ActionSession;
import com.android.app.event.action.ActionShake;
import com.android.app.event.action.ActionShareApp;
import com.android.app.event.action.ActionShareMessage;
import com.android.app.event.action.ActionStartLocate;
import com.android.app.event.action.ActionTimePick;
import com.android.app.event.action.ActionUploadAvatar;
import com.android.app.event.action.ActionUploadFile;
import com.android.app.event.action.ActionVerifySMSCode;
import com.android.app.event.action.ActionVersion;
import com.android.app.event.action.ActionVideoPlay;
import com.android.app.event.action.ActionVideoRecord;
import com.android.app.event.action.ActionViewSetting;
import com.android.app.event.action.BaseAction;

/**
 * Holds no state; its single static method is used without creating an instance.
 */
public class ActionFactory {

	/**
	 * The object argument is opaque here. It reaches only the constructors for netstate,
	 * has-network, view-settings, file-down, file-delete, file-open, file-list and header-detail,
	 * and every other target drops it.
	 */
	public static BaseAction instanceAction(String originProtocol,
			Object object, Context context) {
		// The string is parsed here only to read the target; each action receives the raw original
		// string, not this parsed copy.
		BasicProtocol bp = new BasicProtocol(originProtocol);
		// The null start value is always replaced, because every case, including default, assigns
		// a new instance.
		BaseAction action = null;
		// A switch on a String compares with equals, so a target must match one of these lowercase
		// hyphenated literals exactly. A null target would throw NullPointerException before any
		// case is tested.
		switch (bp.getTarget()) {
		// TODO 系统设施模块
		case "netstate":// 判断网络类型
			// This constructor, like the one for has-network, takes the object after the Context.
			action = new ActionNetstate(originProtocol, context, object);
			break;
		case "has-network":// 判断有无网络
			action = new ActionHasNetwork(originProtocol, context, object);
			break;
		case "system-device":// 获取移动设备系统信息
			// The device and locate targets get only the protocol and Context; the caller's object
			// is not passed on.
			action = new ActionObtainSystemDevice(originProtocol, context);
			break;
		case "start-locate":// 获取GPS和Baidu位置信息
			action = new ActionStartLocate(originProtocol, context);
			break;
		// TODO 照相机模块
		case "photo":// 从相册选择图片
			action = new ActionPhotoSelect(originProtocol, context);
			break;
		case "qr-scan":// 扫二维码
			action = new ActionQrScan(originProtocol, context);
			break;
		// TODO 登录模块
		case "login":// 登录
			// This login target builds an action, while the same word under the "view" name builds
			// ViewLogin in ViewFactory; the protocol name decides which factory sees it.
			action = new ActionLogin(originProtocol, context);
			break;
		case "logout":// 退出
			action = new ActionLogout(originProtocol, context);
			break;
		case "get-auth-code":// 获取登录授权码
			action = new ActionGetAuthCode(originProtocol, context);
			break;
		case "get-user-info":
			action = new ActionGetUserInfo(originProtocol, context);
			break;
		// TODO 缓存模块
		case "clear-cache":
			// Clearing the cache and resetting settings are separate targets with separate
			// classes; neither receives the object.
			action = new ActionClearCache(originProtocol, context);
			break;
		case "reset-setting":
			action = new ActionResetSetting(originProtocol, context);
			break;
		// TODO WEB模块
		case "enlarge-picture":
			action = new ActionEnlargePicture(originProtocol, context);
			break;
		case "preview-images":
			action = new ActionPreviewImages(originProtocol, context);
			break;
		case "close-web-view":
			action = new ActionCloseWebView(originProtocol, context);
			break;
		case "http-post":// webview POST接口
			action = new ActionHttpPost(originProtocol, context);
			break;
		case "http-get":// webview GET接口
			action = new ActionHttpGet(originProtocol, context);
			break;
		case "get-data-cache":// 从APP获取webview保存在app的数据
			action = new ActionGetDataCache(originProtocol, context);
			break;
		case "save-data-cache":// 向APP缓存webview想要保存的数据
			action = new ActionSaveDataCache(originProtocol, context);
			break;
		// enter-corp and change-corp build the same ActionEnterCorp class with the same arguments,
		// so any difference between them can only come from the protocol string or the Context.
		case "enter-corp":// 进入管理企业
			action = new ActionEnterCorp(originProtocol, context);
			break;
		case "change-corp":// 切换管理企业
			action = new ActionEnterCorp(originProtocol, context);
			break;
		// TODO 传感器模块
		case "location":// 获取GPS和Baidu位置信息
			// location and start-locate carry the same description but create different classes,
			// ActionGetLocation and ActionStartLocate.
			action = new ActionGetLocation(originProtocol, context);
			break;
		case "shake":// 加速
			action = new ActionShake(originProtocol, context);
			break;
		// TODO 日期时间选择模块
		case "date-pick":// 日期
			action = new ActionDatePick(originProtocol, context);
			break;
		case "time-pick":// 时间
			action = new ActionTimePick(originProtocol, context);
			break;
		case "datetime-pick":// 精确时间
			action = new ActionDateTimePick(originProtocol, context);
			break;
		// TODO 声音、视频 模块
		case "start-sound-record":
			action = new ActionRecordStart(originProtocol, context);
			break;
		case "pause-sound-record":
			action = new ActionRecordPause(originProtocol, context);
			break;
		case "cancel-sound-record":
			action = new ActionRecordCancel(originProtocol, context);
			break;
		case "finish-sound-record":
			action = new ActionRecordFinish(originProtocol, context);
			break;
		case "remove-sound-record":
			action = new ActionRecordRemove(originProtocol, context);
			break;
		case "upload-sound":// 上传音频文件
			action = new ActionRecordUpload(originProtocol, context);
			break;
		case "play-sound":
			action = new ActionAudioPlay(originProtocol, context);
			break;
		case "stop-play-sound":
			action = new ActionAudioStop(originProtocol, context);
			break;
		case "pause-play-sound":
			action = new ActionAudioPause(originProtocol, context);
			break;
		// init-video creates ActionVideoPlay, not a recording action; video-record is the separate
		// target that builds ActionVideoRecord.
		case "init-video":
			action = new ActionVideoPlay(originProtocol, context);
			break;
		case "video-record":// 录视频
			action = new ActionVideoRecord(originProtocol, context);
			break;
		case "view-settings":// 跳转到系统设置模块
			// view-settings is the only action whose constructor takes the object before the
			// Context.
			action = new ActionViewSetting(originProtocol, object, context);
			break;
		// TODO 网络请求
		case "send-sms":// 发送短信
			action = new ActionSendSms(originProtocol, context);
			break;
		case "dial":// 拨号
			action = new ActionDial(originProtocol, context);
			break;
		case "email":// 发送邮件
			action = new ActionEmail(originProtocol, context);
			break;
		case "change-password-submit":// 修改登陆密码
			action = new ActionChangePasswordSubmit(originProtocol, context);
			break;
		// TODO 注册
		case "save-member":// 注册信息，存入数据库
			action = new ActionSaveMember(originProtocol, context);
			break;
		// request-sms-code and require-sms-code are different targets with different classes, so a
		// one-word change in the protocol selects the other class.
		case "request-sms-code":// 注册验证码
			action = new ActionRequestSMSCode(originProtocol, context);
			break;
		case "verify-sms-code":
			action = new ActionVerifySMSCode(originProtocol, context);
			break;
		case "require-sms-code":
			action = new ActionRequireSmsCode(originProtocol, context);
			break;	
		case "register":// 注册
			action = new ActionRegister(originProtocol, context);
			break;
		// TODO 文件
		case "upload-file":// 上传文件
			action = new ActionUploadFile(originProtocol, context);
			break;
		case "file-down":// 下载文件
			// Among the file targets, download, delete, open and list receive the caller's object;
			// upload-file, del-download-file, select-file and upload-avatar do not.
			action = new ActionDownloadFile(originProtocol, context, object);
			break;
		case "del-download-file":
			action = new ActionDelDownloadFile(originProtocol, context);
			break;
		case "file-delete":// 文件删除
			action = new ActionDeleteFile(originProtocol, context, object);
			break;
		case "file-open":// 文件打开
			action = new ActionOpenFile(originProtocol, context, object);
			break;
		case "file-list":
			action = new ActionFileList(originProtocol, context, object);
			break;
		case "select-file": //IM 从文件中选择
			action = new ActionSelectFile(originProtocol, context);
			break;
		case "upload-avatar":// 上传图片
			action = new ActionUploadAvatar(originProtocol, context);
			break;
		// TODO 标题栏
		case "msession":// 返回机构vi传入参数的session
			action = new ActionSession(originProtocol, context);
			break;
		case "header-detail":// 点击标题，询问
			// header-detail is the only target in this group that receives the object.
			action = new ActionHeaderDetail(originProtocol, context, object);
			break;
		// create-new-contact and add-exist-contact share a description but build separate classes.
		case "create-new-contact":// 添加联系人
			action = new ActionCreateNewContact(originProtocol, context);
			break;
		case "add-exist-contact":// 添加联系人
			action = new ActionAddExistContact(originProtocol, context);
			break;
		case "get-group-message":// IM群聊消息
			action = new ActionGetGroupMessage(originProtocol, context);
			break;
		case "share-message":// 分享给指定的几个人
			action = new ActionShareMessage(originProtocol, context);
			break;
		case "point-send-message":// 分享给指定的一个人
			action = new ActionPointSendMessage(originProtocol, context);
			break;
		// TODO 区域
		case "get-theme-style"://获取后台主题配置
			action = new ActionGetThemeStyle(originProtocol, context);
			break;
		case "get-title-bar-attrs":
			action = new ActionGetTitleBarAttrs(originProtocol, context);
			break;
		case "open-group-chat":
			action = new ActionOpenGroupChat(originProtocol, context);
			break;
		case "select-bottom-menu":
			action = new ActionSelectBottomMenu(originProtocol, context);
			break;
		case "get-app-info":
			action = new ActionGetAppInfo(originProtocol, context);
			break;
		// version and check-update fall through to one case, so both targets create the same
		// ActionVersion.
		case "version": // 版本
		case "check-update":// 版本更新
			action = new ActionVersion(originProtocol, context);
			break;
		case "share-app":// 分享
			action = new ActionShareApp(originProtocol, context);
			break;
		case "launch-app":// 应用启动
			action = new ActionLaunchApp(originProtocol, context);
			break;
		// pay and alipay are separate targets with separate classes; the switch matches the string
		// literals, not the Tag names in the trailing comments.
		case "pay":// 支付 (Tag.pay)
			action = new ActionPay(originProtocol, context);
			break;
		case "alipay":// 支付宝支付 (Tag.aliPay)
			action = new ActionAlipay(originProtocol, context);
			break;
		// Any target not listed ends here, so a misspelled target raises no error in this factory
		// and gets a generic BaseAction built from the string and Context.
		default:
			action = new BaseAction(originProtocol, context);
			break;

		}
		return action;
	}

}
