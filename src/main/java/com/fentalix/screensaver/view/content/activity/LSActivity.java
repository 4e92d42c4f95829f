/*
 * Shows a paged list of wallpaper resources for the type passed in the "com.resource.type" extra:
 * "-3" reads the manager's hot list, "-4" its data list, and any other value the group loaded for
 * that type. onCreate picks the source, then either shows cached items at once or asks
 * ScreenContentManager for the first page of 18, and registers a ResourceReceiver that reacts to
 * the manager's broadcasts. Reaching the last row bumps page, records previousCount and requests
 * the next page; the receiver then compares the new list size with previousCount to decide whether
 * paging goes on. onTouch keeps the touch x so onItemClick can tell which of a row's three cells
 * was tapped.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.gallery.WallpaperGridAdapter;
import com.fentalix.screensaver.view.content.gallery.WallpaperViewHolder;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class LSActivity extends Activity implements View.OnTouchListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/**
	 * Read and changed directly by ResourceReceiver, like the other package-visible fields below.
	 */
	protected ListView listView;

	WallpaperGridAdapter adapter = null;

	/**
	 * Blocks overlapping page requests: set when a request goes out, cleared by the receiver when
	 * the list grew or a load failed, and left true once a load brings nothing new, which stops
	 * further paging.
	 */
	protected boolean loading = false;

	View footerView;
	String resourceType;

	/**
	 * One-based number of the last page requested; the receiver steps it back when a load adds
	 * nothing or fails, so the next scroll asks for that page again.
	 */
	int page = 1;

	/**
	 * List size taken just before a page request; the receiver treats an equal size after the load
	 * as the end of the list.
	 */
	int previousCount = 0;

	ProgressBar progressBar;
	private List resources;
	ToastHelper toastHelper;
	/**
	 * X of the latest touch on the list, used by onItemClick to pick a column.
	 */
	private int touchX;

	/**
	 * Built with the activity so onCreate registers and onDestroy unregisters the same instance.
	 */
	private BroadcastReceiver receiver=new ResourceReceiver(this);

	/**
	 * Fetched anew on each call, so the receiver and onItemClick see the manager's current
	 * contents for this type.
	 */
	final List getResourceList(){
		if (this.resourceType.equals("-3"))
			return ScreenContentManager.getInstance(this).getHotResources();
		if (this.resourceType.equals("-4"))
			return ScreenContentManager.getInstance(this).getDataList();
		return ScreenContentManager.getInstance(this).loadGroup(resourceType);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_ls"));
		resourceType = getIntent().getExtras().getString("com.resource.type");
		progressBar = (ProgressBar) findViewById(ResourceLookup.getId(this,
				"ls_progress"));

		listView = (ListView) findViewById(ResourceLookup.getId(this,
				"ls_listview"));
		listView.setPadding(10, 0, 10, 10);
		// "-3" and "-4" hide the header; other types zero the list margins, show the
		// "com.resource.name" title and wire the back image to LSCloseListener.
		if (resourceType.equals("-4") || resourceType.equals("-3")) {
			findViewById(ResourceLookup.getId(this, "ls_layout_header"))
					.setVisibility(View.GONE);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			TextView title_textview = (TextView) findViewById(ResourceLookup
					.getId(this, "ls_text_title"));
			title_textview.setText(getIntent().getExtras().getString(
					"com.resource.name"));
			findViewById(ResourceLookup.getId(this, "ls_image_back"))
					.setOnClickListener(new LSCloseListener(this));
		}

		listView.setOnTouchListener(this);
		listView.setOnScrollListener(this);
		// One footer is inflated and reused; it stays invisible until items are shown, and the
		// scroll handler adds it back after the receiver removes it.
		footerView = LayoutInflater.from(this).inflate(
				ResourceLookup.getLayoutId(this, "layout_footerview"), null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.INVISIBLE);

		listView.setOnItemClickListener(this);
		toastHelper=new ToastHelper();

		// The five shared actions are heard for every type; the hot and new load and error actions
		// are added only for their own type.
		IntentFilter filter=new IntentFilter();
		filter.addAction("screen_s_preview_loaded");
		filter.addAction("screen_resource_loaded");
		filter.addAction("screen_resource_deleted");
		filter.addAction("screen_resource_zip_loaded");
		filter.addAction("screen_resource_nomore");

		if (resourceType.equals("-3")) {
			filter.addAction("screen_hot _resource_loaded");
			filter.addAction("screen_err_hot_resource_loaded");
		}
		else if (resourceType.equals("-4")) {
			filter.addAction("screen_new _resource_loaded");
			filter.addAction("screen_err_new_resource_loaded");
		}

		// Registered before any request below, so a load broadcast they lead to reaches the
		// receiver.
		registerReceiver(receiver,filter);

		resources = getResourceList();
		// Cached items are shown at once with the progress bar hidden, and no request is made.
		if (resources != null && resources.size() != 0) {
			// The last page already cached, at 18 items a page: 18 cached items give 1, 20 give 2;
			// scrolling asks for the one after it.
			page = (getResourceList().size() + 17) / 18;
			adapter = new WallpaperGridAdapter(this,
					resources);
			listView.setAdapter(adapter);
			progressBar.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			return;
		}
		// Otherwise the first page is requested only when the list is non-null and empty; the
		// progress bar stays visible until the receiver hides it.
		if (resourceType.equals("-3")) {
			// 热门资源
			if (ScreenContentManager.getInstance(this).getHotResources() != null
					&& ScreenContentManager.getInstance(this)
							.getHotResources().size() == 0) {
				ScreenContentManager.getInstance(this).requestHotList(page, 18);
			}
			adapter = new WallpaperGridAdapter(this,
					ScreenContentManager.getInstance(this).getHotResources());

		} else if (resourceType.equals("-4")) {
			// 新壁纸
			if (ScreenContentManager.getInstance(this).getDataList() != null
					&& ScreenContentManager.getInstance(this).getDataList()
							.size() == 0) {
				ScreenContentManager.getInstance(this).requestNewList(page, 18);
			}
			adapter = new WallpaperGridAdapter(this,
					ScreenContentManager.getInstance(this).getDataList());
		} else {
			// 其他资源
			if (ScreenContentManager.getInstance(this).loadGroup(
					resourceType) != null
					&& ScreenContentManager.getInstance(this).loadGroup(
							resourceType).size() == 0) {
				ScreenContentManager.getInstance(this).requestGroupWallpaper(
						resourceType, page, 18);
			}
			adapter = new WallpaperGridAdapter(this,
					ScreenContentManager.getInstance(this).loadGroup(
							resourceType));
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered first so no broadcast reaches the list while it is torn down.
		unregisterReceiver(receiver);
		if (listView != null) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
			}
			// Recycles the bitmaps of the up to three picture views in each visible row; children
			// with no tag are skipped and every tagged one is cast to WallpaperViewHolder.
			for (int i = 0; i < listView.getChildCount(); i++) {
				if (listView.getChildAt(i) == null || listView.getChildAt(i).getTag()==null)
					continue;
				ImageView imageview1 = ((WallpaperViewHolder) listView.getChildAt(i)
						.getTag()).picture1;
				if (imageview1 != null && imageview1.getDrawable() != null) {
					BitmapDrawable bd = ((BitmapDrawable) imageview1
							.getDrawable());
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				ImageView imageview2 = ((WallpaperViewHolder) listView.getChildAt(i)
						.getTag()).picture2;
				if (imageview2 != null && imageview2.getDrawable() != null) {
					BitmapDrawable bd = ((BitmapDrawable) imageview2
							.getDrawable());
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				ImageView imageview3 = ((WallpaperViewHolder) listView.getChildAt(i)
						.getTag()).picture3;
				if (imageview3 != null && imageview3.getDrawable() != null) {
					BitmapDrawable bd = ((BitmapDrawable) imageview3
							.getDrawable());
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, SPDetailActivity.class);
		Bundle bundle = new Bundle();
		int index = 0;

		// Each row holds three items, and the column comes from touchX: with a width of 720,
		// touchX 100 gives 0, 300 gives 1, 500 (above 480) gives 2.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		if (touchX < width / 3) {
			index = 0;
		} else if (touchX > (width / 3 << 1)) {
			index = 2;
		} else {
			index = 1;
		}

		// The item index is row times three plus column: row 4, column 2 gives 14.
		bundle.putInt("com.resource.position", position * 3 + index);
		bundle.putString("com.open.target", "network_display");

		// A tap past the end opens nothing, e.g. with 20 items, row 6 column 2 gives 20, which is
		// not below 20.
		if ((position * 3 + index) < getResourceList().size()) {
			bundle.putString("com.resource.type", resourceType);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key closes the list for types other than "-3" and "-4"; returning false leaves the
		// key unhandled in every case, which matters for the "-3" and "-4" lists that
		// LoadNetResourceActivity hosts in its own window.
		if (!resourceType.equals("-4") && !resourceType.equals("-3")) {
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the footer, so this holds once the footer row is visible.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			if (!loading) {
				// 触底加载新资源
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				// Set before the request so later scroll state changes do nothing until the
				// receiver clears it.
				loading = true;
				page++;
				if (resourceType.equals("-3")) {

					previousCount = ScreenContentManager.getInstance(this)
							.getHotResources().size();
					ScreenContentManager.getInstance(this).requestHotList(page,
							18);

				} else if (resourceType.equals("-4")) {

					previousCount = ScreenContentManager.getInstance(this)
							.getDataList().size();
					ScreenContentManager.getInstance(this).requestNewList(page,
							18);

				} else {

					previousCount = ScreenContentManager.getInstance(this)
							.loadGroup(resourceType).size();
					ScreenContentManager.getInstance(this)
							.requestGroupWallpaper(resourceType, page, 18);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the list still scrolls and reports item clicks.
		touchX = (int) event.getX();
		return false;

	}
}
