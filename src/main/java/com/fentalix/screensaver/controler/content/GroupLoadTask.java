/*
 * Handles the result of a group list request. Code 0 parses the stream into groups, stores them on
 * the ScreenResourceManager singleton and broadcasts screen_group_loaded. Code 1 broadcasts no_net
 * and code 2 service_time_out, both with "-5" as second argument, and any other code broadcasts
 * screen_err_group_loaded.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.share.ShareManager;

import java.io.InputStream;
import java.util.ArrayList;

final class GroupLoadTask implements Runnable {
	private final int resultCode;
	private GroupListCallback host;
	private final InputStream stream;

	GroupLoadTask(GroupListCallback host, int resultCode,
			final InputStream stream) {
		super();
		this.host = host;
		this.resultCode = resultCode;
		this.stream = stream;
	}

	@Override
	public final void run() {
		if (this.resultCode == 0) {
			ArrayList<ScreenGroup> group = ShareManager.parseGroups(stream);
			ScreenResourceManager.getInstance(this.host.owner.context).setGroups(group);

			this.host.owner.broadcastState("screen_group_loaded", null, null);
		} else if (this.resultCode == 1) {
			this.host.owner.broadcastState("no_net", "-5", null);
		} else if (this.resultCode == 2) {
			this.host.owner.broadcastState("service_time_out", "-5", null);
		} else {
			this.host.owner.broadcastState("screen_err_group_loaded", null, null);
		}
	}
}
