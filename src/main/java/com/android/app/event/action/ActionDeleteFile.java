/*
 * Deletes one file, named by the "name" key of the JSON parameter, from the current user's folder
 * under FileUtil.LOCAL_PATH, then reports the outcome to the page through requestTOJs on the
 * hosting MyBaseActivity.
 */
package com.android.app.event.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.custom.util.FileUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ActionDeleteFile extends BaseAction {
	private String folderPath;
	private String fileName;
	private Map<String, String> fileDetail = ObjectFactory.newHashMap();

	public ActionDeleteFile(String actionString, Context context,
			Object protocolParam) {
		super(actionString, context);
		// protocolParam must not be null, since toString is called on it.
		fileDetail = JSON.parseObject(protocolParam.toString(), Map.class);
		fileName = MapUtil.getString(fileDetail, "name");
		String userId = MapUtil.getString(UserInfoManager.getInstance()
				.getUserInfo(), "userId");
		this.folderPath = FileUtil.LOCAL_PATH + "/" + userId + "/";
	}

	@Override
	public void render() {
		File file = new File(folderPath, fileName);
		// A name like "../x" canonicalizes outside the user folder, so isInFolder rejects it and
		// the failure branch runs.
		if (file.exists() && isInFolder(file)) {
			// The result of delete is ignored, so success is reported whenever the file existed
			// inside the folder.
			file.delete();
			((MyBaseActivity) mContext).requestTOJs("umsapp://data/file-delete",
					errMsg);
		} else {
			errMsgFail.put("errmsg", mContext.getResources().getString(
					R.string.file_delete_fail));
			((MyBaseActivity) mContext).requestTOJs("umsapp://data/file-delete",
					errMsgFail);
		}

	}

	private boolean isInFolder(File file) {
		try {
			// The trailing separator stops a sibling folder whose name merely begins with the user
			// folder's name from passing; an IOException counts as outside.
			String base = new File(folderPath).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
