/*
 * Runnable posted by SubDaPlatform.getUpdatePoints that stores the point total on the platform,
 * logs it, then sets HAVE_GOT, doing the same steps as NotifierPointsGrantTask.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.screensaver.controler.content.ScreenContentCache;

final class PointsGrantTask implements Runnable {
    private SubDaPlatform platform;
    private final int pointTotal;
    
    PointsGrantTask(SubDaPlatform platform, int pointTotal) {
        this.platform = platform;
        this.pointTotal = pointTotal;
    }
    @Override
    public final void run() {
        platform.setPointCount(pointTotal);
        ScreenContentCache.logInfo(this, "获取bobo point成功：" + pointTotal);
        // Set last so HAVE_GOT only shows once the count is in place.
        platform.setStatus(GettingStatus.HAVE_GOT);
    }
}
