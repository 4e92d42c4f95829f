/*
 * Receives the downloaded data of one group's resource page and feeds it to the
 * ScreenResourceManager singleton. The task key is read as the group type id. On code 0 each
 * parsed pack is posted to that group and screen_resource_loaded is broadcast, or
 * screen_resource_nomore for an empty page; codes 1 and 2 broadcast no_net and service_time_out,
 * others an error state, each with the type as third argument.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.share.ShareManager;

import java.io.InputStream;
import java.util.ArrayList;

final class ResourceLoadCallback implements DownloadCallback {
	private ScreenContentManager host;

	ResourceLoadCallback(ScreenContentManager host) {
		super();
		this.host = host;
	}

	@Override
	public void onData(final int resultCode, TaskInfo info,
			final InputStream stream) {
		// An EmptyRunnable is posted to the host handler before any parsing, on every result code.
		this.host.handler.post(new EmptyRunnable(this));
		String type = (String) info.key;

		if (resultCode == 0) {
			final ArrayList<CommonResource> pack = ShareManager.parsePacks(
					stream, this.host.context);
			if (pack.size() != 0) {
				for (int i = 0; i < pack.size(); i++) {
					ScreenResourceManager
							.getInstance(this.host.context)
							.postGroupResource(type,
									pack.get(i));
				}

				this.host.broadcastState("screen_resource_loaded", null, type);
			} else {
				this.host.broadcastState("screen_resource_nomore", null, type);
			}
		} else if (resultCode == 1) {
			this.host.broadcastState("no_net", null, type);
		} else if (resultCode == 2) {
			this.host.broadcastState("service_time_out", null, type);
		} else {
			this.host.broadcastState("screen_err_resource_loaded", null, type);
		}
	}

	/**
	 * Progress and completion are ignored; all handling happens in onData.
	 */
	@Override
	public void onProgress(TaskInfo info, int progress) {
	}

	@Override
	public void onComplete(TaskInfo info) {
	}
}
