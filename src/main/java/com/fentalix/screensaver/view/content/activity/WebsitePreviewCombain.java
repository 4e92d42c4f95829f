/*
 * Lists content groups, each one added as a WebsiteSection to a LinearLayout. If
 * ScreenContentManager already holds groups, sections are built at once; otherwise a group-list
 * request is sent, and the sections are built when "screen_group_loaded" arrives. A receiver
 * matches each broadcast's "value" extra, a group id, against the section tags. It refreshes that
 * section's gallery adapter or rebinds it with freshly loaded resources. onDestroy recycles the
 * bitmaps still shown in each gallery's child views.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.gallery.CombinViewHolder;
import com.fentalix.screensaver.view.content.view.DetialGallery;
import com.fentalix.screensaver.view.content.view.WebsiteSection;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class WebsitePreviewCombain extends Activity {
	/**
	 * Set to this activity in onCreate. The receiver uses its own context parameter instead, which
	 * shadows this field.
	 */
	private Context context;
	
	LinearLayout combainLayout;
	ProgressBar progressBar;

	/**
	 * Builds one section per group in list order. A group whose cached resources are null or empty
	 * still gets a section, and a wallpaper request is sent for it. When "screen_resource_loaded"
	 * later arrives with that group id, the section is rebound.
	 */
	final void loadGroups() {
		List<ScreenGroup> groups = ScreenContentManager.getInstance(
				WebsitePreviewCombain.this).getGroups();
		
		
		for (int i = 0; i < groups.size(); i++) {
			List list = ScreenContentManager.getInstance(
					WebsitePreviewCombain.this).getGroupResources(groups.get(i));

			if (list == null || list.size() == 0) {
				ScreenContentManager.getInstance(WebsitePreviewCombain.this)
						.requestGroupWallpaper(groups.get(i).getTypeId(), 1, 18);
			}

			WebsiteSection section = new WebsiteSection(
					context, groups.get(i)
							.getTypeName(), String.valueOf(groups.get(i).getTypeId()), list,groups.get(i).getTypeName());

			// The tag is the group's type id as a string, the same form as the "value" extra in
			// broadcasts, which is how findViewWithTag finds the section. The view id is set to
			// the same number.
			section.setTag(String.valueOf(groups.get(i).getTypeId()));
			section.setId(Integer.valueOf(groups.get(i).getTypeId()));
			combainLayout.addView(section);
		}

		// Sent only after the loop, so the handler sees every section already in the layout, and
		// it runs later from the message queue.
		Message message = handler.obtainMessage();
		message.what = 1;

		handler.sendMessage(message);
	}
	
	/**
	 * Built with a reference to this activity.
	 */
	private Handler handler = new WebsitePreviewHandler(this);

	/**
	 * Registered in onCreate for five actions and unregistered in onDestroy. The deleted and
	 * zip-loaded checks are separate ifs, while the last three form one else-if chain.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("screen_resource_deleted")) {
				String groupId = intent.getExtras().getString("value");
				// The section tagged "-3" is refreshed whichever group changed. The section tagged
				// with the group id is refreshed next, so when the id is "-3" that section is
				// notified twice.
				View v_combain = WebsitePreviewCombain.this.combainLayout.findViewWithTag("-3");
				if (v_combain != null) {
					DetialGallery gallery = (DetialGallery) v_combain.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
					if ((gallery != null) && (gallery.getAdapter() != null))
						((ArrayAdapter<?>) gallery.getAdapter()).notifyDataSetChanged();
				}

				View v = WebsitePreviewCombain.this.combainLayout.findViewWithTag(groupId);
				if (v != null) {
					DetialGallery gallery1 = (DetialGallery) v.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
					if ((gallery1 != null) && (gallery1.getAdapter() != null))
						((ArrayAdapter<?>) gallery1.getAdapter()).notifyDataSetChanged();
				}
			}

			if (action.equals("screen_resource_zip_loaded")) {
				String groupId = intent.getExtras().getString("value");
				View v_combain = WebsitePreviewCombain.this.combainLayout.findViewWithTag("-3");
				if (v_combain != null) {
					DetialGallery gallery = (DetialGallery) v_combain.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
					if ((gallery != null) && (gallery.getAdapter() != null))
						((ArrayAdapter<?>) gallery.getAdapter()).notifyDataSetChanged();
				}

				View v = WebsitePreviewCombain.this.combainLayout.findViewWithTag(groupId);
				if (v != null) {
					DetialGallery gallery1 = (DetialGallery) v.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
					if ((gallery1 != null) && (gallery1.getAdapter() != null))
						((ArrayAdapter<?>) gallery1.getAdapter()).notifyDataSetChanged();
				}
			}

			// This answers the requestGroupList call made in onCreate when no groups were cached.
			if (action.equals("screen_group_loaded")) {
				WebsitePreviewCombain.this.loadGroups();
			} else if (action.equals("screen_s_preview_loaded")) {
				String groupId = intent.getExtras().getString("value");
				View v = WebsitePreviewCombain.this.combainLayout.findViewWithTag(groupId);
				if (v != null) {
					DetialGallery gallery = (DetialGallery) v.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
					if ((gallery != null) && (gallery.getAdapter() != null))
						((ArrayAdapter<?>) gallery.getAdapter()).notifyDataSetChanged();
				}
			}
			else if ((action.equals("screen_resource_loaded"))) {
				// The cast relies on the tagged view being a WebsiteSection, as loadGroups
				// creates. Its gallery is rebound with the resources loadGroup returns for that
				// id.
				View v = WebsitePreviewCombain.this.combainLayout.findViewWithTag(intent.getExtras().getString("value"));
				if (v != null)
					((WebsiteSection)v).bindGallery(v, ScreenContentManager.getInstance(context).loadGroup(intent.getExtras().getString("value")), intent.getExtras().getString("value"));
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_linearlayout_combain_website"));
		
		// The receiver is registered before combainLayout is looked up. Broadcasts reach it on the
		// main thread only after onCreate returns, and by then the field is set.
		context = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_resource_deleted");
		filter.addAction("screen_group_loaded");
		filter.addAction("screen_s_preview_loaded");
		filter.addAction("screen_resource_loaded");
		filter.addAction("screen_resource_zip_loaded");

		registerReceiver(receiver, filter);
		
		combainLayout = (LinearLayout) findViewById(ResourceLookup.getViewId(this, "acticity_combain_website"));
		
		progressBar = (ProgressBar) findViewById(ResourceLookup.getViewId(context, "content_combain_progress_wait_loadweb"));
		
		// With groups already cached, sections are built now; otherwise building waits for
		// "screen_group_loaded".
		if (ScreenContentManager.getInstance(WebsitePreviewCombain.this)
				.getGroups().size() != 0) {
			loadGroups();
		} else {
			ScreenContentManager.getInstance(WebsitePreviewCombain.this)
					.requestGroupList();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(receiver);
		
		// Only children currently attached to each gallery are reached, so bitmaps of items that
		// are not attached are left alone. Unregistering first stops further refresh broadcasts to
		// this activity.
		if(combainLayout != null)
		{
			for (int i = 0; i < combainLayout.getChildCount(); i++) 
			{
				View child = combainLayout.getChildAt(i);
				
				if(child != null)
				{
					Gallery gallery = (Gallery) child.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
					
					if(gallery != null)
					{
						for(int j = 0; j < gallery.getChildCount(); j++)
						{
							if(gallery.getChildAt(j) != null)
							{
								// Each gallery child is expected to carry a CombinViewHolder as
								// its tag, and each non-null drawable to be a BitmapDrawable.
								ImageView image1 = ((CombinViewHolder) gallery.getChildAt(j).getTag()).image1;
								
								if(image1 != null)
								{
									if(image1.getDrawable() != null)
									{
										Bitmap bitmap1 = ((BitmapDrawable)image1.getDrawable()).getBitmap();
										// A bitmap that is already recycled is skipped, so none is
										// recycled twice.
										if(bitmap1 != null && !bitmap1.isRecycled())
										{
											bitmap1.recycle();
										}
									}
								}
								
								ImageView image2 = ((CombinViewHolder) gallery.getChildAt(j).getTag()).image2;
								
								if(image2 != null)
								{
									if(image2.getDrawable() != null)
									{
										Bitmap bitmap2 = ((BitmapDrawable)image2.getDrawable()).getBitmap();
										if(bitmap2 != null && !bitmap2.isRecycled())
										{
											bitmap2.recycle();
										}
									}
								}
								
								ImageView image3 = ((CombinViewHolder) gallery.getChildAt(j).getTag()).image3;
								
								if(image3 != null)
								{
									if(image3.getDrawable() != null)
									{
										Bitmap bitmap3 = ((BitmapDrawable)image3.getDrawable()).getBitmap();
										if(bitmap3 != null && !bitmap3.isRecycled())
										{
											bitmap3.recycle();
										}
									}
								}
							}
						}
					
					}
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Paired with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		TCAgent.onResume(this);
	}
}
