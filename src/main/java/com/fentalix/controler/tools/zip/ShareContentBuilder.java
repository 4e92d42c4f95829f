/*
 * Creates ShareContent for the share dialog and copies a resource archive byte for byte. build
 * reads the prefix and suffix strings through ResourceLookup, so both string resources must exist.
 */
package com.fentalix.controler.tools.zip;

import android.content.Context;

import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 生成分享内容：key 是"下次不再显示"的键，文字为 前缀 + 名称 + 后缀，没有名称时用应用名。
 * pack 准备锁屏资源包以供解压。
 */
public class ShareContentBuilder {

	private final Context context;

	public ShareContentBuilder(Context context) {
		this.context = context;
	}

	public ShareContent build(String key, String title) {
		ShareContent content = new ShareContent();
		content.setKey(key);
		content.setTitle(title);
		// A null or empty title falls back to the app label; title "Rain" yields prefix + "Rain" +
		// suffix. The title itself is stored unchanged, null included.
		String name = title == null || "".equals(title)
				? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
				: title;
		content.setText(context.getString(ResourceLookup.getStringId(context, "enjoy_project_prefix"))
				+ name + context.getString(ResourceLookup.getStringId(context, "enjoy_project_suffix")));
		return content;
	}

	/**
	 * 把资源包 srcZip 复制为 outZip（这里的资源包是普通 zip，原样复制；dir 为输出目录，keyword 不需要）。
	 */
	public static void pack(Context context, String srcZip, String dir, String outZip, String keyword) {
		try {
			// Creates the output folder first; outZip is a full path and need not lie inside dir.
			// Errors are printed and swallowed, and a failed copy can leave a partial outZip.
			new File(dir).mkdirs();
			InputStream in = new FileInputStream(srcZip);
			OutputStream out = new FileOutputStream(outZip);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
