/*
 * Wraps one KeyguardLock, created the first time getInstance runs. It also offers static helpers
 * that read storage space through StatFs.
 */
package com.fentalix.screensaver.view.content.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Holds the one keyguard lock of the process (reenableKeyguard only undoes the same lock) and
 * reads the free and total space of the storage.
 */
public class DeviceHelper {
	private static DeviceHelper instance;
	private final KeyguardManager.KeyguardLock keyguardLock;

	private DeviceHelper(Context context) {
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// The string only tags the lock. Disabling and re-enabling act on this same object, so
		// both go through the singleton.
		keyguardLock = manager.newKeyguardLock("screensaver");
	}

	public static synchronized DeviceHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is used, not the caller's, so no activity is held; contexts
			// passed in on later calls are ignored.
			instance = new DeviceHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void disableKeyguard() {
		keyguardLock.disableKeyguard();
	}

	public void reenableKeyguard() {
		keyguardLock.reenableKeyguard();
	}

	private static boolean externalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns 0 when external storage is not mounted, so an unmounted card reads the same as a
	 * full one.
	 */
	public static long getExternalAvailableBytes() {
		if (!externalMounted()) {
			return 0;
		}
		// StatFs.getAvailableBytes and getTotalBytes need API level 18 or higher.
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	public static long getExternalTotalBytes() {
		if (!externalMounted()) {
			return 0;
		}
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
	}

	/**
	 * No mount check is made here, unlike in the external helpers.
	 */
	public static long getDataAvailableBytes() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}
}
