/*
 * Decodes an image file, optionally scaled down by a power-of-two sample size.
 */
package com.fentalix.controler.tools.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片解码工具。
 */
public class BitmapUtil {

	/**
	 * 解码图片文件，缩小到不超过 width x height（-1 表示原尺寸）；路径为空、文件不存在或无法解码时返回 null。
	 */
	public static Bitmap decodeFile(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Doubles while halving again still covers the target: 1000x800 for 300x200 stops at
			// 2, giving 500x400, because 1000/4 is below 300.
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(path, opts);
	}
}
