/*
 * Caches the views of one WallpaperGridAdapter row, found once for each inflated row: for each of
 * the three resource slots, a picture, a downloaded icon and a title.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * WallpaperGridAdapter 一行的视图缓存：三个资源的预览图、已下载标记和标题
 */
public final class WallpaperViewHolder {
	public ImageView picture1;
	public ImageView picture2;
	public ImageView picture3;
	public ImageView downloadedIcon1;
	public ImageView downloadedIcon2;
	public ImageView downloadedIcon3;
	public TextView title1;
	public TextView title2;
	public TextView title3;

	WallpaperViewHolder(WallpaperGridAdapter adapter) {
	}
}
