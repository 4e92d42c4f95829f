package com.fentalix.view.tools.anim;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

/**
 * 模块读取资源包文件的入口；路径都相对于资源包目录（SaverLoader 经 BitmapCache 读取），找不到时返回 null。
 */
public interface ResourceProvider {
	Bitmap loadBitmap(String path);

	// 文件夹 folder 中的第 index 帧
	Bitmap loadBitmap(String folder, int index);

	/**
	 * The file name comes before its folder here, unlike loadBitmap(folder, index).
	 */
	InputStream openStream(String name, String dir);

	File getFile(String name, String dir);
}
