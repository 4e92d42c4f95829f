/*
 * Builds the settings menu from an inflated layout and starts the matching activity for each
 * button. The about button goes to AboutClickListener instead. It compares the parsed current
 * version with the one last recorded in "about_xml" to show or hide a "new" badge, and it passes
 * both numbers to that listener. The update button shows a toast and starts the content service
 * through ScreenContentManager.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.controler.tools.about.AboutParser;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.activity.FeedbackActivity;
import com.fentalix.screensaver.view.content.activity.HelpProject;
import com.fentalix.screensaver.view.content.activity.PasswordSettingsActivity;
import com.fentalix.screensaver.view.content.activity.SettingsActivity;
import com.fentalix.tool.ResourceLookup;

public class SettingHindMenu extends LinearLayout implements View.OnClickListener{

	public SettingHindMenu(Context context, AttributeSet set) {
		super(context, set);
		
		initViews() ;
	}
	
	/**
	 * Package-private so that AboutClickListener can start activities through this menu's context;
	 * it is set in initViews, which runs from the constructor.
	 */
	Context context ;
	
	/**
	 * 设置按钮
	 */
	private Button settingsButton ;
	
	/**
	 * 密码按钮
	 */
	private Button passwordButton ;
	
	/**
	 * 关于按钮
	 */
	private Button resourceSupportButton ;
	
	/**
	 * 意见反馈按钮
	 */
	private Button feedbackButton ;
	
	/**
	 * 帮助按钮
	 */
	private Button helpButton ;
	
	/**
	 * 检查更新按钮
	 */
	private Button updateButton ;
	
	private void initViews(){
		context = getContext() ;
		// Inflated without a parent, so layout parameters are set explicitly before addView.
		View resource = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_operation_btn"), null) ;
		resource.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)) ;
		
		settingsButton = (Button)resource.findViewById(ResourceLookup.getId(context, "btn_item_resource_setting")) ;
		settingsButton.setOnClickListener(this);
		
		resourceSupportButton = (Button)resource.findViewById(ResourceLookup.getId(context, "btn_resource_support")) ;
		
		SharedPreferences preferences = context.getSharedPreferences("about_xml", Context.MODE_PRIVATE);
		// The default of -1 means the badge shows on first run for any non-negative current
		// version.
		int lastOpenedVersion = preferences.getInt("about_version", -1);
		// Integer.valueOf throws NumberFormatException if the parsed version is not a plain
		// integer, which would fail construction of the menu.
		final int newVersion = Integer.valueOf(AboutParser.parseAbout(context).getCurVersion());
		// For example, a current version of 5 with 4 recorded shows the badge; 5 with 5 recorded
		// hides it.
		if(newVersion > lastOpenedVersion){
			resource.findViewById(ResourceLookup.getId(context, "operation_btn_new")).setVisibility(View.VISIBLE);
		}else{
			resource.findViewById(ResourceLookup.getId(context, "operation_btn_new")).setVisibility(View.GONE);
		}
		
		
		/*------------------ 关于按钮点击事件 ---------------------------*/
		resourceSupportButton.setOnClickListener(new AboutClickListener(this, newVersion, lastOpenedVersion, preferences, resource));
		
		
		passwordButton = (Button)resource.findViewById(ResourceLookup.getId(context, "btn_set_user_password")) ;
		passwordButton.setOnClickListener(this);
		
		feedbackButton = (Button)resource.findViewById(ResourceLookup.getId(context, "btn_item_resource_feedback")) ;
		feedbackButton.setOnClickListener(this);
		
		helpButton = (Button)resource.findViewById(ResourceLookup.getId(context, "btn_item_resource_help")) ;
		helpButton.setOnClickListener(this);
		
		updateButton = (Button)resource.findViewById(ResourceLookup.getId(context, "btn_item_resource_update")) ;
		updateButton.setOnClickListener(this);
		
		addView(resource) ;
	}
	
	/**
	 * Buttons are matched by identity against the fields set in initViews.
	 */
	public void onClick(View v) {
		if(v == settingsButton){
			//打开设置界面
			Intent i = new Intent(context,SettingsActivity.class) ;
			context.startActivity(i) ;
		}else if(v == passwordButton){
			Intent intent = new Intent();
			intent.setClass(context, PasswordSettingsActivity.class);
			context.startActivity(intent);
		}else if(v == resourceSupportButton){
			// 由AboutClickListener处理
		}else if(v == feedbackButton){
			Intent intent = new Intent();
			intent.setClass(context, FeedbackActivity.class);
			context.startActivity(intent);
		}else if(helpButton == v){
			Intent intent = new Intent(context,HelpProject.class) ;
			context.startActivity(intent) ;
		}else if(updateButton == v){
			// The toast appears before the service is started, so it shows even if the check finds
			// nothing.
			Toast.makeText(context, context.getResources().getString(ResourceLookup.getStringId(context, "toast_about_check_lastest_version")), Toast.LENGTH_SHORT).show();
			ScreenContentManager.getInstance(context).startService();
		}
	}
}
