/*
 * Supplies Gallery items by decoding the asset file named by each list entry into a fresh
 * ImageView that fills its cell.
 */
package com.fentalix.da.wrapper.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 积分指南画廊的适配器：每项是一张 assets 里的图片
 */
final class ImageAdapter extends ArrayAdapter<String> {

	ImageAdapter(Context context, int resource, List<String> assetPaths) {
		// resource is handed to ArrayAdapter, but getView builds its own view and never inflates
		// it.
		super(context, resource, assetPaths);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		ImageView imageView = new ImageView(context);
		try {
			// Decoded on every call without caching; a missing asset is logged and leaves the view
			// empty.
			InputStream in = context.getAssets().open(getItem(position));
			imageView.setImageDrawable(new BitmapDrawable(context.getResources(),
					BitmapFactory.decodeStream(in)));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return imageView;
	}
}
