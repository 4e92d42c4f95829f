/*
 * Builds the share-channel list from the config switches in ShareType and sends share content
 * straight to a channel's app with an ACTION_SEND intent, without the WeChat SDK. The three
 * parallel arrays work as one table: indexOf maps a channel number to its slot, and that slot
 * picks the label for getShareItems and the package for send. getChannelIds drives getShareItems,
 * whose DialogState rows carry the channel number back into the send methods. send turns a bitmap
 * into a cache file through imageUri, targets the channel's package, and falls back to a system
 * chooser when that app is missing.
 */
package com.fentalix.controler.tools.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.tool.ResourceLookup;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享渠道列表（按配置开关排序）和不经 SDK 的分享：把内容用 ACTION_SEND 交给渠道的应用。
 */
public class ShareProvider {

	// 渠道、显示名称、应用包名
	private static final int[] CHANNELS = { ShareType.WECHAT_SESSION, ShareType.WECHAT_TIMELINE,
			ShareType.QZONE, ShareType.TENCENT_WEIBO, ShareType.SINA_WEIBO, ShareType.RENREN };
	/**
	 * Entry i of LABELS and PACKAGES belongs to CHANNELS[i], so the three arrays must keep the
	 * same length and order.
	 */
	private static final String[] LABELS = { "微信好友", "微信朋友圈", "QQ空间", "腾讯微博", "新浪微博", "人人网" };
	private static final String[] PACKAGES = { "com.tencent.mm", "com.tencent.mm", "com.qzone",
			"com.tencent.WBlog", "com.sina.weibo", "com.renren.mobile.android" };

	private final Context context;

	private ShareProvider(Context context) {
		this.context = context;
	}

	// 不经微信 SDK 发送，所以 IWXAPI 不保留
	public static ShareProvider create(Context context, IWXAPI api) {
		return new ShareProvider(context);
	}

	/**
	 * Reads the config switch for a channel; RENREN and any unknown number give 0, which
	 * getChannelIds treats as hidden.
	 */
	private static int flagOf(int channelId) {
		switch (channelId) {
		case ShareType.WECHAT_SESSION:
			return ShareType.weixin;
		case ShareType.WECHAT_TIMELINE:
			return ShareType.friends;
		case ShareType.QZONE:
			return ShareType.qqQzone;
		case ShareType.TENCENT_WEIBO:
			return ShareType.blogQq;
		case ShareType.SINA_WEIBO:
			return ShareType.blogSina;
		}
		// 人人网没有配置项
		return 0;
	}

	/**
	 * 开关大于 0 的渠道，按开关值从小到大。
	 */
	public List<Integer> getChannelIds() {
		List<Integer> ids = new ArrayList<Integer>();
		// Insertion sort on switch value: each channel goes after every entry whose switch is less
		// than or equal to its own, so ties keep CHANNELS order. Example: weixin=2, friends=1,
		// qqQzone=2 and the others 0 gives [WECHAT_TIMELINE, WECHAT_SESSION, QZONE].
		for (int channel : CHANNELS) {
			int flag = flagOf(channel);
			if (flag <= 0) {
				continue;
			}
			int i = 0;
			while (i < ids.size() && flagOf(ids.get(i)) <= flag) {
				i++;
			}
			ids.add(i, channel);
		}
		return ids;
	}

	/**
	 * Returns a raw List of DialogState rows, one per visible channel in getChannelIds order, each
	 * enabled and tagged with its channel number.
	 */
	public List getShareItems() {
		List<DialogState> items = new ArrayList<DialogState>();
		for (Integer id : getChannelIds()) {
			DialogState item = new DialogState(this, LABELS[indexOf(id)]);
			item.channelId = id;
			item.enabled = true;
			items.add(item);
		}
		return items;
	}

	/**
	 * Linear search of CHANNELS giving -1 when the number is absent; callers pass only numbers
	 * from CHANNELS, since -1 indexes no slot of LABELS or PACKAGES.
	 */
	private static int indexOf(int channelId) {
		for (int i = 0; i < CHANNELS.length; i++) {
			if (CHANNELS[i] == channelId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Session, timeline, favorite and text sends all attach the title and text next to any image;
	 * the channel must be one listed in CHANNELS.
	 */
	public void sendSession(int channelId, ShareContent content) {
		send(channelId, content, true);
	}

	public void sendTimeline(int channelId, ShareContent content) {
		send(channelId, content, true);
	}

	public void sendFavorite(int channelId, ShareContent content) {
		send(channelId, content, true);
	}

	// 只发图片（没有图片时发文字）
	public void sendImage(int channelId, ShareContent content) {
		send(channelId, content, false);
	}

	public void sendText(int channelId, ShareContent content) {
		send(channelId, content, true);
	}

	private void send(int channelId, ShareContent content, boolean withText) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		Uri image = imageUri(content);
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, image);
		} else {
			intent.setType("text/plain");
		}
		if (withText || image == null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
			// The link is appended after one space: text "Look" and url U give "Look U"; with a
			// null url only the text goes out.
			intent.putExtra(Intent.EXTRA_TEXT, content.getUrl() == null ? content.getText()
					: content.getText() + " " + content.getUrl());
		}
		intent.setPackage(PACKAGES[indexOf(channelId)]);
		// NEW_TASK lets the intent start from a non-activity context such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有安装该渠道的应用时由用户选择
			intent.setPackage(null);
			// Clearing the package offers the same intent to every app that handles ACTION_SEND,
			// under the enjoy_project_title string; the chooser intent needs its own NEW_TASK
			// flag.
			context.startActivity(Intent.createChooser(intent,
					context.getString(ResourceLookup.getStringId(context, "enjoy_project_title")))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	// 位图先写到缓存目录，别的应用才能读取
	private Uri imageUri(ShareContent content) {
		// A bitmap wins over imageUrl. It is written as JPEG at quality 90 to one share.jpg in the
		// external cache, or the internal cache when external is absent, so each share overwrites
		// the last. On IOException the code falls through to imageUrl, parsed as is; the result is
		// null when neither exists.
		if (content.getImage() != null) {
			File dir = context.getExternalCacheDir();
			if (dir == null) {
				dir = context.getCacheDir();
			}
			File file = new File(dir, "share.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				content.getImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				return Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content.getImageUrl() == null ? null : Uri.parse(content.getImageUrl());
	}
}
