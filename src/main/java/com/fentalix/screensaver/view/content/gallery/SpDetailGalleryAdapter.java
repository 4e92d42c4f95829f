/*
 * Supplies full-screen Gallery pages, one for each CommonResource. getView inflates or reuses a
 * page and keeps its ImageView in a BitmapScaler that serves as the view holder. It then sets the
 * bitmap that ScreenContentManager returns for the screen size.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

/**
 * 详情页的大图 Gallery：每一项是一个资源的大预览图；还没有大图时先显示缩略图，下载完成后刷新
 */
public final class SpDetailGalleryAdapter extends ArrayAdapter {
	private int screenWidth;
	private int screenHeight;

	public SpDetailGalleryAdapter(Context context, int resource, List<CommonResource> resources) {
		// The resource id argument is ignored, because getView inflates its own layout.
		super(context, 0, resources);
		// The screen size is read once here and passed as the requested bitmap size on every
		// getView call; this needs an Activity context.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BitmapScaler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					ResourceLookup.getLayoutId(getContext(), "layout_spdetail_gallery_item"), null);
			holder = new BitmapScaler(this);
			holder.imageView = (ImageView) convertView.findViewById(ResourceLookup.getViewId(getContext(), "spdetail_gallery_item_img"));
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			convertView.setTag(holder);
		} else {
			holder = (BitmapScaler) convertView.getTag();
		}
		// The bitmap is set on every call, reused views included, so a recycled page never keeps
		// the previous resource's image.
		holder.imageView.setImageBitmap(ScreenContentManager.getInstance(getContext())
				.loadBigPreviewBitmap((CommonResource) getItem(position), screenWidth, screenHeight));
		return convertView;
	}
}
