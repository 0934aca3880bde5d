/*
 * Keeps the logged-in user's info in a lazily loaded map, backed by userinfo.txt in the app's
 * files directory. getUserInfo reads the file once and then returns the cached map. resetUserInfo
 * writes first and replaces the cache only on success.
 */
package com.android.app.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.custom.MainApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's info, kept in files/userinfo.txt as JSON (empty before the first login).
 */
public class UserInfoManager {
	private static UserInfoManager instance;
	private Map userInfo;

	public static synchronized UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	/**
	 * The returned map is the cached one, so changes to it show for every caller but are not
	 * written to disk.
	 */
	public Map getUserInfo() {
		if (userInfo == null) {
			userInfo = read();
		}
		return userInfo;
	}

	/** Replaces the saved user info with the given map. */
	public boolean resetUserInfo(Context context, Map info) {
		// Copying means later changes to the caller's map touch neither the file nor the cache. A
		// null map throws here, outside the try.
		Map copy = new HashMap(info);
		try {
			// MODE_PRIVATE replaces the whole file rather than adding to it.
			FileOutputStream fos = context.openFileOutput("userinfo.txt", Context.MODE_PRIVATE);
			fos.write(JSON.toJSONString(copy).getBytes("UTF-8"));
			fos.close();
			userInfo = copy;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private Map read() {
		File f = new File(MainApp.getApp().getFilesDir(), "userinfo.txt");
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				// The buffer is sized from the file length. The loop fills it because a single
				// read may return fewer bytes, and it stops early if the file ends first.
				byte[] buff = new byte[(int) f.length()];
				int off = 0;
				while (off < buff.length) {
					int n = fis.read(buff, off, buff.length - off);
					if (n < 0) break;
					off += n;
				}
				fis.close();
				Map m = JSON.parseObject(buff, Map.class);
				if (m != null) return new HashMap(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing file or unparsable content gives an empty map, never null.
		return new HashMap();
	}
}
