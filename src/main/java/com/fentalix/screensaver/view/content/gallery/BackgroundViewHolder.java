/*
 * Holds the views of one BackgroundGridAdapter row, so they are looked up only once: three
 * background images and their in-use badges.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.widget.ImageView;

/**
 * BackgroundGridAdapter 一行的视图缓存：三张背景图和各自的“使用中”标记
 */
public final class BackgroundViewHolder {
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	public ImageView image1Badge;
	public ImageView image2Badge;
	public ImageView image3Badge;

	BackgroundViewHolder(BackgroundGridAdapter adapter) {
	}
}
