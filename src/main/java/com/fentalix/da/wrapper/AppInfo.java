/*
 * Static holder for the identifiers sent with the switch request: app id, market id, device id and
 * app version name. initAppInfo fills them once, and other classes read the fields directly.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 
 * appId标示是哪个app，marketId代表的是什么市场.
 * 
 */
public final class AppInfo {
	public static String appId;
	public static String marketId;
	public static String mobileId;
	public static String version;

	public static boolean initAppInfo(Context context, String _appId,
			String _marketId) {
		// A non-null mobileId marks an earlier success, so the call returns true and changes
		// nothing.
		if (mobileId != null) {
			return true;
		}
		try {
			final String packageName = context.getPackageName();
			appId = _appId;
			marketId = _marketId;
			// 获取版本号信息作为参数传递
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			version = packageInfo.versionName;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			mobileId = tm.getDeviceId();
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// By this point appId and marketId are already set, but version and mobileId stay
			// unset, so the next call runs again.
			return false;
		}
	}
}
