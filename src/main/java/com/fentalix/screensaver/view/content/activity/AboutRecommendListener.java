/*
 * Shares a recommendation of this app when clicked. It builds share content from the
 * "software_public" entry and attaches the app icon converted to a bitmap. It then opens the share
 * list with the default share type.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.controler.tools.zip.ShareContentBuilder;
import com.fentalix.screensaver.view.content.gallery.BitmapScaler;
import com.fentalix.tool.ResourceLookup;

/**
 * 推荐应用事件监听器
 *
 */
final class AboutRecommendListener implements View.OnClickListener {

	private AboutProject project;
	private final Context context;
	
	AboutRecommendListener(AboutProject project, Context context) {
		this.project = project;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Context ctx = project;
		// 获取本应用的图标
		Drawable icon = project.getResources().getDrawable(ResourceLookup.getDrawableId(context, "icon"));
		// The builder gets the application context, not the activity.
		ShareContent shareContent = new ShareContentBuilder(ctx.getApplicationContext()).build("software_public", "");
		// The icon Drawable is converted to a Bitmap before it is attached.
		shareContent.setImage(BitmapScaler.toBitmap(icon));
		ShareManager.getInstance(ctx).shareFromList(shareContent, ShareType.DEFAULT, 9);
	}
}
