// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory): the handle
// it makes registers the app id and keeps it, and delivers a share request to the WeChat app
// (com.tencent.mm) as the system's ACTION_SEND, the scene riding along as the extra "scene".
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		final Context appContext = context.getApplicationContext();
		return new IWXAPI() {
			private String registered;

			public boolean registerApp(String id) {
				registered = id;
				return registered != null;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				if (registered == null) {
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage("com.tencent.mm");
				intent.putExtra("scene", req.scene);
				intent.putExtra(Intent.EXTRA_SUBJECT, req.title);
				intent.putExtra(Intent.EXTRA_TEXT, req.text);
				intent.setType("text/plain");
				try {
					if (req.image != null) {
						File dir = appContext.getExternalCacheDir();
						File file = new File(dir != null ? dir : appContext.getCacheDir(), "wx_share.jpg");
						FileOutputStream out = new FileOutputStream(file);
						req.image.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
					return true;
				} catch (IOException e) {
					return false;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
