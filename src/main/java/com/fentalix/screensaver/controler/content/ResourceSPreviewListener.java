/*
 * Download callback for a resource's S preview: when data arrives it broadcasts a loaded or error
 * state with the resource's id and type; progress and completion are ignored.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.download.DownloadCallback;

import java.io.InputStream;

/**
 * 下载回调
 */

final class ResourceSPreviewListener implements DownloadCallback {
    private ScreenContentManager owner;

    ResourceSPreviewListener(ScreenContentManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onProgress(TaskInfo next, int progress) {
        return;
    }

    @Override
    public final void onData(int result, TaskInfo next, InputStream input) {
        // The task key must be the CommonResource the download was queued for; any other key type
        // throws ClassCastException.
        CommonResource r = (CommonResource) next.key;
        // Only result 0 is success; every other code sends the error state, and an unset type is
        // sent as "-1".
        if(result == 0){
            owner.broadcastState("screen_s_preview_loaded", r.getResourceId(), r.getResourceType());
        }else{
            owner.broadcastState("screen_err_s_preview_loaded", r.getResourceId(), r.getResourceType());
        }
    }

    @Override
    public final void onComplete(TaskInfo next) {
        return;
    }
}
