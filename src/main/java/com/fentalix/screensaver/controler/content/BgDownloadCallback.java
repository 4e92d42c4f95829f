/*
 * Reports the outcome of a background-image download. It reads the BgResource stored as the task
 * key, updates its download status, and broadcasts a state through the manager with the resource
 * name as the id.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;

import java.io.InputStream;

final class BgDownloadCallback implements DownloadCallback {

	private ScreenContentManager manager;

	BgDownloadCallback(ScreenContentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(TaskInfo task, int progress) {
	}

	@Override
	public void onData(int resultCode, TaskInfo task, InputStream is) {
		// The task key must be a BgResource; any other key type throws ClassCastException here.
		BgResource bgResource = (BgResource) task.key;

		// Only code 0 counts as success; every other code broadcasts the same error action.
		if (resultCode == 0) {
			bgResource.setDownloadStatus("downloaded");
			manager.broadcastState("screen_bg_loaded", bgResource.getName(), null);
		} else {
			manager.broadcastState("screen_err_bg_loaded", bgResource.getName(), null);
		}
	}

	@Override
	public void onComplete(TaskInfo tasks) {
		BgResource bgResource = (BgResource) tasks.key;
		bgResource.setDownloadStatus("downloading");
		manager.broadcastState("screen_bg_load_start", bgResource.getName(), null);
	}

}
