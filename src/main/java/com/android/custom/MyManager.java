package com.android.custom;

import com.android.common.image.ImageManager;

/**
 * Holds the app-wide helpers: settings, image loader and data folder.
 */
public class MyManager {
	private static Preference preference;
	private static ImageManager imageManager;
	private static DirData dirData;

	/** The settings of the running application (made anew when the application object changes). */
	public static synchronized Preference getMyPreference() {
		// Rebuilt when the application object differs from the one it was made with.
		if (preference == null || preference.getContext() != BaseApp.getApp()) {
			preference = new Preference(BaseApp.getApp());
		}
		return preference;
	}

	public static synchronized ImageManager getAsyncImageManager() {
		if (imageManager == null) {
			imageManager = new ImageManager();
			// No placeholder image (0).
			imageManager.init(BaseApp.getApp(), null, 0);
		}
		return imageManager;
	}

	public static synchronized DirData getDirData() {
		if (dirData == null) {
			// Gives files/data inside the app's internal storage, created on first call.
			dirData = new DirData(BaseApp.getApp().getFilesDir().getAbsolutePath() + "/data");
		}
		return dirData;
	}
}
