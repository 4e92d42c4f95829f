/*
 * A process-wide singleton whose syncDirectories creates five storage folders, resolving each path
 * from the static context.
 */
package com.fentalix.screensaver.view.content.storage;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ResourcePaths;

import java.io.File;

/**
 * Directory manager: creates the storage folders that ResourcePaths names.
 */
public class DirectoryManager {
	/**
	 * Must be set before syncDirectories runs, since every path is resolved from it.
	 */
	public static Context context;
	private static DirectoryManager instance;

	public static synchronized DirectoryManager getInstance() {
		if (instance == null) {
			instance = new DirectoryManager();
		}
		return instance;
	}

	public void syncDirectories() {
		String[] dirs = {ResourcePaths.getCompressDir(context), ResourcePaths.getBackgroundDir(context),
				ResourcePaths.getBgDir(context), ResourcePaths.getApplyDir(context),
				ResourcePaths.getBroswerDir(context)};
		for (String dir : dirs) {
			// mkdirs also creates missing parent folders and returns false for a folder that
			// already exists, so calling it again changes nothing; its result is not checked.
			new File(dir).mkdirs();
		}
	}
}
