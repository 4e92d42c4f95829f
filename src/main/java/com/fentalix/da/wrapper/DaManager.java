/*
 * Keeps one shared manager that loads ad platform classes by reflection from metadata values read
 * through MarketHelper.readMetaData. It holds them in a map under a first-choice key and a
 * second-choice key, and decides for each feature request (AdParams) whether access is granted at
 * once, retried later, or refused for lack of points. init creates the platforms and either
 * settles the rights switches directly or starts a config fetch through AdUseRightManager. It
 * registers itself there as the pending callback, and onComplete later keeps only one platform
 * according to the offers switch. requestAd checks permission, network, platform status,
 * switch-config status and point balance in a fixed order, spends points when enough are held, and
 * raises the stored use mode. The current task and the config can be written to a Bundle and
 * rebuilt from it, and release undoes init and drops the singleton.
 */
package com.fentalix.da.wrapper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fentalix.controler.tools.dialog.MarketHelper;
import com.fentalix.da.wrapper.activity.DialogUtils;
import com.fentalix.screensaver.controler.content.ScreenContentCache;
import com.fentalix.screensaver.view.saver.UseModePrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 广告管理器
 */
public final class DaManager extends AdHelper
		implements OnCompleteListener, StatusListener, PointChangeListener {
	
	/**
	 * Assigned by init only when a non-null listener is passed, so a later init with null keeps
	 * the earlier listener.
	 */
	AdInitListener callback; 
	/**
	 * Set to null by release; setUseMode and onPointChanged check it before broadcasting.
	 */
	Context appContext; // 全局上下文
	private AdParams currentTask; // 当前任务
	private final static String FIRST_DA_TYPE = "FIRST_DA_TYPE"; // 标记首选广告类型
	private final static String SECOND_DA_TYPE = "SECOND_DA_TYPE"; // 标记次选广告类型
	/**
	 * Holds at most two DaPlatform values, keyed by FIRST_DA_TYPE and SECOND_DA_TYPE. These keys
	 * are also the metadata names passed to createPlatform.
	 */
	HashMap platforms; // 存放广告平台
	// 网络恢复时重新获取积分和开关配置
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Does nothing while offline; once a network is up, it retries whichever of the
			// platform data and the switch config is still in the NEVER_GOT or GET_FAILED state.
			if (!MarketHelper.isNetworkAvailable(context)) {
				return;
			}
			DaPlatform platform = (DaPlatform) platforms.get(FIRST_DA_TYPE);
			if (platform != null && (platform.getStatus() == GettingStatus.NEVER_GOT
					|| platform.getStatus() == GettingStatus.GET_FAILED)) {
				// Re-attaching this manager as status listener matches what requestAd does for a
				// platform whose status is NEVER_GOT.
				platform.setStatusListener(DaManager.this);
			}
			AdUseRightManager manager = AdUseRightManager.getInstance(context);
			if (manager.getStatus() == GettingStatus.NEVER_GOT
					|| manager.getStatus() == GettingStatus.GET_FAILED) {
				manager.fetchConfig();
			}
		}
	};
	/**
	 * Created with the Looper of the thread that first builds the singleton; the 8-second retry
	 * check and the init-over notifier are both posted here.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Built lazily by getInstance and reset to null by release, so the next getInstance after a
	 * release builds a fresh manager.
	 */
	private static DaManager instance;

	private DaManager(Context context) {
		platforms = new HashMap();
		// Keeping the application context rather than the caller's lets the singleton outlive the
		// activity that created it.
		appContext = context.getApplicationContext(); // 使用一个全局应用数据
	} // 构造函数

	/**
	 * 获取广告平台
	 * 
	 * @param adType不同的广告标记
	 * @return 广告平台
	 */
	DaPlatform getPlatform(String adType) {
		DaPlatform platform = (DaPlatform) platforms.get(adType);
		// Never returns null: a missing entry yields a new DaPlatformReplacement on each call,
		// which is not stored in the map and which requestAd treats as grant without charging.
		if (platform == null) {
			return new DaPlatformReplacement(appContext);
		} else {
			return platform;
		}
	} // getPlatform

	public static DaManager getInstance(Context context) {
		if (instance == null)
			instance = new DaManager(context);
		return instance;
	} // getInstance

	/**
	 * 创建广告平台
	 * 
	 * @param context
	 *            当前上下文
	 * @param adType不同的广告标记
	 * @return 广告平台
	 */
	private DaPlatform createPlatform(Context context, String adType) {
		try {
			DaPlatform platform = null;
			String metaData = MarketHelper.readMetaData(appContext, adType);
			// Metadata "0" marks the slot as disabled and yields null. Any other value v names a
			// subpackage, so v loads the class v.SubDaPlatform under this package.
			if ("0".equals(metaData)) {
				return platform;
			}
			String className = "com.fentalix.da.wrapper." + metaData + ".SubDaPlatform";
			platform = (DaPlatform) Class.forName(className).getConstructor(Context.class).newInstance(context);
			return platform;
		} catch (Exception e) {
			return null;
		}
	} // createPlatform

	/**
	 * 根据当前广告平台直接请求或延迟重试
	 * 
	 * @param context
	 *            显示dialog的上下文环境
	 */
	private void showOrRetry(Context context, AdParams task, AdActionHandler actionHandler) {
		DaPlatform platform = getPlatform(FIRST_DA_TYPE);
		// Auto-show platforms go straight back into requestAd; the others get a loading dialog and
		// a check 8 seconds later.
		if (platform.isAutoShow()) {
			requestAd(context, task, actionHandler);
		} else {
			scheduleRetry(context, task, actionHandler);
		}
	}

	@Override

	public void onComplete() { // 根据开关选择首选或次选广告平台
		// Acts only when init stored a second platform. With offers off, the second platform
		// replaces the first (whose context is cleared) and all rights are enabled; with offers
		// on, the second platform is dropped. Either way one entry is left, and the notifier is
		// posted.
		DaPlatform second = (DaPlatform) platforms.get(SECOND_DA_TYPE);
		if (second != null) {
			if (!AdUseRightManager.getInstance(appContext).isOffersEnabled()) {
				getPlatform(FIRST_DA_TYPE).clearContext();
				platforms.remove(FIRST_DA_TYPE);
				platforms.put(FIRST_DA_TYPE, second);
				platforms.remove(SECOND_DA_TYPE);
				AdUseRightManager.getInstance(appContext).enableAll();
			} else if (AdUseRightManager.getInstance(appContext).isOffersEnabled()) {
				second.clearContext();
				platforms.remove(SECOND_DA_TYPE);
			}
		}
		scheduleRefresh();
	} // onComplete

	private void scheduleRetry(Context context, AdParams task, AdActionHandler actionHandler) {
		Dialog dialog = DialogUtils.showLoadingDialog(context);
		// The loading dialog, task and handler go to InitCheckTask, which this Handler runs after
		// 8 * 1000 = 8000 ms.
		InitCheckTask runnable = new InitCheckTask(this, context, task, actionHandler, dialog);
		handler.postDelayed(runnable, 8 * 1000); // check after 8s
	} // scheduleRetry

	private void scheduleRefresh() {
		// Posting rather than running inline makes the notifier run after the current init or
		// onComplete call returns.
		handler.post(new InitOverNotifier(this));
	} // scheduleRefresh

	/**
	 * 提升使用模式并广播变更
	 * 
	 * @param level
	 *            新的使用模式
	 */
	public final void setUseMode(int level) {
		Log.i("测试", "广播0");
		boolean needBroadcast = false;
		Context context = appContext;
		// The mode only ever rises: with stored mode 1, setUseMode(3) writes 3 and broadcasts,
		// while a later setUseMode(1) changes nothing and sends no broadcast.
		if (level > UseModePrefs.getUseMode(context)) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("ad_use_right", Context.MODE_PRIVATE);
			android.content.SharedPreferences.Editor editor = sharedPreferences
					.edit();
			editor.putInt("use_mode", level);
			// commit writes synchronously, so the value is stored before the change broadcast
			// below goes out.
			editor.commit();
			needBroadcast = true;
		}
		if (needBroadcast) {
			Log.i("测试", "广播1");
			Intent intent = new Intent("com.fentalix.da.wrapper.use_mode_change");
			if (appContext != null) {
				appContext.sendBroadcast(intent);
				Log.i("测试", "广播2");
			}
		}
	} // setUseMode

	public final void restoreState(Context context, Bundle savedInstanceState) {
		// Rebuilds only when the map is empty, as after release or in a new process; an
		// initialised manager ignores the bundle. The keys match those written by saveState, and
		// the bundle must be non-null.
		if (platforms.size() <= 0) {
			AdUseRightManager.getInstance(appContext).restoreState(savedInstanceState);
			String type = savedInstanceState.getString("task_fun_key");
			if (type != null) {
				currentTask = new AdParams();
				currentTask.featureKey = type;
				currentTask.extraUrl = savedInstanceState.getString("task_guide_pics");
				currentTask.extraText = savedInstanceState.getString("task_str_pic");
				currentTask.extraTitle = savedInstanceState.getString("task_theme");
				currentTask.level = savedInstanceState.getInt("task_level");
				currentTask.pointCost = savedInstanceState.getInt("task_mutiple");
				currentTask.granted = savedInstanceState.getBoolean("task_excuted");
			}
			// Unlike init, no status listener is set and no second slot is kept. With offers off,
			// the SECOND_DA_TYPE platform is stored under the first key, and if it cannot be
			// created the map stays empty.
			DaPlatform platform = createPlatform(context, DaManager.FIRST_DA_TYPE);
			if (platform == null) {
				DaPlatformReplacement replacement = new DaPlatformReplacement(
						appContext);
				platforms.put(DaManager.FIRST_DA_TYPE, replacement);
			} else {
				AppInfo.initAppInfo(appContext, platform.getAdId(),
						platform.getPid());
				if (AdUseRightManager.getInstance(appContext).isOffersEnabled()) {
					platform.setPointChangeListener(this);
					platforms.put(DaManager.FIRST_DA_TYPE, platform);
				} else {
					platform = createPlatform(context, DaManager.SECOND_DA_TYPE);
					if (platform != null) {
						platform.setPointChangeListener(this);
						platforms.put(DaManager.FIRST_DA_TYPE, platform);
					}
				}
			}
		}
	} // restoreState

	public final void init(Context context, AdInitListener listener) {
		if (listener != null) {
			callback = listener;
		}
		DaPlatform platform = createPlatform(context, FIRST_DA_TYPE);
		if (platform == null) {
			platform = new DaPlatformReplacement(appContext);
		}
		// A replacement stands in for a disabled or unloadable first slot, so after init the first
		// key is always filled.
		platform.setStatusListener(this);
		platform.setPointChangeListener(this);
		platforms.put(FIRST_DA_TYPE, platform);
		DaPlatform second = createPlatform(context, SECOND_DA_TYPE);
		if (second != null) {
			platforms.put(SECOND_DA_TYPE, second);
			second.setStatusListener(this);
			second.setPointChangeListener(this);
		}
		
		AdUseRightManager.getInstance(appContext)
				.setPendingCallback(this);
		// A point limit of 0 disables all rights and a limit of 1 enables all; both post the
		// notifier without a network fetch. Any other limit initialises AppInfo and fetches the
		// switch config.
		if (platform.getPointLimit() == 0) {
			AdUseRightManager.getInstance(appContext).disableAll();
			scheduleRefresh();
		} else if (1 == platform.getPointLimit()) {
			AdUseRightManager.getInstance(appContext).enableAll();
			scheduleRefresh();
		} else {
			AppInfo.initAppInfo(appContext, platform.getAdId(), platform.getPid());
			AdUseRightManager.getInstance(appContext).fetchConfig();
		}
		IntentFilter intentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		// release must run on this same manager to unregister the receiver again.
		appContext.registerReceiver(connectivityReceiver, intentFilter);
	} // init

	public final void showTaskTip(Context context, AdParams task) {
		// The offer UI of the first platform opens only while the offers switch is on; otherwise
		// the call only logs.
		if (AdUseRightManager.getInstance(appContext)
				.isOffersEnabled()) {
			getPlatform(FIRST_DA_TYPE).showAdWithParams(context, task);
			ScreenContentCache.logInfo(this, "jfq开关为开，jfq可以显示");
		} else {
			ScreenContentCache.logInfo(this, "jfq开关为关，jfq不显示");
		}
	} // showTaskTip

	public final void showTipDialog(Context context, String shareUrl) {
		// The first platform's quit view is embedded only when the isBinearEnabled switch is on;
		// otherwise the exit dialog gets a null view.
		if (AdUseRightManager.getInstance(appContext).isBinearEnabled()) {
			DialogUtils.showExitDialog(context, getPlatform(DaManager.FIRST_DA_TYPE).
					getQuitAdView(context), shareUrl);
		} else {
			DialogUtils.showExitDialog(context, null, shareUrl);
		}
	} // showTipDialog

	public final void saveState(Bundle outState) {
		AdUseRightManager.getInstance(appContext)
				.saveState(outState);
		// Task fields are written only when a task exists, so restoreState then finds no
		// "task_fun_key" and leaves currentTask unset.
		if (currentTask != null) {
			outState.putString("task_fun_key", currentTask.featureKey);
			outState.putString("task_guide_pics", currentTask.extraUrl);
			outState.putString("task_str_pic", currentTask.extraText);
			outState.putString("task_theme", currentTask.extraTitle);
			outState.putInt("task_level", currentTask.level);
			outState.putInt("task_mutiple", currentTask.pointCost);
			outState.putBoolean("task_excuted", currentTask.granted);
		}
	} // saveState

	public final void checkTask(AdActionHandler StrategyAdapter) {
		// Grants the remembered task once the config allows it. Its granted flag is read here but
		// not set.
		if ((currentTask != null) && (!currentTask.granted)) {
			if (AdUseRightManager.getInstance(
					appContext).hasPermission(currentTask)) {
				StrategyAdapter.grantAccess(currentTask);
			}
		}
	} // checkTask

	public final boolean requestAd(Context context, AdParams task, AdActionHandler StrategyAdapter) {
		// A null task or null handler returns true and does nothing.
		if ((task == null) || (StrategyAdapter == null)) {
			return true;
		} else {
			// VIP tasks are not remembered, so the feature task that led to the points screen
			// stays available through getTask.
			if (!"vip".equals(task.featureKey)) {
				currentTask = task;
			}
			DaPlatform platform = getPlatform(FIRST_DA_TYPE);
			// A replacement means no real platform is loaded, so access is granted without
			// charging points.
			if (platform instanceof DaPlatformReplacement) {
				StrategyAdapter.grantAccess(task);
				return true;
			} else {
				boolean granted = AdUseRightManager.getInstance(context).hasPermission(task);
				if (granted) {
					StrategyAdapter.grantAccess(task);
					return true;
				} else if (!MarketHelper.isNetworkAvailable(context)) {
					StrategyAdapter.showOffers(context);
					return false;
				} else if (getPlatform(FIRST_DA_TYPE).getStatus() == GettingStatus.GET_FAILED) {
					ScreenContentCache.logInfo(this,"获取da数据失败，请检查软件串号和渠道号");
					StrategyAdapter.grantAccess(task);
					return true;
				} else if (getPlatform(FIRST_DA_TYPE).getStatus() == GettingStatus.GETTING) {
					ScreenContentCache.logInfo(this,"da数据正在获取");
					scheduleRetry(context, task, StrategyAdapter);
					return false;
				} else if (getPlatform(FIRST_DA_TYPE).getStatus() == GettingStatus.NEVER_GOT) {
					((DaPlatform) platforms.get(FIRST_DA_TYPE)).setStatusListener(this);
					// The status listener was re-attached just above so the platform can report
					// back before the 8-second check.
					scheduleRetry(context, task, StrategyAdapter);
					return false;
				} else if (AdUseRightManager.getInstance(context).getStatus() == GettingStatus.GET_FAILED) {
					ScreenContentCache.logInfo(this,"获取da开关数据失败，请检查服务器");
					showOrRetry(context, task, StrategyAdapter);
					return true;
				} else if (AdUseRightManager.getInstance(context).getStatus() == GettingStatus.GETTING) {
					ScreenContentCache.logInfo(this,"da开关数据尚在获取");
					showOrRetry(context, task, StrategyAdapter);
					return false;
				} else if (AdUseRightManager.getInstance(context).getStatus() == GettingStatus.NEVER_GOT) {
					AdUseRightManager.getInstance(context).fetchConfig();
					showOrRetry(context, task, StrategyAdapter);
					return false;
				} else if (AdUseRightManager.getInstance(context).checkPointLimit(task)) {
					StrategyAdapter.grantAccess(task);
					return true;
				} else {
					// Example: need 10 with a balance of 6 shows the not-enough screen and raises
					// the mode to 1; need 10 with a balance of 12 spends 10, records the
					// permission, grants access and raises the mode to 3.
					int need = AdUseRightManager.getInstance(context).calcPoints(task);
					if (need > getPlatform(FIRST_DA_TYPE).getPointCount()) {
						StrategyAdapter.showNotEnoughPoints(context);
						setUseMode(1);
						return false;
					} else {
						ScreenContentCache.logInfo(this, 
								"拥有point：" + getPlatform(FIRST_DA_TYPE).getPointCount() + 
								"，要花point：" + need);

						int cost = AdUseRightManager.getInstance(context).calcPoints(task);
						// Points are spent before the permission is recorded and access granted.
						getPlatform(FIRST_DA_TYPE).spendPoints2(cost);
						AdUseRightManager.getInstance(context).grantPermission(task);
						StrategyAdapter.grantAccess(task);
						setUseMode(3);
						return true;
					}
				}
			}
		}
	} // requestAd

	@Override
	public void onPointChanged() {
		// This action string must match the filter registered by PointNotEnoughActivity, whose
		// PointChangeReceiver reacts to it.
		Intent intent = new Intent("com.fentalix.da.wrapper.point_change");
		if (appContext != null) {
			appContext.sendBroadcast(intent);
		}
	} // onPointChanged

	public final void release() {
		// Requires a prior init on this manager, since unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		appContext.unregisterReceiver(connectivityReceiver);
		appContext = null;
		Set<Map.Entry> entrySet = platforms.entrySet();
		Iterator<Map.Entry> iterator = entrySet.iterator();
		Map.Entry entry;
		while (iterator.hasNext()) {
			// Each platform's context is cleared before the map is emptied and the singleton
			// dropped.
			entry = (Map.Entry) iterator.next();
			((DaPlatform) entry.getValue()).clearContext();
		}
		platforms.clear();
		instance = null;
	} // release

	public final int getPoints() {
		// Reads from the first platform, or from a fresh replacement when there is none.
		return getPlatform(DaManager.FIRST_DA_TYPE).getPointCount();
	} // getPoints

	public final void loadPoints() {
		// Calls the first platform's own no-argument requestAd; the points screen shows its
		// loading state until later updates arrive.
		getPlatform(FIRST_DA_TYPE).requestAd();
	} // loadPoints

	public final AdParams getTask() {
		return currentTask;
	} // getTask

	public final boolean isModeOne() {
		// setUseMode only ever writes 1 or 3 in this class, and only as a rise over the stored
		// value.
		return 1 == UseModePrefs.getUseMode(appContext);
	} // isModeOne

	public final boolean isModeTwo() {
		return 2 == UseModePrefs.getUseMode(appContext);
	} // isModeTwo

	public final boolean isModeThree() {
		return 3 == UseModePrefs.getUseMode(appContext);
	} // isModeThree
	
} // class
