/*
 * Resolves paths against a base folder, either the one given per call or the one fixed at
 * construction, and opens files there as streams. getFile is the shared resolver; openStream adds
 * a regular-file check, and openStreamAt picks the nth entry of a folder and opens it through
 * openStream. The caller closes any stream returned.
 */
package com.fentalix.controler.tools.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 读取一个资源目录中的文件。路径相对于目录，开头的 "/" 可有可无；文件不存在时返回 null。
 */
public class BitmapLoader {
	private final String baseDir;

	public BitmapLoader(String baseDir) {
		this.baseDir = baseDir;
	}

	public File getFile(String path, String baseDir) {
		String base = baseDir != null ? baseDir : this.baseDir;
		// Strips every leading slash, so "//a.png" and "a.png" both resolve to base/a.png.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		File file = new File(base, path);
		return file.exists() ? file : null;
	}

	public InputStream openStream(String path, String baseDir) {
		File file = getFile(path, baseDir);
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * 打开目录 path 中的第 number 帧：按文件名排序（数字名按数值，1.png 在 10.png 之前）的第 number 个文件。
	 */
	public InputStream openStreamAt(String path, int number, String baseDir) {
		File dir = getFile(path, baseDir);
		String[] names = dir == null ? null : dir.list();
		// number is zero-based and checked before sorting; a missing path or a plain file yields a
		// null list.
		if (names == null || number < 0 || number >= names.length) {
			return null;
		}
		Arrays.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Shorter names sort first, then by character: 1.png, 2.png, 10.png rather than
				// 1.png, 10.png, 2.png.
				return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
			}
		});
		return openStream(path + "/" + names[number], baseDir);
	}
}
