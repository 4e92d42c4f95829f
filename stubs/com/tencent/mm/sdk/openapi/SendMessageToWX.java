// Stand-in for the WeChat SDK's share request (com.tencent.mm.sdk.openapi.SendMessageToWX):
// written from the app's sender, with the fields it fills.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static final class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public static final int WXSceneFavorite = 2;

		public int scene;
		public String title;
		public String text;
		public Bitmap image;
	}
}
