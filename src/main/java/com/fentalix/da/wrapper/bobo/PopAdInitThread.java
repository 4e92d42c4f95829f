/*
 * Background thread started by SubDaPlatform after a points request; it reads the IS_WHITE_USER
 * config, then initializes the pop-up ad, printing and swallowing any exception.
 */
package com.fentalix.da.wrapper.bobo;

import com.mobiware.AppConnect;

final class PopAdInitThread extends Thread {
    private SubDaPlatform platform;
    
    PopAdInitThread(SubDaPlatform platform) {
        this.platform = platform;
    }

    @Override
    public final void run() {
        try {
            // Same key that SubDaPlatform.isAutoShow reads.
            AppConnect.getInstance(platform.context).getConfig("IS_WHITE_USER");
            AppConnect.getInstance(platform.context).initPopAd(platform.context);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
