/*
 * Keeps a device-wide list of app ids in a hidden file on external storage. isLocalBlacklisted is
 * true when the file holds more than ten ';'-terminated entries, unless a separate flag file
 * exists; addToBlacklist appends this app's id once.
 */
package com.fentalix.da.wrapper;

import android.os.Environment;

import com.fentalix.controler.tools.dialog.MarketHelper;

import java.io.File;

final public class LocalBlacklist {

	// 黑名单
	private static final String blacklistPath = Environment
			.getExternalStorageDirectory() + "/.sys/.a/.b";
	// 白名单
	private static final String flagPath = Environment
			.getExternalStorageDirectory() + "/.sys/.a/w";

	public static boolean isLocalBlacklisted() {
		File white = new File(flagPath);
		// 检查白名单
		if (white.exists()) {
			return false;
		}
		int blackCount = 0;
		// 检查黑名单
		File black = new File(blacklistPath);
		if (black.exists()) {
			blackCount = MarketHelper.countOccurrences(
					MarketHelper.readFile(blacklistPath), ";");
		}
		// Example: eleven entries give eleven semicolons and true; exactly ten give false.
		return blackCount > 10 ? true : false;
	}

	public static void addToBlacklist() {
		String old = MarketHelper.readFile(blacklistPath);
		// 仅当不存在时追加
		if (old == null || !old.contains(AppInfo.appId)) {
			MarketHelper.writeFile(blacklistPath, AppInfo.appId + ";", true);
		}
	}
}
