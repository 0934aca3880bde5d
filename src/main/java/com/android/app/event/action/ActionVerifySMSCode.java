/*
 * Checks an SMS verification code for a mobile number against the USER_VALIDATE_VCODE endpoint.
 * Render reads the mobile and verifyCode parameters and either shows a toast for whichever is
 * missing or posts both to the server. The handler treats errcode "0" as a pass: it saves the
 * mobile number and code to preferences and opens the set-password view with the same parameters.
 * Any other errcode shows the server's errmsg. The phoneNum and verifyCode fields carry the values
 * from render to the handler.
 */
package com.android.app.event.action;

import android.content.Context;
import android.os.Message;

import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.HashMap;
import java.util.Map;

public class ActionVerifySMSCode extends BaseAction{

	private static final String TAG = "ActionVerifySMSCode";
    private String phoneNum;
    private String verifyCode;

	public ActionVerifySMSCode(String viewString, Context context) {
        super(viewString, context);
    }

	@Override
	public void render() {
		// These values are kept in fields, not locals, because the asynchronous handler saves them
		// after a successful check.
		phoneNum = MapUtil.getString(protocolParam, "mobile");
		verifyCode = MapUtil.getString(protocolParam, "verifyCode");

		// Exactly one of these three branches runs. Empty mobile shows one toast, mobile without a
		// code shows another, and only when both are present is the request sent.
		if("".equals(phoneNum)){
			UIUtils.showToast(mContext,mContext.getResources().getString(R.string.register_text_one));
		}

		if(!"".equals(phoneNum)&&"".equals(verifyCode)){
			UIUtils.showToast(mContext,mContext.getResources().getString(R.string.input_verifi));
		}
		if(!"".equals(phoneNum)&&!"".equals(verifyCode)){
			LogUtil.d(TAG,"WWW=v==开始验证");
			checkSmsCode(phoneNum,verifyCode);
		}

	}
	
	
	/**
	 * 验证验证码
	 */
	private void checkSmsCode(String phonenumber, String verifcode) {
		// The cast assumes the UrlData entry is a String, or a ClassCastException is thrown.
		String checkCodePath = (String)UrlData.getUrlData().get("USER_VALIDATE_VCODE");

		Map<String, String> params = new HashMap<>();
		params.put("mobile", phonenumber);
		// The server expects the code under the name "vcode", not the "verifyCode" name the page
		// uses.
		params.put("vcode", verifcode);
		OkHttpAnsy.getInstance(mContext).doPost(checkCodePath,params,checkCodeHandler);

	}

	private BaseHttpHandler checkCodeHandler = new BaseHttpHandler() {
		@Override
		protected void onMessageHandle(Message msg) {

			Map<String, Object> result = (Map<String, Object>) msg.obj;
	        String errcode = MapUtil.getString(result,"errcode");//接口的状态(0:成功，!0:失败)
	        String errmsg =MapUtil.getString(result,"errmsg");//提示信息
			if("0".equals(errcode))//走到这，说明输入验证码成功
			{
				LogUtil.d(TAG,"WWW=v==message0"+errmsg);
				// The number and code are stored before the set-password view opens, presumably
				// for that step to read back.
				MyManager.getMyPreference().write("mobile",phoneNum);
				MyManager.getMyPreference().write("verifyCode",verifyCode);
                // protocolParam is passed through unchanged, so the set-password view gets the
                // same mobile and verifyCode parameters.
                EventProcessor.getInstance().addAction("umsapp://view/set-password", protocolParam, mContext);
			}
			else
			{
				LogUtil.d(TAG,"WWW=v==message1"+errmsg);
				// The toast shows the server's errmsg as is, which may be empty if the response
				// has none.
				UIUtils.showToast(mContext,errmsg);
			}

		}

		@Override
		protected void onExceptionHandle(Message msg) {
			super.onExceptionHandle(msg);
		}
	};
	
}
