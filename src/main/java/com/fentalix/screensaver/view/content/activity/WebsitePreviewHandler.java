/*
 * Swaps the website preview's progress bar for its content when message 1 arrives; other message
 * codes are ignored.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 网站镜像预览handler类
 *
 */
final class WebsitePreviewHandler extends Handler {

	/**
	 * The layout and progress bar are read straight from this object's fields.
	 */
	private WebsitePreviewCombain combain;

	WebsitePreviewHandler(WebsitePreviewCombain combain) {
		this.combain = combain;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 显示内容，隐藏进度条
			combain.combainLayout.setVisibility(View.VISIBLE);
			combain.progressBar.setVisibility(View.GONE);
		}
	}
}
