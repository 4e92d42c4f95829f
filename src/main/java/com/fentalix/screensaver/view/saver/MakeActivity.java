/*
 * Launch gate that stops weather locating, points SaverPaths.basePath at a screenss folder on
 * external storage, hands it to HotRegion.copyAssets and always allows the launch.
 */
package com.fentalix.screensaver.view.saver;

import android.os.Bundle;
import android.os.Environment;

import com.fentalix.lifecycle.WeatherManager;

public class MakeActivity extends ScreenSaverActivity {


	/**
	 * Replaces the tag checks, so screenTag keeps its default 0 and the lock-screen branch of
	 * ScreenSaverActivity.onCreate still runs.
	 */
	@Override
	public boolean beforeLaunch() {
		WeatherManager.getInstance(this).stopLocating(this);

		SaverPaths.basePath = Environment.getExternalStorageDirectory() + "/screenss/";
		HotRegion.copyAssets(this, SaverPaths.basePath, "");
		
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
