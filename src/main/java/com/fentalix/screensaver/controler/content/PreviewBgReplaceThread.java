/*
 * Thread that swaps the browser preview background. It deletes the first ".jpg" listed in the
 * browser directory's "bg" folder, then writes the BgResource's big picture file there as "1.jpg".
 * It broadcasts "back_replaced" or "back_replace_err" from writeStream's result, and any exception
 * also broadcasts the error.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.zip.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

final class PreviewBgReplaceThread extends Thread {
	private final BgResource bgResource;
	private ScreenContentManager controller;

	PreviewBgReplaceThread(ScreenContentManager controller, BgResource bgResource) {
		this.controller = controller;
		this.bgResource = bgResource;
	}

	@Override
	public final void run() {
		// 修改文件
		try {
			File file = new File(ResourcePaths.getBroswerDir(controller.context)
					+ "/bg");
			// File.list returns null when the bg folder does not exist; the loop then throws, and
			// the catch below reports a replace error.
			for (String fileName : file.list()) {
				if (fileName.endsWith("jpg")) {
					File oldImage = new File(file.getPath() + "/" + fileName);
					oldImage.delete();
					// The break removes at most one jpg per run, whichever the listing returns
					// first.
					break;
				}
			}

			boolean replaceSucc;
			replaceSucc = ZipUtil.writeStream(ResourcePaths
					.getBroswerDir(controller.context)
					+ "/bg", ResourcePaths.getBroswerDir(controller.context)
					+ "/bg/" + "1.jpg", new BufferedInputStream(
					new FileInputStream(bgResource.getBigPicturePath())));
			if (replaceSucc) {
				controller.broadcastState("back_replaced", bgResource.getName(),"替换结束");
			} else {
				controller.broadcastState("back_replace_err", bgResource.getName(), "替换失败");
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			controller.broadcastState("back_replace_err", bgResource.getName(), "替换失败");
		}
	}
}
