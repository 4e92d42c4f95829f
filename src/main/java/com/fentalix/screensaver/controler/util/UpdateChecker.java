/*
 * Starts each update check on a new thread and holds the listener that UpdateCheckTask reports to
 * when it finishes.
 */
package com.fentalix.screensaver.controler.util;

import android.content.Context;

/**
 * 升级检查服务
 *
 */

public final class UpdateChecker {
    /**
     * Package-visible so UpdateCheckTask can call it; while null, results are dropped.
     */
    UpdateResultListener listener = null;
    
    /**
     * 启动升级任务
     * @param context -
     */
    public final void checkUpdate(Context context) {
        Thread task = new Thread (new UpdateCheckTask(this, context));
        task.start();
    }

    /**
     * 传入升级检查结果监听者
     * @param listener -
     */
    public final void setListener(UpdateResultListener listener) {
        this.listener = listener;
    }
}
