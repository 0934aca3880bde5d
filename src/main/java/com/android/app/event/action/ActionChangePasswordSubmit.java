/*
 * Submits a password change. render reads oldPassword, newPassword and confirmPassword from the
 * protocol parameters into fields, then ChangePassword posts oldPassword, and confirmPassword
 * under the key password, to the USER_UPDATE_PASSWORD URL. The reply reaches
 * changePasswordHandler. On errcode "0" it shows a success toast, writes newPassword into the
 * cached user info and queues the login view action. Any other errcode gives a failure toast, and
 * a request error shows the reply's errmsg.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

/**
 * 修改密码
 */
public class ActionChangePasswordSubmit extends BaseAction {
	public ActionChangePasswordSubmit(String actionString, Context context) {
		super(actionString, context);
	}

	private String oldPassWord;
	private String newPassWord;
	private String confirmPassWord;

	@Override
	public void render() {
		Protocol.setGlobalContext(mContext);
		oldPassWord = MapUtil.getString(protocolParam, "oldPassword");
		newPassWord = MapUtil.getString(protocolParam, "newPassword");
		confirmPassWord = MapUtil.getString(protocolParam, "confirmPassword");
		ChangePassword();
	}

	private void ChangePassword() {
		Map<String, String> map = ObjectFactory.newHashMap();
		map.put("oldPassword", oldPassWord);
		map.put("password", confirmPassWord);
		String url = MapUtil.getString(UrlData.getUrlData(), "USER_UPDATE_PASSWORD");
		OkHttpAnsy.getInstance(mContext).doPost(url, map, changePasswordHandler);
	}

	private BaseHttpHandler changePasswordHandler = new BaseHttpHandler() {
		@Override
		protected void onMessageHandle(Message message) {
			// message.obj is cast to a raw Map holding the parsed reply fields.
			Map map = (Map) message.obj;
			String errcode = MapUtil.getString(map, "errcode");
			if ("0".equals(errcode)) { // 更改密码成功 跳转到登录页面
				UIUtils.showToast(
					mContext,
					mContext.getResources().getString(
						R.string.change_password_success));
				Map<String, String> userInfo = UserInfoManager.getInstance()
					.getUserInfo();
				// newPassword replaces the stored password in the user-info map, and resetUserInfo
				// then receives the whole updated map.
				userInfo.put("password", newPassWord);
				UserInfoManager.getInstance().resetUserInfo(mContext, userInfo);
				// Login is queued only after the user info is reset, so the login view sees the
				// new password.
				EventProcessor.getInstance().addAction("umsapp://view/login", mContext);
			} else {
				UIUtils.showToast(
					mContext,
					mContext.getResources().getString(
						R.string.change_password_fail));
			}
		}

		@Override
		protected void onExceptionHandle(Message message) {
			super.onExceptionHandle(message);
			String errorText = MapUtil.getString((Map) message.obj, "errmsg");
			UIUtils.showToast(mContext, errorText);
		}
	};
}
