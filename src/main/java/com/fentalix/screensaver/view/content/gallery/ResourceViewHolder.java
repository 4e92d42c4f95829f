package com.fentalix.screensaver.view.content.gallery;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ResourceGridAdapter 一格的视图缓存：标题和预览图
 */
public final class ResourceViewHolder {
	public TextView title;
	public ImageView image;

	/**
	 * The adapter argument is not stored; title and image start null.
	 */
	ResourceViewHolder(ResourceGridAdapter adapter) {
	}
}
