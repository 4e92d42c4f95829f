package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

/**
 * Builds storage paths; the root is recomputed on each directory call so it follows whether
 * external storage is mounted.
 */
public final class ResourcePaths {
	private static String rootDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
			.getAbsolutePath())).append("/.screensaver/download")
			.toString();

	public static String getBackgroundDir(Context context) {
		ensureRootDir(context);
		return new StringBuilder(String.valueOf(rootDir)).append(
				"/background").toString();
	}

	public static String getBackgroundImagePath(BgResource resource, Context c) {
		return new StringBuilder(String.valueOf(getBackgroundDir(c))).append("/")
				.append(resource.getName()).append(".jpg").toString();
	}

	/**
	 * For id "42" this gives ".../compress/42/42big.jpg".
	 */
	public static String getBigImagePath(CommonResource resource, Context context) {
		return new StringBuilder(String.valueOf(getCompressDir(context))).append("/")
				.append(resource.getResourceId()).append("/")
				.append(resource.getResourceId()).append("big.jpg").toString();
	}

	public static String getBgDir(Context context) {
		ensureRootDir(context);
		return new StringBuilder(String.valueOf(rootDir)).append("/Bg")
				.toString();
	}

	public static String getBgDirImagePath(BgResource bg, Context context) {
		return new StringBuilder(String.valueOf(getBgDir(context))).append("/")
				.append(bg.getName()).append(".jpg").toString();
	}

	/**
	 * Unlike getBigImagePath, the file name here has no id prefix: ".../compress/42/big.jpg".
	 */
	public static String getBigImageFlatPath(CommonResource resource, Context context) {
		return new StringBuilder(String.valueOf(getCompressDir(context))).append("/")
				.append(resource.getResourceId()).append("/").append("big.jpg")
				.toString();
	}

	public static String getCompressDir(Context context) {
		ensureRootDir(context);
		return new StringBuilder(String.valueOf(rootDir)).append("/compress")
				.toString();
	}

	public static String getSmallImagePath(CommonResource resource, Context context) {
		return new StringBuilder(String.valueOf(getCompressDir(context))).append("/")
				.append(resource.getResourceId()).append("/")
				.append(resource.getResourceId()).append("small.jpg").toString();
	}

	public static String getMyselfImagePath(Context context) {
		return new StringBuilder(String.valueOf(getBgDir(context)))
				.append("/myself.jpg").toString();
	}

	public static String getZipPath(CommonResource resource, Context context) {
		return new StringBuilder(String.valueOf(getCompressDir(context))).append("/")
				.append(resource.getResourceId()).append("/")
				.append(resource.getResourceId()).append(".zip").toString();
	}

	/**
	 * Goes one level above the files dir, into the app's data directory, for apply and browser
	 * content.
	 */
	public static String getApplyDir(Context context) {
		String file = context.getFilesDir().toString();
		String inner = file.substring(0, file.lastIndexOf("/"));
		return new StringBuilder(String.valueOf(inner)).append(
				"/resourceroute/.apply").toString();
	}

	public static String getDescriptionPath(CommonResource resource, Context context) {
		return new StringBuilder(String.valueOf(getCompressDir(context))).append("/")
				.append(resource.getResourceId()).append("/description.xml")
				.toString();
	}

	public static String getBroswerDir(Context context) {
		String file = context.getFilesDir().toString();
		String inner = file.substring(0, file.lastIndexOf("/"));
		return new StringBuilder(String.valueOf(inner)).append(
				"/resourceroute/.broswer").toString();
	}

	/**
	 * When external storage is not mounted, the root falls back under the app's data directory.
	 */
	private static void ensureRootDir(Context context) {
		if ("mounted".equals(Environment.getExternalStorageState())) {
			rootDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
					.getAbsolutePath())).append("/.screensaver/download")
					.toString();
		} else {
			String file = context.getFilesDir().toString();
			String inner = file.substring(0, file.lastIndexOf("/"));
			rootDir = new StringBuilder(String.valueOf(inner)).append(
					"/.screensaver/download").toString();
		}
	}

}
