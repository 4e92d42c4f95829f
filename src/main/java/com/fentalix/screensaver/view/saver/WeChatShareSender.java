/*
 * Builds a SendMessageToWX request from ShareContent and sends it through the given IWXAPI. Each
 * public method only chooses the scene and whether the title and text go along with the image.
 */
package com.fentalix.screensaver.view.saver;

import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

/**
 * ShareManager 的微信分享（配置 weixin_register 为 true 时）：通过微信 SDK 发送。
 * sendImage / sendText 发到渠道对应的场景（朋友圈或好友）。
 */
public class WeChatShareSender {

	private final int channelId;

	public WeChatShareSender(int channelId) {
		this.channelId = channelId;
	}

	public void sendSession(IWXAPI api, ShareContent content) {
		send(api, content, SendMessageToWX.Req.WXSceneSession, true);
	}

	public void sendTimeline(IWXAPI api, ShareContent content) {
		send(api, content, SendMessageToWX.Req.WXSceneTimeline, true);
	}

	public void sendFavorite(IWXAPI api, ShareContent content) {
		send(api, content, SendMessageToWX.Req.WXSceneFavorite, true);
	}

	public void sendImage(IWXAPI api, ShareContent content) {
		// When there is an image, only the image is sent; without one, the title and text are sent
		// instead.
		send(api, content, channelScene(), content.getImage() == null);
	}

	public void sendText(IWXAPI api, ShareContent content) {
		send(api, content, channelScene(), true);
	}

	private int channelScene() {
		// Any channel other than WECHAT_TIMELINE goes to a single chat.
		return channelId == ShareType.WECHAT_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
	}

	private void send(IWXAPI api, ShareContent content, int scene, boolean withText) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = scene;
		req.image = content.getImage();
		if (withText) {
			req.title = content.getTitle();
			// The URL is appended after a space when present, so text "Hi" with URL u becomes "Hi
			// u".
			req.text = content.getUrl() == null ? content.getText()
					: content.getText() + " " + content.getUrl();
		}
		api.sendReq(req);
	}
}
