/*
 * Runnable that turns a finished pack request into state. Code 0 parses the stream as resource
 * packs and posts each one to the manager's classified list, broadcasting "loaded", or "nomore"
 * when the parse yields none. Code 1 maps to no network, code 2 to timeout and any other code to
 * an error. Every broadcast carries "-4".
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.share.ShareManager;

import java.io.InputStream;
import java.util.ArrayList;

final class NewResourceLoadTask implements Runnable {
    private final InputStream stream;
    private NewResourceCallback task;
    private final int resultCode;

    NewResourceLoadTask(NewResourceCallback newResourceCallback, int responseCode, InputStream inputStream) {
        this.task = newResourceCallback;
        this.resultCode = responseCode;
        this.stream = inputStream;
    }

    @Override
    public final void run() {
        ArrayList resources;
        if (this.resultCode == 0) {
            // The context comes through the callback's manager field.
            resources = ShareManager.parsePacks(this.stream, this.task.manager.context);
            if (resources.size() != 0) {
                for (int i = 0; i < resources.size(); i++) {
                    ScreenResourceManager.getInstance(this.task.manager.context).postClassifiedResource((CommonResource) resources.get(i));
                }
                this.task.manager.broadcastState("screen_new _resource_loaded", (String) null, "-4");
                // Returning here keeps the "nomore" broadcast below from following a successful
                // load.
                return;
            }
            this.task.manager.broadcastState("screen_resource_nomore", (String) null, "-4");
        } else if (this.resultCode == 1) {
            this.task.manager.broadcastState("no_net", (String) null, "-4");
        } else if (this.resultCode == 2) {
            this.task.manager.broadcastState("service_time_out", (String) null, "-4");
        } else {
            this.task.manager.broadcastState("screen_err_new_resource_loaded", (String) null, "-4");
        }
    }
}
