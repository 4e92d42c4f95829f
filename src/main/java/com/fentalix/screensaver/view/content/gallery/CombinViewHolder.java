/*
 * Caches the three preview ImageViews of one CombinGalleryAdapter item, so getView finds them only
 * once.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.widget.ImageView;

/**
 * CombinGalleryAdapter 一项的视图缓存：三个资源的预览图
 */
public final class CombinViewHolder {
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;

	CombinViewHolder(CombinGalleryAdapter adapter) {
	}
}
