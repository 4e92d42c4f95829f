package com.fentalix.screensaver.view.content.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Looks up the HOME apps: the current default launcher, every launcher, and properties of the
 * system's build.prop.
 * Without a default launcher the system answers with its chooser, whose package is "android".
 */
public class LauncherResolver {

	private static Intent homeIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
	}

	public static ResolveInfo resolveLauncher(Context context) {
		// Returns null when nothing handles HOME.
		return context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
	}

	public static ResolveInfo getDefaultLauncher(Context context) {
		return resolveLauncher(context);
	}

	public static List<ResolveInfo> queryLaunchers(Context context) {
		// Flag 0 lists every HOME activity, whether or not it is the default.
		return context.getPackageManager().queryIntentActivities(homeIntent(), 0);
	}

	/** Returns the rest of the /system/build.prop line that starts with prefix, or null. */
	public static String readBuildProperty(String prefix) {
		// Only the first matching line counts. With prefix "a.b=" the line "a.b=1" yields "1";
		// without the "=" it would yield "=1". The finally closes the reader on the early return
		// too.
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/system/build.prop"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith(prefix)) {
						return line.substring(prefix.length());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// 读不到 build.prop 时按没有该属性处理
		}
		return null;
	}
}
