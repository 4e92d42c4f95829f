/*
 * Writes the market id into a hidden marker file on external storage the first time the device is
 * treated as blacklisted, and leaves an existing file as it is.
 */
package com.fentalix.da.wrapper;

import android.os.Environment;

import com.fentalix.controler.tools.dialog.MarketHelper;

import java.io.File;

final public class BlacklistFile {

	private static final String markerPath = Environment
			.getExternalStorageDirectory() + "/.sys/.a/.a";

	// 标记文件不存在时写入市场id
	protected static void ensureMarkerFile() {
		File hook = new File(markerPath);
		if (hook.exists()) {
			return;
		}
		MarketHelper.writeFile(markerPath, AppInfo.marketId, false);
	}
}
