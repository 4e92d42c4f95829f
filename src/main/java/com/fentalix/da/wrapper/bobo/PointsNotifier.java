/*
 * Points callback that SubDaPlatform.setStatusListener hands to AppConnect; a success is passed to
 * the platform's handler as a NotifierPointsGrantTask, and a failure marks the platform GET_FAILED
 * and logs an error.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.screensaver.controler.content.ScreenContentCache;
import com.mobiware.UpdatePointsNotifier;

final class PointsNotifier implements UpdatePointsNotifier {
    final SubDaPlatform platform;
    
    PointsNotifier(SubDaPlatform platform) {
        this.platform = platform;
    }
    
    @Override
    public final void getUpdatePoints(String currencyName, int pointTotal) {
        // 结果交给平台的handler处理
        platform.handler.post(new NotifierPointsGrantTask(this, pointTotal));
    }
    @Override
    public final void getUpdatePointsFailed(String error) {
        // Unlike success, failure changes status directly on the delivering thread, not through
        // the handler.
        platform.setStatus(GettingStatus.GET_FAILED);
        ScreenContentCache.logError(this, "获取bobo point失败，请检查网络或者软件串号");
    }
}
