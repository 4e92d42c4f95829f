/*
 * Shows one CommonResource per grid cell, with its title and a preview image. getView inflates the
 * cell and caches its views in a ResourceViewHolder on first use. On every call it sets the title
 * and loads a bitmap through ScreenContentManager at one third of the screen size given to the
 * constructor. When no small bitmap comes back, it falls back to the big preview.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public final class ResourceGridAdapter extends ArrayAdapter {
	private Context context;
	private int screenWidth;
	private int screenHeight;

	/**
	 * screenWidth and screenHeight come from the caller, so the context need not be an Activity
	 * here.
	 */
	public ResourceGridAdapter(Context context, List<CommonResource> resources, int screenWidth, int screenHeight) {
		super(context, 0, resources);
		this.context = context;
		this.screenWidth=screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ResourceViewHolder resouceViewHolder = null;
		CommonResource resource = (CommonResource) getItem(position);
		// A new cell's height is five ninths of screenWidth - 40: a 1080-wide screen gives 577.
		if (convertView == null) {
			resouceViewHolder = new ResourceViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_gridview_item"), null);
			resouceViewHolder.title = (TextView) convertView.findViewById(ResourceLookup.getViewId(context, "ItemText"));
			resouceViewHolder.image = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "ItemImage"));
			// 设置这个item的高度
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (this.screenWidth - 40) * 5 / 9));
			convertView.setTag(resouceViewHolder);
		} else {
			resouceViewHolder = (ResourceViewHolder) convertView.getTag();
		}

		{
			// The image params are reset to fill the cell on every call, not only when the view is
			// created.
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			resouceViewHolder.image.setLayoutParams(imageParams);
			resouceViewHolder.title.setText(resource.getResourceTitle());
			// The target size is a third of each screen side, for example 360 x 640 for 1080 x
			// 1920.
			Bitmap image = ScreenContentManager.getInstance(context).loadSmallBitmap(resource, this.screenWidth/3, this.screenHeight/3);			
			// If the small bitmap is missing, the big preview is loaded at the same target size;
			// if that is null too, setImageBitmap clears the image.
			if (image == null) {
				image = ScreenContentManager.getInstance(context).loadBigPreviewBitmap(resource, this.screenWidth/3, this.screenHeight/3);
			}
			resouceViewHolder.image.setImageBitmap(image);
		}

		return convertView;
	}

}
