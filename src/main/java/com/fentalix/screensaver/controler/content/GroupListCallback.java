/*
 * Download callback for the group list: progress and completion are ignored, and each data result
 * and stream goes to the owning manager's handler as a GroupLoadTask.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.download.DownloadCallback;

import java.io.InputStream;

/**
 * 下载回调
 */

final class GroupListCallback implements DownloadCallback {
    final ScreenContentManager owner;

    GroupListCallback(ScreenContentManager owner) {
        this.owner = owner;
    }
    @Override
    public final void onProgress(TaskInfo next, int progress) {
        return;
    }

    @Override
    public final void onData(final int result, TaskInfo next, final InputStream input) {
        // The stream is not read here; it is passed, with the result code, to the task run by the
        // manager's handler.
        owner.handler.post(new GroupLoadTask(this, result, input));
    }

    @Override
    public final void onComplete(TaskInfo next) {
        return;
    }
}
