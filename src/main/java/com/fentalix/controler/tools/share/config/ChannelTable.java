/*
 * Plain holder for share settings filled by a parser, where several getters are named differently
 * from their setters. The pairs are: setPackageName feeds getInstallPackage, setFollow feeds
 * getUpdateUrl, setIcon feeds getTitleIcon, setWaterMark feeds getLogo, setTitleLayoutVisible
 * feeds isTitleVisible, setWeixinRegister feeds isWxEnabled, and setDescribe feeds getDescription.
 */
package com.fentalix.controler.tools.share.config;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享配置（assets/cfg_share_sdk.xml），由 ShareConfigParser 填写。
 */
public class ChannelTable {

	private String appId;
	private String packageName;
	private String follow;
	/**
	 * Starts empty rather than null, so getTitle returns non-null text unless setTitle(null) is
	 * called.
	 */
	private String title = "";
	private Drawable icon;
	private Drawable waterMark;
	private boolean titleLayoutVisible;
	private boolean weixinRegister;
	private String describe;
	// 市场槽位(1-9) => 权重
	private Map<Integer, Integer> publishHotPriority = new HashMap<Integer, Integer>();
	/**
	 * The getters hand out these maps themselves, so a caller's changes alter the table;
	 * setPublishHotPriority feeds getPrimaryMarkets and setGivePraisePriority feeds
	 * getFallbackMarkets.
	 */
	private Map<Integer, Integer> givePraisePriority = new HashMap<Integer, Integer>();

	public ChannelTable() {
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getInstallPackage() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUpdateUrl() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getTitleIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getLogo() {
		return waterMark;
	}

	public void setWaterMark(Drawable waterMark) {
		this.waterMark = waterMark;
	}

	public boolean isTitleVisible() {
		return titleLayoutVisible;
	}

	public void setTitleLayoutVisible(boolean titleLayoutVisible) {
		this.titleLayoutVisible = titleLayoutVisible;
	}

	public boolean isWxEnabled() {
		return weixinRegister;
	}

	public void setWeixinRegister(boolean weixinRegister) {
		this.weixinRegister = weixinRegister;
	}

	public String getDescription() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public Map<Integer, Integer> getPrimaryMarkets() {
		return publishHotPriority;
	}

	public void setPublishHotPriority(Map<Integer, Integer> map) {
		// Stores the given map itself, not a copy; passing null makes getPrimaryMarkets return
		// null.
		this.publishHotPriority = map;
	}

	public Map<Integer, Integer> getFallbackMarkets() {
		return givePraisePriority;
	}

	public void setGivePraisePriority(Map<Integer, Integer> map) {
		this.givePraisePriority = map;
	}
}
