/*
 * Handles the result of a hot resource request and reports every outcome by a broadcast whose
 * third argument is "-3". On code 0 each parsed pack goes to postHotResource; codes 1 and 2 map to
 * no_net and service_time_out, and any other code to an error state.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.share.ShareManager;

import java.io.InputStream;
import java.util.ArrayList;

final class HotResourceLoadTask implements Runnable {
	private final int resultCode;
	private HotResourceCallback host;
	private final InputStream stream;

	HotResourceLoadTask(HotResourceCallback host, int resultCode,
			final InputStream stream) {
		super();
		this.host = host;
		this.resultCode = resultCode;
		this.stream = stream;
	}

	@Override
	public final void run() {
		if (this.resultCode == 0) {
			final ArrayList<CommonResource> pack = ShareManager.parsePacks(stream, this.host.manager.context);
			// An empty parse is not an error: it is reported as screen_resource_nomore and nothing
			// is posted.
			if (pack.size() != 0) {
				for (int i = 0; i < pack.size(); i++) {
					ScreenResourceManager.getInstance(this.host.manager.context)
							.postHotResource(pack.get(i));
				}

				this.host.manager.broadcastState("screen_hot _resource_loaded",
						null, "-3");
			} else {
				this.host.manager.broadcastState("screen_resource_nomore", null,
						"-3");
			}
		} else if (this.resultCode == 1) {
			this.host.manager.broadcastState("no_net", null, "-3");
		} else if (this.resultCode == 2) {
			this.host.manager.broadcastState("service_time_out", null, "-3");
		} else {
			this.host.manager.broadcastState("screen_err_hot_resource_loaded",
					null, "-3");
		}
	}
}
