/*
 * Accepts a folder only when both XML files exist in it as regular files; otherwise it passes the
 * folder to SettingsStore.clear and returns false.
 */
package com.fentalix.weather.check;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.CommonResource;

import java.io.File;

/**
 * 校验解压后的锁屏资源：目录中须有 modules.xml 和 rects.xml；不通过时删除目录中的内容。
 */
public class ResourceChecker {

	public static boolean check(CommonResource resource, String dir) {
		// isFile is also false when a directory carries one of these names.
		if (new File(dir, "modules.xml").isFile() && new File(dir, "rects.xml").isFile()) {
			return true;
		}
		SettingsStore.clear(null, dir, null);
		return false;
	}
}
