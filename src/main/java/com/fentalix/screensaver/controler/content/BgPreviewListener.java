/*
 * Download callback for a background preview image. Status 0 broadcasts "screen_bg_preview_loaded"
 * with the BgResource's name, and any other status broadcasts the error state with the same name;
 * progress and completion are ignored.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;

import java.io.InputStream;

final class BgPreviewListener implements DownloadCallback {
    private ScreenContentManager controller;

    BgPreviewListener(ScreenContentManager screenContentManager) {
        this.controller = screenContentManager;
    }

    @Override
    public final void onData(int statusCode, TaskInfo task, InputStream data) {
        // The task key must be the BgResource that was queued, otherwise this cast throws
        // ClassCastException.
        BgResource resource = (BgResource) task.key;
        if (statusCode == 0) {
            this.controller.broadcastState("screen_bg_preview_loaded", resource.getName(), null);
        } else {
            this.controller.broadcastState("screen_err+bg_preview_loaded", resource.getName(), null);
        }
    }

    @Override
    public final void onComplete(TaskInfo task) {
    }

    @Override
    public final void onProgress(TaskInfo task, int progress) {
    }
}
