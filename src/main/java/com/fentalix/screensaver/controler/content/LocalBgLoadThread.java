/*
 * Background thread that scans the background directory for ".jpg" files and builds a BgResource
 * with big and small picture paths for each. A resource is added to ScreenResourceManager, marked
 * "downloaded", only when a file of the same base name exists in the bg directory. It then
 * broadcasts "screensaver_local_bg_loaded" with "-7"; any exception is printed, and then no
 * broadcast is sent.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalBgLoadThread extends Thread {
    private ScreenContentManager controller;

    LocalBgLoadThread(ScreenContentManager callback) {
        this.controller = callback;
    }

    @Override
    public final void run() {
        try {
            File backgroundDir = new File(ResourcePaths.getBackgroundDir(this.controller.context));
            // The background directory is created if needed too, so list() runs on an existing
            // directory and the "loaded" broadcast is sent.
            if (!backgroundDir.exists()) {
                backgroundDir.mkdirs();
            }
            for (String name : backgroundDir.list()) {
                if (name.endsWith("jpg")) {
                    BgResource bg = new BgResource();
                    bg.setName(name.replace(".jpg", ""));
                    bg.setBigPicturePath(ResourcePaths.getBgDirImagePath(bg, this.controller.context));
                    bg.setSmallPicturePath(ResourcePaths.getBackgroundImagePath(bg, this.controller.context));
                    // The bg directory is listed again for every jpg found, so its contents are
                    // compared afresh each time.
                    File bgDir = new File(ResourcePaths.getBgDir(this.controller.context));
                    if (!bgDir.exists()) {
                        bgDir.mkdirs();
                    }
                    for (String str : bgDir.list()) {
                        // Entry names have ".jpg" stripped before comparing, so "sunset.jpg" in
                        // both directories matches the resource named "sunset".
                        if (bg.getName().equals(str.replace(".jpg", ""))) {
                            bg.setDownloadStatus("downloaded");
                            // This adds directly on the worker thread rather than posting to the
                            // main handler.
                            ScreenResourceManager.getInstance(this.controller.context).addBgResource(bg);
                        }
                    }
                }
            }
            this.controller.broadcastState("screensaver_local_bg_loaded", null, "-7");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
