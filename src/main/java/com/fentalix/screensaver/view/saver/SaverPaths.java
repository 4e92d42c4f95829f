/*
 * Holds one mutable static base path shared across the process.
 */
package com.fentalix.screensaver.view.saver;

public final class SaverPaths {
	public static String basePath;
}
