/*
 * Installs a downloaded screen resource on a worker thread and reports each stage by broadcast. It
 * finds the resource's zip, unpacks it into the apply directory through ResourceDownloadListener,
 * optionally starts a BgReplaceThread for a background, and checks the result with
 * ResourceChecker. It then broadcasts screen_set_finish or l_wallpaper_check_err and deletes
 * sc.zip and screen.zip from the resource directory.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.util.BitmapUtil;
import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.weather.check.ResourceChecker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class ScreenSetInstallThread extends Thread {
	private ScreenContentManager host;
	private final BgResource bgResource;
	private final CommonResource resource;

	ScreenSetInstallThread(ScreenContentManager host, CommonResource resource,
			BgResource bgResource) {
		super();
		this.host = host;
		this.resource = resource;
		this.bgResource = bgResource;
	}

	@Override
	public final void run() {
		String path = ResourcePaths.getZipPath(this.resource, this.host.context);
		// The directory is the zip path minus its last segment: <root>/compress/7/7.zip gives name
		// 7.zip and parentDirPath <root>/compress/7/, with a trailing slash.
		String name = path.substring(path.lastIndexOf("/") + 1,
				path.length());
		String parentDirPath = path.replace(name, "");
		File file = new File(parentDirPath);
		String zipPath = null;
		// The last ".zip" entry in the resource directory is used
		for (String str : file.list()) {
			if (str.endsWith(".zip"))
				zipPath = parentDirPath + str;
		}

		this.host.broadcastState("screen_set_start", this.resource
				.getResourceId(), "开始");

		// zipPath stays null when the directory holds no .zip entry and is passed on unchanged.
		ResourceDownloadListener.prepareResourceFiles(
				this.host.context,
				zipPath,
				ResourcePaths.getApplyDir(this.host.context),
				ResourcePaths.getApplyDir(this.host.context) + "/" + this.resource.getResourceId(),
				this.bgResource);
		if (this.bgResource != null) {
			Bitmap bm = BitmapUtil.decodeFile(
					this.bgResource.getBigPicturePath(), -1, -1);
			// When no local copy decodes, the big picture is fetched from its URL and saved as
			// JPEG at quality 100 to the local path that BgReplaceThread reads; a failed fetch is
			// only printed, and the replace thread still starts.
			if (bm == null) {
				try {
					InputStream in = new URL(
							this.bgResource.getBigPicture()).openStream();
					bm = BitmapFactory.decodeStream(in);
					in.close();
					File f = new File(this.bgResource
							.getBigPicturePath());
					f.getParentFile().mkdirs();
					f.createNewFile();
					FileOutputStream fos = new FileOutputStream(f);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The replace runs alongside the rest of this method and is never waited for.
			new BgReplaceThread(this.host, this.bgResource).start();
		}

		try {
			// A fixed 2 second pause comes before the check; the background thread started above
			// may still be running when it ends.
			sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (ResourceChecker
				.check(this.resource, ResourcePaths
						.getApplyDir(this.host.context))) {
			// The loader is registered for sc.zip in the directory of the resource's own path, not
			// the compress directory used above.
			BitmapCache.getInstance().registerLoader(
						this.resource.getResourcePath().substring(0,
								this.resource.getResourcePath().lastIndexOf("/")) + "/sc.zip");
			this.host.broadcastState("screen_set_finish",
						this.resource.getResourceId(), "结束");
		} else {
			this.host.broadcastState("l_wallpaper_check_err", this.resource
						.getResourceId(), "校验不通过，并且删除");
		}

		// Cleanup runs whether or not the check passed.
		File zipFile = new File(
				parentDirPath + "/sc.zip");
		if (zipFile.exists()) {
			zipFile.delete();
		}

		zipFile = new File(
				parentDirPath + "/screen.zip");
		if (zipFile.exists())
			zipFile.delete();
	}
}
