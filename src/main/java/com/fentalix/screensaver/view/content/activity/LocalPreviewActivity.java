/*
 * Shows the downloaded resources in a grid through ResourceGridAdapter, which is given the screen
 * width and height, and opens SPDetailActivity in "local_display" mode at the tapped grid
 * position. Each resume after the first notifies the adapter, so changes to the downloaded list
 * made while the grid was hidden are shown. onDestroy recycles the bitmaps of the cells still on
 * screen.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.gallery.ResourceGridAdapter;
import com.fentalix.screensaver.view.content.gallery.ResourceViewHolder;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class LocalPreviewActivity extends Activity implements AdapterView.OnItemClickListener {

    private GridView gridView;

	private ResourceGridAdapter adapter;
    /**
     * True only until the first onResume, which follows onCreate where the adapter was just built.
     */
    private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_gridview_local"));
		 gridView = (GridView) findViewById(ResourceLookup.getId(this, "pro_gd"));
		 gridView.setPadding(10, 0, 10, 10);
		 // Logs the number of downloaded resources at startup.
		 Log.i("测试","本地的数据大小是:"+ScreenContentManager.getInstance(this).getDownloadedResources().size());
		 adapter = new ResourceGridAdapter(this, ScreenContentManager.getInstance(this).getDownloadedResources(),getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight());
		 gridView.setAdapter(adapter);
		 gridView.setOnItemClickListener(this);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmaps of the grid cells still on screen. Every non-null cell is expected
		// to carry a ResourceViewHolder tag.
		for (int i = 0; i < gridView.getChildCount(); i++) {
			if (gridView.getChildAt(i) != null) {
				ImageView imageview = ((ResourceViewHolder) gridView
						.getChildAt(i).getTag()).image;
				if (imageview != null && imageview.getDrawable() != null) {
					BitmapDrawable bd = ((BitmapDrawable) imageview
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
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SPDetailActivity.class);
		Bundle bundle=new Bundle();
		// Each grid cell holds one item, so the grid position is the item index, with no column
		// step as in LSActivity.
		bundle.putInt("com.resource.position", position);
		bundle.putString("com.open.target", "local_display");
		intent.putExtras(bundle);
		startActivity(intent);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the menu key is consumed; every other key returns false.
		boolean result=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			super.openOptionsMenu();
			result=true;
			break;
		}
		return result;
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
		// The grid's adapter is used through ArrayAdapter to refresh it; the first resume is
		// skipped because the data was just loaded.
		if(!firstResume)
    	((ArrayAdapter)gridView.getAdapter()).notifyDataSetChanged();
		firstResume=false;
	}

}
