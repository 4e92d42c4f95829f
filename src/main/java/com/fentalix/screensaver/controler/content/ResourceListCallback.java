/*
 * Handles the background-image list response. On success it parses the stream into BgResource
 * objects, stores each in ScreenResourceManager and broadcasts whether any arrived. Otherwise it
 * maps the result code to a network, timeout or generic error broadcast. Every broadcast carries
 * no id and the value "-7".
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.share.ShareManager;

import java.io.InputStream;
import java.util.ArrayList;

final class ResourceListCallback implements DownloadCallback {

	private ScreenContentManager manager;

	ResourceListCallback(ScreenContentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(TaskInfo task, int progress) {
	}

	@Override
	public void onData(int resultCode, TaskInfo task, InputStream is) {
		if (resultCode == 0) {
			// Parsing runs directly inside onData, unlike the hot and new list callbacks, which
			// post to the handler.
			ArrayList newResourceLists = ShareManager.parseBgResources(is,
					manager.context);
			// 是否返回正确数据
			if (newResourceLists.size() != 0) {
				for (int i = 0; i < newResourceLists.size(); i++) {
					ScreenResourceManager.getInstance(manager.context)
							.postBgResource((BgResource) newResourceLists.get(i));
				}
				manager.broadcastState("screen_bg_data_loaded", null, "-7");
			} else {
				manager.broadcastState("screen_resource_nomore", null, "-7");
			}
		} else if (resultCode == 1) {
			// Code 1 means no network and code 2 a service timeout; any other nonzero code is
			// reported as a generic error.
			manager.broadcastState("no_net", null, "-7");
		} else if (resultCode == 2) {
			manager.broadcastState("service_time_out", null, "-7");
		} else {
			manager.broadcastState("screen_err_bg_data_loaded", null, "-7");
		}
	}

	@Override
	public void onComplete(TaskInfo tasks) {
	}
}
