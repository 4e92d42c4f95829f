/*
 * Runnable posted by PointsNotifier that stores a fetched point total on the notifier's platform,
 * logs it, and marks the platform HAVE_GOT.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.screensaver.controler.content.ScreenContentCache;

final class NotifierPointsGrantTask implements Runnable {
    private PointsNotifier notifier;
    private final int pointTotal;
    
    NotifierPointsGrantTask(PointsNotifier notifier, int pointTotal) {
        this.notifier = notifier;
        this.pointTotal = pointTotal;
    }
    @Override
    public final void run() {
        notifier.platform.setPointCount(pointTotal);
        ScreenContentCache.logInfo(this, "获取bobo point成功：" + pointTotal);
        // Status is set after the count, so code that sees HAVE_GOT already finds the new total.
        notifier.platform.setStatus(GettingStatus.HAVE_GOT);
    }
}
