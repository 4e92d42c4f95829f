/*
 * Handles a tap on the about button built by SettingHindMenu. When the version it was given is
 * newer than the one last recorded, it stores the newer version under "about_version" and hides
 * the "new" badge. It then opens AboutProject in every case.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fentalix.screensaver.view.content.activity.AboutProject;
import com.fentalix.tool.ResourceLookup;

final  class AboutClickListener implements View.OnClickListener {
	private final int newVersion;
	private final int oldVersion;
	private final SharedPreferences preferences;
	private final View view;
	private SettingHindMenu menu;
	
	AboutClickListener(SettingHindMenu menu,
			 final int latestVersion,
			 final int aboutOlderVersion,
			 SharedPreferences preferences,
			 View view){
		this.menu = menu;
		this.newVersion = latestVersion;
		this.oldVersion = aboutOlderVersion;
		this.preferences = preferences;
		this .view = view;
		
	}
	
	
	
	@Override
	public final void onClick(View v) {
		// Both versions are fixed when the menu is built, so a second tap in the same menu commits
		// and hides the badge again.
		if(newVersion > oldVersion){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("about_version", newVersion);
			editor.commit();
			view.findViewById(ResourceLookup.getId(menu.context, "operation_btn_new")).setVisibility(View.GONE);
		}
		Intent intent = new Intent(menu.context,AboutProject.class);
		menu.context.startActivity(intent);
		}
}
