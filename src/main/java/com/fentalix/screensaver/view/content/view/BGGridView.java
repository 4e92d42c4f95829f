/*
 * Hosts the background picker list inside a full-size hint layout. With a network it shows a paged
 * online list, and without one it shows the list of kept backgrounds. ScreenContentManager holds
 * the data: loadResources either requests the first page or builds the view from cached data.
 * refreshResources builds the view on its first call. After that, it compares the top-resource
 * count with totalCount to tell whether a page was added. A touch listener records the x position,
 * and onItemClick turns it into one of three cells per row. Scrolling to the bottom asks for page
 * pageIndex+1 of 18 items, and the isLoading flag keeps requests from overlapping.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.gallery.BackgroundGridAdapter;
import com.fentalix.screensaver.view.content.gallery.BackgroundViewHolder;
import com.fentalix.tool.ResourceLookup;

/**
 * 定义自己的GridView
 * 重写了onScrollStateChanged()方法实现了滚动到了最底部的时候自动进行资源的刷新
 */
public class BGGridView extends LinearLayout implements View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * 提示控件
	 */
	private ToastHelper toastHelper ;
	/**
	 * 加载布局资源的对象
	 */
	private View hintView ;
	
	/**
	 * 滑动到列表底部时用来显示正在加载中
	 */
	private View footerView ;
	
	/**
	 * 要显示的页码
	 */
	private int pageIndex = 1 ;
	
	/**
	 * 正在加载中状态的标志位
	 */
	private boolean isLoading = false;
	
	/**
	 * This is whichever list is currently shown. It is null until showOnlineView or
	 * showOfflineView runs, and refreshResources relies on that null to decide whether to build a
	 * view.
	 */
	private ListView listView ;
	private Context context ;
	/**
	 * Each show method replaces the adapter, so it always wraps the list the visible ListView
	 * uses.
	 */
	public ArrayAdapter adapter ;
	
	/**
	 * Holds the size of the top-resource list at the last successful load; it starts at 0, so the
	 * first refresh after the online view exists counts as a success.
	 */
	private int totalCount = 0 ;
	
	public BGGridView(Context context,AttributeSet set) {
		super(context, set);
		
		this.context = context ;
		toastHelper = new ToastHelper();

		// Both the online and offline layouts live in this one inflated view; the two show methods
		// only switch which of them is visible.
		hintView = LayoutInflater.from(this.context).inflate(ResourceLookup.getLayoutId(this.context,"layout_single_middle_hind"), null) ;
		addView(hintView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) ;
	}
	
	/**
	 * 处理加载资源结果
	 */
	private void onLoadResult(boolean isSuccess){
		// A failed result leaves isLoading true, which blocks further page requests from
		// onScrollStateChanged after a page added nothing; the footer is removed as well.
		if(isSuccess){
			isLoading = false;
			adapter.notifyDataSetChanged();
			totalCount = ScreenContentManager.getInstance(context).getTopResources().size() ;
		} else {
			isLoading = true;
			listView.removeFooterView(footerView);
			toastHelper.showToast(context, getResources().getString(ResourceLookup.getStringId(context,"toast_resource_hasnot_resource")));
		}
	}
	
	/**
	 * 显示离线状态下资源列表页
	 */
	private void showOfflineView(){
		LinearLayout onLinelayout = (LinearLayout) hintView.findViewById(ResourceLookup.getId(context,"bgs_website_open_layout")) ;
		LinearLayout offLinelayout = (LinearLayout) hintView.findViewById(ResourceLookup.getId(context,"bgs_website_closed_layout")) ;
		onLinelayout.setVisibility(View.GONE);
		offLinelayout.setVisibility(View.VISIBLE);	
		
		//隐藏进度条
		ProgressBar progressBar = (ProgressBar)findViewById(ResourceLookup.getId(context,"bgs_progress_wait_for_background"));
		progressBar.setVisibility(GONE);
		
		// The offline list is backed by the kept background resources, not the top list, and it
		// gets no footer.
		adapter = new BackgroundGridAdapter(context, 0, ScreenContentManager.getInstance(context).getBgResources());
		listView = (ListView)offLinelayout.findViewById(ResourceLookup.getId(context,"bgs_gridview_web_closed")) ;
		listView.setPadding(10,0,10,10) ;
		listView.setOnTouchListener(this) ;
		listView.setOnScrollListener(this);
		// A fully transparent selector, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		// The tag is false for the offline list; recycleImages and onScrollStateChanged cast it to
		// Boolean, so every list built here must set it.
		listView.setTag(false);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this) ;
	}
	
	/**
	 * 显示联网下的资源列表
	 */
	private void showOnlineView(){
		LinearLayout onLinelayout = (LinearLayout) hintView.findViewById(ResourceLookup.getId(context,"bgs_website_open_layout")) ;
		LinearLayout offLinelayout = (LinearLayout) hintView.findViewById(ResourceLookup.getId(context,"bgs_website_closed_layout")) ;
		onLinelayout.setVisibility(View.VISIBLE);
		offLinelayout.setVisibility(View.GONE);
		
		listView = (ListView)findViewById(ResourceLookup.getId(context,"bgs_pull_refresh_grid_image")) ;
		listView.setOnTouchListener(this) ;
		listView.setOnScrollListener(this);
		
		listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		footerView = LayoutInflater.from(getContext()).inflate(ResourceLookup.getLayoutId(getContext(),"layout_footerview"), null);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
	    
		adapter = new BackgroundGridAdapter(context, 0, ScreenContentManager.getInstance(context).getTopResources()) ;
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
		alphaAnimation.setDuration(500);
		listView.startAnimation(alphaAnimation);
		
		listView.setAdapter(adapter);
		
		//隐藏进度条
		ProgressBar progressBar = (ProgressBar)findViewById(ResourceLookup.getId(context,"bgs_progress_wait_for_background"));
		progressBar.setVisibility(GONE);
		
		listView.setOnItemClickListener(this) ;
		listView.setTag(true);
		
		//设置已经读取了的资源页的页码
		if(ScreenContentManager.getInstance(context).getTopResources() == null){
			pageIndex =1 ;
		}else{
			// The last page already cached, at 18 items a page (18 cached items give 1); scrolling
			// asks for the one after it.
			pageIndex = (ScreenContentManager.getInstance(context).getTopResources().size() + 17) / 18 ;
		}
	}
	
	/**
	 * 获取网络状态
	 */
	private boolean isNetworkAvailable(){
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
		NetworkInfo infor = manager.getActiveNetworkInfo() ;
		return infor != null ? infor.isAvailable() : false ;
	}
	/**
	 * 加载资源列表
	 */
	public final void loadResources() {
		// No view is built when a request is sent; a later refreshResources builds it, because
		// listView is still null at that point.
		if(!isNetworkAvailable()){
			// With no network, an empty background list triggers a sync and no view is built yet;
			// otherwise the offline list is shown.
			if(ScreenContentManager.getInstance(context).getBgResources() == null 
					|| ScreenContentManager.getInstance(context).getBgResources().size() == 0){
				ScreenContentManager.getInstance(context).syncResources();
			}
			else{
				showOfflineView();
			}
		} else {
			if(ScreenContentManager.getInstance(context).getTopResources() == null 
					|| ScreenContentManager.getInstance(context).getTopResources().size() == 0){
				ScreenContentManager.getInstance(context).requestBackgroundList(pageIndex, 18, context);
			}
			else{	
				showOnlineView();
			}
			// isLoading is cleared even though the first-page request may still be pending.
			isLoading = false;
		}
	}
	
	/**
	 * 刷新背景资源列表
	 */
	public final void refreshResources(){
		if (listView == null && isNetworkAvailable()){
			showOnlineView();
		} else if(listView == null && !isNetworkAvailable()){
			showOfflineView();
		}else if(listView.getAdapter() != null){
			// For example, with totalCount at 18 and the top list at 36 after a page arrives, the
			// data is refreshed; if the list is still at 18, the load counts as a failure.
			if (totalCount == ScreenContentManager.getInstance(context).getTopResources().size()) {
				onLoadResult(false);
			} else {
				onLoadResult(true);
			}
		}
	}

	/**
	 * 加载资源列表失败
	 */
	public final void onLoadError() {
		Toast.makeText(getContext(), 
				getResources().getString(ResourceLookup.getStringId(getContext(),"toast_resource_load_err_net")), 
				Toast.LENGTH_SHORT).show();
		isLoading = false;
		// Any exception from removing the footer is ignored, for instance when listView has not
		// been built yet.
		try {
			listView.removeFooterView(footerView);
		}catch(Exception e) {
			
		}
	}
	
	/**
	 * 通知资源更改
	 */
	public final void notifyDataChanged(){
		if(listView.getAdapter()!= null)
		adapter.notifyDataSetChanged();
	}
	
	/***
	 * 回收图片
	 */
	public final void recycleImages(){
		// Only the online list (tag true) is walked, and only the rows currently attached as
		// children. Each row holder carries three images, and the first image of child 0 is
		// skipped. A bitmap is recycled only if it is not already recycled.
		if (listView != null && (Boolean) listView.getTag()) {
			for (int i = 0; i < listView.getChildCount(); i++) {
				if(listView.getChildAt(i) != null && listView.getChildAt(i).getTag() != null){
					ImageView imgView = ((BackgroundViewHolder) listView.getChildAt(i).getTag()).image1;
					if (i != 0 && imgView != null && imgView.getDrawable() != null) {
						Bitmap bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
					
					imgView = ((BackgroundViewHolder) listView.getChildAt(i).getTag()).image2;
					if (imgView != null && imgView.getDrawable() != null) {
						Bitmap bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
					
					imgView = ((BackgroundViewHolder) listView.getChildAt(i).getTag()).image3;
					if (imgView != null && imgView.getDrawable() != null) {
						Bitmap bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}
		}
		
	} 
	
	/**
	 * 点选本地图片或选中资源
	 */
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The tapped cell is picked from the last touch x. With a list 300 wide, x below 100 gives
		// cell 0, x above 200 gives cell 2, and anything else gives cell 1.
		int horizontalIndex = 0;
		if (touchX < listView.getWidth()/3) {
			horizontalIndex = 0;
		}else if (touchX > (listView.getWidth() << 1)/3) {
			horizontalIndex = 2;
		} else {
			horizontalIndex = 1;
		}
		try {
			if (!isNetworkAvailable()) {
				// The flat index is position*3+cell, and cell 0 of row 0 is the local-picture
				// tile. With 20 resources, row 6 cell 2 gives 20, which is still below 21 and
				// shown; row 7 cell 0 gives 21 and is ignored. Any exception here is only printed,
				// and handling goes on.
				if(position != 0 && (position * 3 + horizontalIndex) >= ScreenContentManager.getInstance(context).getBgResources().size()+1){
					return ;
				}
			} else {
				if(position != 0 && (position*3 + horizontalIndex) >= ScreenContentManager.getInstance(context).getTopResources().size()+1){
					return ;
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if(position == 0 && horizontalIndex == 0){
			// 选择用户图片
			Intent searchAll = new Intent(Intent.ACTION_PICK, null);
			searchAll.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) BGGridView.this.context).startActivityForResult(searchAll, 18);
		} else {
			// 选择网络资源
			SharedPreferences prefer = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefer.edit();
			String chooseId = prefer.getString("bgs_choose_id",null);
			// One is subtracted because of the picture tile: row 1 cell 0 maps to adapter item 2.
			BgResource bgResource = (BgResource) adapter.getItem(position * 3 - 1
					+ horizontalIndex);
			if (chooseId != null && chooseId.equals(bgResource.getName())) {
					editor.putString("bgs_choose_id", null);
					editor.commit();
					adapter.notifyDataSetChanged();
			} else {
					editor.putString("bgs_choose_id", bgResource.getName());
					editor.commit();
					adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 滚动到底部时对未加载完全的资源列表进行加载
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Triggered when the last row, footer included, is visible and no load is running;
		// isLoading blocks duplicate page requests. Only the online list (tag true) has pages
		// and a footer; the offline list of kept backgrounds is complete.
		if(view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && (Boolean) view.getTag()) {
			// The footer may have been removed by a failed load or by onLoadError, so it is put
			// back before the next request.
			if(listView != null){
				if(listView.getFooterViewsCount() == 0)
					listView.addFooterView(footerView);			
			}
			isLoading = true;
			// pageIndex goes up before the request. With 36 cached items, showOnlineView sets it
			// to 2, and this request asks for page 3.
			pageIndex++;
			
			ScreenContentManager.getInstance(context).requestBackgroundList(pageIndex, 18, context);
		}
	}
	
	/**
	 * 不做任何事
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * touch的x轴上的最终坐标信息
	 */
	private int touchX;
	
	/**
	 * 获取点击事件坐标
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the list go on to handle the tap, so onItemClick runs after touchX
		// is set.
		touchX = (int) event.getX();
		return false;
	}
}
