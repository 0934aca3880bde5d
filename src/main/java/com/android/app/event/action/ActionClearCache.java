/*
 * Clears local caches in order while a wait dialog is shown. It empties the async image cache,
 * deletes the current user's downloaded files, clears cached data in both local databases and
 * finally deletes web storage. All steps run on the calling thread. The done toast appears before
 * web storage is cleared.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.db.ContactsDB;
import com.android.app.db.MyDataBase;
import com.android.app.manager.UserInfoManager;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.util.FileUtil;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.tencent.smtt.sdk.WebStorage;

import java.io.File;
import java.util.Map;

/**
 * 清空缓存
 */
public class ActionClearCache extends BaseAction {

	public ActionClearCache(String actionString, Context context) {
		super(actionString, context);
	}

	@Override
	public void render() {
		String msg = mContext.getResources().getString(R.string.clear_cache);
		showWaitDialog(msg);
		/** 清除图片缓存 **/
		MyManager.getAsyncImageManager().clearCache(1);

		/** 清除下载文件 **/
		Map userInfo = UserInfoManager.getInstance().getUserInfo();
		String corpId = MapUtil.getString(userInfo, "corpId");
		String memberId = MapUtil.getString(userInfo, "memberId");
		// For example, corpId 12 and memberId 34 give the key 12_34 and the folder
		// CURRENT_PATH/Government/12_34/.
		String userKey = corpId + '_' + memberId;
		String file_path = FileUtil.CURRENT_PATH + '/' + "Government"
			+ "/" + userKey + "/";
		FileUtil.deleteAllFiles(new File(file_path));

		/** 清除本地数据库缓存 **/
		ContactsDB.getInstance(MainApp.getContext()).clearCacheData();
		MyDataBase.getInstance(MainApp.getContext()).clearCacheData();

		dismissLoadingDialog();
		msg = mContext.getResources().getString(R.string.clear_cache_done);
		UIUtils.showToast(mContext, msg);

		/** 清除web缓存 **/
		WebStorage.getInstance().deleteAllData();
	}

}
