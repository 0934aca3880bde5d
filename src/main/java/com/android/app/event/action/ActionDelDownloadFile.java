/*
 * Deletes one downloaded file, named by the url parameter, only when it lies inside the user's
 * folder CURRENT_PATH/Umsapp/<appId>/<userId>/<memberId>/. The constructor resolves both paths.
 * render runs the base render, then checks containment before deleting.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.manager.UserInfoManager;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.util.MapUtil;

import java.io.File;
import java.io.IOException;

public class ActionDelDownloadFile extends BaseAction {
	private String filePath;
	private String folderPath;

	public ActionDelDownloadFile(String actionString, Context context) {
		super(actionString, context);
		filePath = MapUtil.getString(protocolParam, "url");
		String appId = AssetsConfigHelper.getInstance(context).getAppId();
		String userId = MapUtil.getString(UserInfoManager.getInstance()
				.getUserInfo(), "userId");
		String memberId = MapUtil.getString(UserInfoManager.getInstance()
				.getUserInfo(), "memberId");
		folderPath = FileUtil.CURRENT_PATH + "/Umsapp/" + appId + "/"
				+ userId + "/" + memberId + "/";
	}

	private boolean isInFolder(File file) {
		try {
			String base = new File(folderPath).getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator rejects the folder itself and siblings such as .../8x that
			// share the prefix. Canonical paths resolve .. segments. An IOException counts as
			// outside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void render() {
		super.render();
		File file = new File(filePath);
		if (isInFolder(file)) {
			FileUtil.deleteFile(file);
		}
	}

}
