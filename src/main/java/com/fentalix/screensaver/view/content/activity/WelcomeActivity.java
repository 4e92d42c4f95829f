/*
 * Starts the app: it syncs storage directories, starts the local resource scan and ad setup, warns
 * when free space is low, and picks the next screen from the manifest's versiontype meta-data.
 * setLoadProgressCount(2) matches the two places that call addLoadedProgressCount.
 * LocalLoadedReceiver calls it on the local-loaded broadcast, and onAdInitOver calls it once
 * DaManager reports back. The receiver is registered in onCreate and unregistered in onDestroy,
 * and TCAgent calls are paired with onPause and onResume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.da.wrapper.AdInitListener;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.util.DeviceHelper;
import com.fentalix.screensaver.view.content.storage.DirectoryManager;
import com.fentalix.screensaver.view.content.welcome.BaseWelcomeActivity;
import com.fentalix.tool.ResourceLookup;
import com.tendcloud.tenddata.TCAgent;

/**
 * <p>欢迎页面
 * 
 * <p>先本地加载所有的资源，加载完后跳转到tab界面
 *
 */
public class WelcomeActivity extends BaseWelcomeActivity implements AdInitListener {

	/**
	 * Built at field initialisation with this activity, so the receiver already exists when
	 * onCreate registers it.
	 */
	private BroadcastReceiver loadedReceiver = new LocalLoadedReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
		
		DirectoryManager.context = getApplicationContext();// 同步上下文
		DirectoryManager.getInstance().syncDirectories();// 同步目录结构
		
		setLoadProgressCount(2);
		setLongTime(5000); // 广告接口最长时间
		setHaveGuideActivity();// 每个版本第一次启动先显示引导页
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("screensaver_local_loaded");
		// The receiver is registered before refreshLocalResources starts, so a broadcast sent as
		// soon as loading ends is not missed.
		registerReceiver(loadedReceiver, filter);
		ScreenContentManager.getInstance(this).refreshLocalResources(this);
		
		// 内存不足提示
		long externalFreeSpace = DeviceHelper.getExternalAvailableBytes();
		// A total above zero is taken to mean external storage exists. In that case only external
		// free space is checked; otherwise the data partition's free space is checked.
		if (DeviceHelper.getExternalTotalBytes() > 0) {
			// 存在外部存储器
			if (externalFreeSpace < 10 * 1024 * 1024L) {
				Toast.makeText(this, getResources().getString(ResourceLookup.getStringId(this, "toast_welcome_internal_memory_lacking")), Toast.LENGTH_LONG).show();
			}
			
		} else {
		    // 只有内部存储器
			long internalFreeSpace = DeviceHelper.getDataAvailableBytes();
			if (internalFreeSpace < 10 * 1024 * 1024L) {
				Toast.makeText(this, getResources().getString(ResourceLookup.getStringId(this, "toast_welcome_external_memory_lacking")), Toast.LENGTH_LONG).show();
			}
		}
		
		// 跳转界面的设定
		Bundle bundle = new Bundle();									// 由本界面跳转出去的Bundle	
		bundle.putString("com.from.class", "welcome_activity");	
		// 还要判断是单一模块版本呢还是复合版本呢？
		ApplicationInfo appInfo = null;
		String versionType = null;
		try {
			// metaData is read without a null check, so the manifest must declare meta-data for
			// this app. If the package lookup throws, versionType stays null.
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			versionType = appInfo.metaData.getString("versiontype");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Mode three takes precedence over versiontype and always opens the new-resource tab, even
		// when versiontype is null or unknown.
		if(DaManager.getInstance(this).isModeThree()){
			bundle.putString("com.open.class", "tab_new_resource");
			setGoToClass(MyTabActivity.class.getName(), bundle);
		}else{
			if("compositeversion".equals(versionType)){
				// 这是复合版本
				bundle.putString("com.open.class", "tab_combain_resource");
				setGoToClass(MyTabActivity.class.getName(), bundle);
			}else if("singleversion_broswer".equals(versionType)){
				bundle.putString("com.open.class", "sp_detail_broswer");
				bundle.putString("com.open.target", "initially_display");
				// Example: versiontype "singleversion" lands in the next branch and opens
				// SPDetailActivity with "sp_detail" and "initially_display".
				// "singleversion_broswer" is matched first, so the two values never overlap.
				setGoToClass(SPDetailActivity.class.getName(), bundle);
			}else if("singleversion".equals(versionType)){
				bundle.putString("com.open.class", "sp_detail");
				bundle.putString("com.open.target", "initially_display");
				setGoToClass(SPDetailActivity.class.getName(), bundle);
			}else if("localcompositive".equals(versionType)){
				// 本地资源复合版本
				bundle.putString("com.open.class", "tab_local_resource");
				setGoToClass(MyTabActivity.class.getName(), bundle);
			}else if("version_hot".equals(versionType)){
				// hot模块版本
				bundle.putString("com.open.class", "tab_hot_resource");
				setGoToClass(MyTabActivity.class.getName(), bundle);
			}else if("version_new".equals(versionType)){
				// new模块版本
				bundle.putString("com.open.class", "tab_new_resource");
				setGoToClass(MyTabActivity.class.getName(), bundle);
			}else{
				// Reached for a null or unmatched versiontype outside mode three, so onCreate
				// throws before ad setup starts.
				throw new RuntimeException("很抱歉，在AndroidManifest.xml中的versionType的值匹配不符合要求!");
			}
		}
		// Called last, after the target screen is chosen, with this activity as the listener that
		// supplies the second progress count.
		DaManager.getInstance(this).init(this, this);//加载广告配置
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(loadedReceiver);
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
		DaManager.getInstance(this).loadPoints();//加载积分墙
	}
	
	@Override
	public void onAdInitOver(String result) {
		super.addLoadedProgressCount();
	}
}
