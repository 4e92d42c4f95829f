/*
 * One section row: a header showing the name, above a Gallery whose items each hold three
 * resources grouped by CombinGalleryAdapter. Tapping the header opens LSActivity with the title
 * and type. Tapping a gallery item uses the last touch x to pick one of three columns and opens
 * SPDetailActivity at centerIndex*3+column; in the last item, a "more" cell can open the list
 * instead. The context must be an Activity, because the width is read from its window manager.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.activity.LSActivity;
import com.fentalix.screensaver.view.content.activity.SPDetailActivity;
import com.fentalix.screensaver.view.content.gallery.CombinGalleryAdapter;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public final class WebsiteSection extends LinearLayout implements View.OnClickListener ,View.OnTouchListener,AdapterView.OnItemClickListener{	
	/**
	 * 标题栏布局，点击打开资源列表
	 */
	private RelativeLayout headerLayout ;
	
	/**
	 * 该资源的类型
	 */
	private  String resourceType;
	
	private  String title;
	
	/**
	 * 存储组合资源gallery所满足的宽度
	 */
	private int galleryWidth ;
	
	private Context context;
	
	public WebsiteSection(Context context,String name,String type,List resources,String title) {
		super(context);
		this.context = context;
		
		Activity act = (Activity) this.context;
		
		// The column width is based on this value, not on the gallery's measured width; a
		// 1080-pixel screen gives 978.
		galleryWidth = act.getWindowManager().getDefaultDisplay().getWidth()*29/32;
		
		View view = LayoutInflater.from(this.context).inflate(ResourceLookup.getLayoutId(this.context,"layout_website_horizontalscroll"), null);
		this.title = title;
		((TextView)view.findViewById(ResourceLookup.getId(this.context,"layout_website_item_title"))).setText("•"+name);
		
		headerLayout = (RelativeLayout)view.findViewById(ResourceLookup.getId(this.context,"layout_item_horscroll_top")) ;
		headerLayout.setOnClickListener(this);

		/**
		 * 资源的类型
		 */
		this.resourceType = type;
		
		Gallery gallery = (Gallery)view.findViewById(ResourceLookup.getId(this.context,"content_combain_layout_gallery")) ;
		// With no resources, the gallery gets no adapter or item listener; bindGallery can attach
		// them later.
		if( resources!= null && resources.size()!= 0){
			List groups = CombinGalleryAdapter.groupResources(resources);
			CombinGalleryAdapter combinGalleryAdapter = new CombinGalleryAdapter(this.context,0,groups);
			gallery.setAdapter(combinGalleryAdapter);
			gallery.setOnItemClickListener(this);
		}
		gallery.setOnTouchListener(this);
		// The gallery height is 5/9 of galleryWidth: 978 gives 543.
		gallery.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,galleryWidth*5/9));
		addView(view);
	}
	
	/**
	 * 打开ListScreen
	 */
	private void openListScreen(){
		Intent intent = new Intent(context, LSActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.resource.name", title);
		bundle.putString("com.resource.type", resourceType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 打开DetailScreen
	 * @param position  点击gallery子项的位置
	 */
	 private void openDetailScreen(int position){
		Intent intent = new Intent(context, SPDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.resource.type", resourceType);
		bundle.putInt("com.resource.position", position);
		bundle.putString("com.open.target", "network_display");
		intent.putExtras(bundle);
		context.startActivity(intent);
	 }
	 
	 /**
	  * If the gallery already has an adapter, it is only told to refresh, and the resources and
	  * type passed in are ignored.
	  */
	 public final void bindGallery(View view, List resources,String type){
		Gallery gallery = (Gallery)view.findViewById(ResourceLookup.getId(context,"content_combain_layout_gallery")) ;
		
		if (gallery.getAdapter() != null) {
			((ArrayAdapter)gallery.getAdapter()).notifyDataSetChanged();
			return ;
		}
		
		List groups = CombinGalleryAdapter.groupResources(resources);
		
		this.resourceType = type;
		
		CombinGalleryAdapter combinGalleryAdapter = new CombinGalleryAdapter(context,0,groups);
		gallery.setAdapter(combinGalleryAdapter);
		//获取触点坐标信息
		gallery.setOnTouchListener(this);
		gallery.setOnItemClickListener(this);
	}
	
	@Override
	public final void onClick(View item) {
			if(item == headerLayout){
				openListScreen();
			}
	}
	 /**
	  * touch的x轴上的最终坐标信息
	  */
	private int touchX;
	
	@Override
	public final void onItemClick(AdapterView parent, View item, int centerIndex, long id) {
		int horizontalIndex =0 ;
		// With galleryWidth 978, the third is 326: x below 326 gives column 0, x above 652 gives
		// column 2, and the rest gives column 1.
		if(touchX < galleryWidth/3){
			horizontalIndex = 0;
		} else if(touchX > (galleryWidth/3)<<1){
			horizontalIndex = 2;
		} else {
			horizontalIndex = 1;
		}
		// In the last item, a visible "more" cell changes the mapping. Column 0 opens detail at
		// centerIndex*3, column 1 opens the list, and column 2 does nothing. Without that cell,
		// columns 0 and 1 open detail and column 2 opens the list.
		if (centerIndex + 1 == parent.getCount()) {
			if(item.findViewById(ResourceLookup.getId(context,"content_combain_gallery_relativelayout_more")).getVisibility() == View.VISIBLE) {
				if (horizontalIndex == 0) {
					openDetailScreen(centerIndex*3);
				} else if (horizontalIndex == 1) {
					openListScreen();
				}
			} else {
				if (horizontalIndex != 2) {
					openDetailScreen(centerIndex*3+horizontalIndex);
				} else {
					openListScreen();
				}
			}
		} else {
			// For example, item 2, column 1 opens detail at position 7.
			openDetailScreen(centerIndex*3+horizontalIndex);
		}
	}
	
	public final boolean onTouch(View gallery, MotionEvent event) {
		// Returning false lets the gallery still scroll and report the click; onItemClick reads
		// this value.
		touchX = (int) event.getX();
		return false;
	}
}
