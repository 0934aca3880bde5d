package com.android.custom;

import java.io.File;

/**
 * The app's data folder; getDir gives (and creates) a folder inside it.
 */
public class DirData extends File {

	public DirData(String path) {
		super(path);
		// Creates the folder and any parents up front.
		mkdirs();
	}

	public File getDir(String name) {
		// Creates the folder on first use; an existing one is kept.
		File dir = new File(this, name);
		dir.mkdirs();
		return dir;
	}
}
