/*
 * Carries one share's key, text, title, link and an optional image, given either as a bitmap or as
 * an image address; every field is null until set. ShareProvider prefers the bitmap over imageUrl
 * and appends url to text.
 */
package com.fentalix.controler.tools.share.content;

import android.graphics.Bitmap;

/**
 * 一次分享的内容。key 是"不再显示"开关在 see 配置中的键。
 */
public class ShareContent {

	private String key;
	private String text;
	private String imageUrl;
	private Bitmap image;
	private String url;
	private String title;
	private String describe;

	public ShareContent() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// 对话框中替换配置描述的文字
	public String getContent() {
		// Returns the value stored by setDescribe.
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
