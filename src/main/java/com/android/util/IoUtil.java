package com.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IoUtil {

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** Deletes a file, or an empty folder. */
	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/** The names of the files in the folder, empty when it is missing. */
	public static List<String> getAllFiles(String dir) {
		List<String> names = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) names.add(f.getName());
			}
		}
		return names;
	}

	public static long getFileSizes(File file) throws IOException {
		if (!file.exists()) throw new IOException("no file " + file);
		return file.length();
	}

	/** Creates the file (and its folders) anew; false when that fails. */
	public static boolean createFile(String path) {
		try {
			File f = new File(path);
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			if (f.exists()) f.delete();
			return f.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static void writeFile(byte[] data, File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}
}
