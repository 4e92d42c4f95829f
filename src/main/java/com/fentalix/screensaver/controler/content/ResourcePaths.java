/*
 * Builds the file paths used for downloaded and applied content. Download paths sit under a root
 * chosen again on each lookup: external storage when it is mounted, otherwise a folder beside the
 * app's files directory. Per-resource files live in compress/<id>/, and the apply and browser
 * directories always sit beside the files directory.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

public final class ResourcePaths {
	/**
	 * Starting value only; every getter that reads rootDir runs ensureRootDir first, directly or
	 * through getBackgroundDir, getBgDir or getCompressDir.
	 */
	private static String rootDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.screensaver/download";

	public static String getBackgroundDir(Context context) {
		ensureRootDir(context);
		return rootDir + "/background";
	}

	public static String getBackgroundImagePath(BgResource resource, Context c) {
		return getBackgroundDir(c) + "/" + resource.getName() + ".jpg";
	}

	/**
	 * For resource id "42" this gives <root>/compress/42/42big.jpg; getBigImageFlatPath gives
	 * <root>/compress/42/big.jpg with no id prefix.
	 */
	public static String getBigImagePath(CommonResource resource, Context context) {
		return getCompressDir(context) + "/" + resource.getResourceId() + "/"
				+ resource.getResourceId() + "big.jpg";
	}

	/**
	 * "Bg" is a separate folder from getBackgroundDir's "background" and from the apply
	 * directory's "bg".
	 */
	public static String getBgDir(Context context) {
		ensureRootDir(context);
		return rootDir + "/Bg";
	}

	public static String getBgDirImagePath(BgResource bg, Context context) {
		return getBgDir(context) + "/" + bg.getName() + ".jpg";
	}

	public static String getBigImageFlatPath(CommonResource resource, Context context) {
		return getCompressDir(context) + "/" + resource.getResourceId() + "/big.jpg";
	}

	public static String getCompressDir(Context context) {
		ensureRootDir(context);
		return rootDir + "/compress";
	}

	public static String getSmallImagePath(CommonResource resource, Context context) {
		return getCompressDir(context) + "/" + resource.getResourceId() + "/"
				+ resource.getResourceId() + "small.jpg";
	}

	public static String getMyselfImagePath(Context context) {
		return getBgDir(context) + "/myself.jpg";
	}

	public static String getZipPath(CommonResource resource, Context context) {
		return getCompressDir(context) + "/" + resource.getResourceId() + "/"
				+ resource.getResourceId() + ".zip";
	}

	public static String getApplyDir(Context context) {
		String file = context.getFilesDir().toString();
		// Drops the last path segment: a files directory of /x/app/files gives /x/app, so the
		// result is /x/app/resourceroute/.apply.
		String inner = file.substring(0, file.lastIndexOf("/"));
		return inner + "/resourceroute/.apply";
	}

	public static String getDescriptionPath(CommonResource resource, Context context) {
		return getCompressDir(context) + "/" + resource.getResourceId() + "/description.xml";
	}

	public static String getBroswerDir(Context context) {
		String file = context.getFilesDir().toString();
		String inner = file.substring(0, file.lastIndexOf("/"));
		return inner + "/resourceroute/.broswer";
	}

	/**
	 * Runs on every directory lookup, so storage mounted or removed at run time changes the root
	 * for the next path built.
	 */
	private static void ensureRootDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			rootDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.screensaver/download";
		} else {
			String file = context.getFilesDir().toString();
			String inner = file.substring(0, file.lastIndexOf("/"));
			rootDir = inner + "/.screensaver/download";
		}
	}

}
