/*
 * Removes cached preview and background images under the resource folders, then confirms with a
 * toast.
 */
package com.fentalix.controler.tools.util;

import android.content.Context;
import android.widget.Toast;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.tool.ResourceLookup;

import java.io.File;

/**
 * 清除缓存：删除可以重新下载的预览图（compress/<id>/ 下的 *small.jpg、*big.jpg）和背景缩略图
 * （background/），已下载的主题包和描述文件保留。
 */
public final class CacheCleaner {

	public static void clear(Context context) {
		// The list is null when the compress folder is absent; each subfolder's direct files are
		// matched by name ending.
		File[] dirs = new File(ResourcePaths.getCompressDir(context)).listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				SettingsStore.deleteByExtension(context, dir.getPath(), "small.jpg");
				SettingsStore.deleteByExtension(context, dir.getPath(), "big.jpg");
			}
		}
		// Recursive: .jpg files in subfolders are deleted too, while the folders themselves stay.
		SettingsStore.clear(context, ResourcePaths.getBackgroundDir(context), ".jpg");
		Toast.makeText(context, ResourceLookup.getStringId(context, "toast_clear_project"), Toast.LENGTH_SHORT).show();
	}
}
