/*
 * Hands the newest-list response to a NewResourceLoadTask posted on the manager's main-looper
 * handler, so the stream is consumed on the main thread and not in the download callback; progress
 * and completion are ignored.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;

import java.io.InputStream;

//最新下载主题
final class NewResourceCallback implements DownloadCallback {

	final ScreenContentManager manager;

	NewResourceCallback(ScreenContentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(TaskInfo task, int progress) {
	}

	@Override
	public void onData(int resultCode, TaskInfo task, InputStream is) {
		manager.handler.post(new NewResourceLoadTask(this,resultCode, is));
	}

	@Override
	public void onComplete(TaskInfo task) {
	}


}
