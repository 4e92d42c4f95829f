/*
 * Returns the stored use mode, or 0 when none has been written; mode 0 opens the preferences file
 * privately.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;

/**
 * 使用模式（DaManager.setUseMode 写入 ad_use_right/use_mode）
 */
public final class UseModePrefs {

	public static int getUseMode(Context context) {
		return context.getSharedPreferences("ad_use_right", 0).getInt("use_mode", 0);
	}
}
