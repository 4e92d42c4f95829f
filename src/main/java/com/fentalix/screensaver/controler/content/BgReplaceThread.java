/*
 * Replaces the applied background image on its own thread. It deletes one existing jpg in the
 * apply directory's bg folder, copies the background's big picture to bg/1.jpg through
 * ZipUtil.writeStream, and broadcasts back_replaced or back_replace_err with the background's
 * name.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.zip.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

final class BgReplaceThread extends Thread {
	private ScreenContentManager host;
	private final BgResource resource;

	BgReplaceThread(ScreenContentManager host, BgResource resource) {
		super();
		this.host = host;
		this.resource = resource;
	}

	@Override
	public final void run() {
		try {
			File path = new File(ResourcePaths.getApplyDir(this.host.context) + "/bg");
			String[] fileList = path.list();
			// Throws if the bg directory is missing; the catch below broadcasts the failure.
			int n = fileList.length;
			for (int i = 0; i < n; i++) {
				String fileName = fileList[i];
				// Only the first listed name ending in "jpg" is deleted; the loop stops there, so
				// a second such file stays.
				if (fileName.endsWith("jpg")) {
					File file = new File(path.getPath() + "/" + fileName);
					file.delete();
					break;
				}
			}

			BufferedInputStream bi;
			bi = new BufferedInputStream(new FileInputStream(
					this.resource.getBigPicturePath()));
			if (!ZipUtil.writeStream(
					ResourcePaths.getApplyDir(this.host.context) + "/bg",
					ResourcePaths.getApplyDir(this.host.context) + "/bg/1.jpg", bi)) {
				this.host.broadcastState("back_replace_err",
						this.resource.getName(), "替换失败");
			} else {
				this.host.broadcastState("back_replaced",
						this.resource.getName(), "替换结束");
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.host.broadcastState("back_replace_err", this.resource.getName(), "替换失败");
		}
	}
}
