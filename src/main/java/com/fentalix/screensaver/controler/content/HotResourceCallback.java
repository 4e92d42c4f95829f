/*
 * Hands the hot-list response to a HotResourceLoadTask posted on the manager's main-looper
 * handler, so the stream is consumed on the main thread and not in the download callback; progress
 * and completion are ignored.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;

import java.io.InputStream;

//最热下载主题
final class HotResourceCallback implements DownloadCallback {

	final ScreenContentManager manager;

	HotResourceCallback(ScreenContentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(TaskInfo task, int progress) {
	}

	@Override
	public void onData(int resultCode, TaskInfo task, InputStream is) {
		manager.handler.post(new HotResourceLoadTask(this, resultCode, is));
	}

	@Override
	public void onComplete(TaskInfo task) {
	}

}
