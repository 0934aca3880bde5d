/*
 * Keeps string values on disk, one file per key and index, with no journal: file modification
 * times are the only record of use. get reads all valueCount files of a key and touches them, an
 * Editor buffers values until commit writes them all, and each commit then trims the folder under
 * maxSize by deleting the oldest files.
 */
package com.android.util.disklrucache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small disk cache: each entry is valueCount text files "key.i" in the folder; when the folder
 * grows over maxSize the least recently used entries are deleted.
 */
public class DiskLruCache {
	private final File directory;
	private final int valueCount;
	private final long maxSize;

	private DiskLruCache(File directory, int valueCount, long maxSize) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		// An existing folder is reused as it is, and its files count toward maxSize.
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("cannot create " + directory);
		}
		return new DiskLruCache(directory, valueCount, maxSize);
	}

	private File file(String key, int index) {
		return new File(directory, key + "." + index);
	}

	/**
	 * Returns null as soon as one of the key's files is missing, so an entry counts only when all
	 * its values exist.
	 */
	public synchronized Snapshot get(String key) throws IOException {
		String[] values = new String[valueCount];
		for (int i = 0; i < valueCount; i++) {
			File f = file(key, i);
			if (!f.exists()) return null;
			values[i] = read(f);
			// Touching the file marks it as recently used for trimToSize.
			f.setLastModified(System.currentTimeMillis());
		}
		return new Snapshot(values);
	}

	public Editor edit(String key) {
		return new Editor(key);
	}

	/**
	 * Works on single files, not entries: with maxSize 100 and files of 60 (oldest), 50 and 30
	 * bytes, the total of 140 drops to 80 after deleting only the first. A partly trimmed entry
	 * then reads as absent in get.
	 */
	private synchronized void trimToSize() {
		File[] files = directory.listFiles();
		if (files == null) return;
		long size = 0;
		for (File f : files) size += f.length();
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && size > maxSize; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	private static String read(File f) throws IOException {
		byte[] b = new byte[(int) f.length()];
		FileInputStream in = new FileInputStream(f);
		try {
			int off = 0;
			while (off < b.length) {
				int n = in.read(b, off, b.length - off);
				if (n < 0) break;
				off += n;
			}
		} finally {
			in.close();
		}
		return new String(b, "UTF-8");
	}

	public final class Snapshot {
		private final String[] values;

		private Snapshot(String[] values) {
			this.values = values;
		}

		public String getString(int index) {
			return values[index];
		}
	}

	/** Values are written on commit, all together. */
	public final class Editor {
		private final String key;
		/**
		 * Unset indexes are written as empty files.
		 */
		private final String[] values = new String[valueCount];

		private Editor(String key) {
			this.key = key;
		}

		public void set(int index, String value) {
			values[index] = value;
		}

		public void commit() throws IOException {
			// Locks the cache, so a get on this instance cannot read between the writes of one
			// commit.
			synchronized (DiskLruCache.this) {
				for (int i = 0; i < valueCount; i++) {
					FileOutputStream out = new FileOutputStream(file(key, i));
					try {
						out.write((values[i] == null ? "" : values[i]).getBytes("UTF-8"));
					} finally {
						out.close();
					}
				}
			}
			trimToSize();
		}
	}
}
