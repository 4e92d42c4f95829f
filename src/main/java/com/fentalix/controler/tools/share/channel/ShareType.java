/*
 * Holds the fixed channel numbers 1 to 6 and the mutable static switch values that ShareProvider
 * reads to hide and order channels.
 */
package com.fentalix.controler.tools.share.channel;

/**
 * 分享渠道的编号，以及分享配置（cfg_share_sdk.xml）写入的各渠道开关。
 * 开关为 0 时渠道不显示，大于 0 时按数值从小到大排列。
 */
public final class ShareType {

	/**
	 * These numbers are looked up in ShareProvider's CHANNELS table, so a new one needs entries
	 * there as well.
	 */
	public static final int WECHAT_SESSION = 1;
	public static final int WECHAT_TIMELINE = 2;
	public static final int QZONE = 3;
	public static final int TENCENT_WEIBO = 4;
	public static final int SINA_WEIBO = 5;
	public static final int RENREN = 6;
	// 默认渠道：微信好友
	public static final int DEFAULT = WECHAT_SESSION;

	// 由 ShareConfigParser 从配置写入
	public static int weixin;
	public static int qqQzone;
	public static int friends;
	public static int qqMobile;
	public static int blogQq;
	public static int blogSina;

	private ShareType() {
	}
}
