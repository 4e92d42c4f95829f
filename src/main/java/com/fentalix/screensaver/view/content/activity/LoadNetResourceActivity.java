/*
 * Hosts a network list inside this ActivityGroup's container when a network is up, and otherwise
 * shows a layout with buttons to open wireless settings and to retry. loadContent picks
 * WebsitePreviewCombain for "-5" and LSActivity for "-3" or "-4", starts it through the local
 * activity manager under the id "firstview", and adds its decor view to the container. needsRetry
 * records that the offline layout is showing, so onResume calls loadContent again, e.g. when the
 * user comes back from the settings screen.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

public class LoadNetResourceActivity extends ActivityGroup {
	private RelativeLayout container;
	private boolean needsRetry;
	private String resourceType;

	final void loadContent() {
		if(checkConnection()){
			// Old content is cleared before the child's window is added, so the container only
			// ever holds one view.
			container.removeAllViews();
			Intent intent=new Intent();
			if ("-5".equals(resourceType)) {
				intent.setClass(this, WebsitePreviewCombain.class);
			}else if("-4".equals(resourceType)||"-3".equals(resourceType)){
				intent.setClass(this, LSActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("com.resource.type", resourceType);
				intent.putExtras(bundle);
			}
			Window window = getLocalActivityManager().startActivity(
					"firstview", intent);
			container.addView(window.getDecorView());
			// The container is kept at least as wide as the display.
			container.setMinimumWidth(this.getWindowManager()
					.getDefaultDisplay().getWidth());
			// Cleared so later resumes do not restart the child.
			needsRetry=false;
		}else{
				View layout=LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "layout_web_closed"), null);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				container.removeAllViews();
				container.addView(layout);

	        	Button settingButton=(Button)layout.findViewById(ResourceLookup.getId(this, "content_web_settings"));
	        	settingButton.setOnClickListener(new WirelessSettingsListener(this));
	        	Button retryButton=(Button)layout.findViewById(ResourceLookup.getId(this, "content_web_refresh"));
	        	retryButton.setOnClickListener(new LoadNetRetryListener(this));
	        	// Makes the next onResume try loading again.
	        	needsRetry=true;
		}
	}

	/**
	 * Returns false when there is no active network, and otherwise whether the active network is
	 * available.
	 */
	public boolean checkConnection(){
		ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=connectivityManager.getActiveNetworkInfo();
		if(info!=null)
			return info.isAvailable();
		else
			return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceLookup.getLayoutId(this, "main_network"));
		container=(RelativeLayout)findViewById(ResourceLookup.getId(this, "layout_main"));

		resourceType = getIntent().getExtras().getString("com.resource.type");
		loadContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false and is left unhandled; menu opens the options menu; every other key
		// returns true and is consumed.
		boolean result=true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result=false;
			break;
		case KeyEvent.KEYCODE_MENU:
			super.openOptionsMenu();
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
		if(needsRetry)
			loadContent();
	}
}
