/*
 * Thread that prepares a downloaded resource for the browser preview. It locates a zip in the
 * resource's folder, has prepareResourceFiles unpack it into the browser directory, and, when a
 * background is given, makes sure its big image exists locally before starting
 * PreviewBgReplaceThread. After a two-second wait it runs ResourceChecker on the browser directory
 * and broadcasts either finish (after registering sc.zip with BitmapCache) or a check error.
 * Finally it deletes sc.zip.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.controler.tools.util.BitmapUtil;
import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.weather.check.ResourceChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class ResourceLoadThread extends Thread {
	private final BgResource bgResource;
	private final CommonResource resource;
	private ScreenContentManager controller;

	ResourceLoadThread(ScreenContentManager controller, CommonResource resource,
			BgResource bgResource) {
		this.controller = controller;
		this.resource = resource;
		this.bgResource = bgResource;
	}

	@Override
	public final void run() {
		// 准备文件
		String fileName = ResourcePaths.getZipPath(resource,
				controller.context).substring(
				ResourcePaths.getZipPath(resource, controller.context)
						.lastIndexOf("/") + 1,
				ResourcePaths.getZipPath(resource, controller.context)
						.length());
		String currentResourcePath = ResourcePaths.getZipPath(resource,
				controller.context).replace(fileName, "");
		File bfile = new File(currentResourcePath);
		// list returns null when the folder is missing, and then the length check throws.
		String[] flist = bfile.list();
		String zipName = null;
		if (flist.length != 0) {
			// the last zip in the directory wins
			for (String fi : flist) {
				if (fi.endsWith(".zip")) {
					zipName = currentResourcePath + fi;
				}
			}
		}
		// If no zip was found, zipName stays null and is passed on as is. The marker directory is
		// "<browserDir>/<resourceId>".
		ResourceDownloadListener.prepareResourceFiles(controller.context,
				zipName, ResourcePaths.getBroswerDir(controller.context),
				ResourcePaths.getBroswerDir(controller.context) + "/"
						+ resource.getResourceId(), bgResource);

		if (bgResource != null) {
			// The image is fetched from the URL in getBigPicture and saved as JPEG at quality 100
			// only when the stored big picture cannot be decoded. Fetch failures are printed and
			// the replace thread still starts.
			if ((BitmapUtil.decodeFile(bgResource
					.getBigPicturePath(), -1, -1) == null)) {
				try {
					InputStream in = new URL(bgResource.getBigPicture()).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					File f = new File(bgResource.getBigPicturePath());
					f.getParentFile().mkdirs();
					f.createNewFile();
					FileOutputStream fOut = new FileOutputStream(f);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The replace runs on its own thread, and this thread does not wait for it.
			new PreviewBgReplaceThread(controller, bgResource).start();
		}

		try {
			// A fixed pause before checking; nothing here joins the replace thread or confirms it
			// finished.
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		if (ResourceChecker.check(resource, ResourcePaths.getBroswerDir(controller.context))) {
			// sc.zip in the folder of the resource path is handed to the cache before the finish
			// broadcast.
			BitmapCache.getInstance().registerLoader(
					resource.getResourcePath().substring(0,
							resource.getResourcePath().lastIndexOf("/"))
							+ "/sc.zip");

			controller.broadcastState("screen_resource_broswer_finish", resource.getResourceId(), "结束");

		} else {
			controller.broadcastState("l_wallpaper_check_err", resource.getResourceId(), "校验不通过，并且删除");
		}

		// The repacked zip is removed whatever the check result, so each run repacks from the
		// source zip.
		File zip = new File(currentResourcePath + "/sc.zip");
		if (zip.exists()) {
			zip.delete();
		}
	}
}
