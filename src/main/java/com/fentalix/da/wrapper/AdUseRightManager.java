/*
 * Holds the process-wide ad switch settings and the per-feature use rights. fetchConfig queues a
 * download of the settings; onData parses the reply and, on a non-zero error code or a null parse,
 * tries two backup sources in turn, and a failure of the last one sets GET_FAILED. Each success
 * goes through notifyConfigUpdated, which sets HAVE_GOT and runs the one-shot callback given to
 * setPendingCallback. The query methods read the current settings, use rights are booleans in
 * private SharedPreferences, and saveState and restoreState carry the status and settings through
 * a Bundle.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fentalix.controler.tools.dialog.MarketHelper;
import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.download.TaskQueue;
import com.fentalix.screensaver.controler.content.ScreenContentCache;

import java.io.InputStream;

public class AdUseRightManager implements DownloadCallback {
	private Context appContext;
	/**
	 * One-shot listener, run and then cleared when a fetch ends, whether it succeeded or failed.
	 */
	private OnCompleteListener pendingCallback;
	private static AdUseRightManager instance;
	/**
	 * Fetch progress: NEVER_GOT, GETTING, HAVE_GOT or GET_FAILED, as set in this class.
	 */
	private GettingStatus status;

	protected final GettingStatus getStatus() {
		return status;
	}

	private SharedPreferences prefs;
	private SwitcherParams config;

	/**
	 * Leaves every field unset; only the private constructor, reached through getInstance,
	 * initializes status, prefs and config.
	 */
	public AdUseRightManager() {
	}

	private AdUseRightManager(Context appContext) {
		super();
		status = GettingStatus.NEVER_GOT;
		// Keeps the application context, so the singleton does not hold on to an activity.
		this.appContext = appContext.getApplicationContext();
		prefs = appContext.getSharedPreferences("ad_use_right", Context.MODE_PRIVATE);
		// Settings in use until a download, enableAll or disableAll replaces them.
		config = new SwitcherParams();
	}

	/**
	 * Builds the instance from the first context passed in; later calls ignore their context
	 * argument.
	 */
	public static AdUseRightManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdUseRightManager(context);
		}
		return instance;
	}

	@Override
	public final void onData(int errorCode, TaskInfo taskInfo, InputStream is) {
		// The task key tells which step of the chain answered: switcher_params comes from the main
		// server, then switcher_params_1 and switcher_params_2 from the backups.
		if ("switcher_params".equals(taskInfo.key)) {
			if (errorCode == 0) {
				SwitcherParams localParams = SwitcherParser.parseSwitcherParams(is);
				if (localParams != null) {
					config = localParams;
					notifyConfigUpdated(true);
					return;
				}
			}
			// Reached on a download error or an unparseable reply; the first backup is queued with
			// this object as callback, so its reply comes back here under the new key.
			TaskInfo task = new TaskInfo();
			task.key = "switcher_params_1";
			task.silent = true;
			task.url = "http://backup1.example/ad/AdvertisingControl.xml";
			ScreenContentCache.logInfo(this, "使用备用方案1，网址如下：");
			ScreenContentCache.logInfo(this, task.url);
			TaskQueue.getInstance().enqueue(task, this);
		} else if ("switcher_params_1".equals(taskInfo.key)) {
			if (errorCode == 0) {
				SwitcherParams localParams = SwitcherParser.parseWapsMarket(is);
				if (localParams != null) {
					config = localParams;
					notifyConfigUpdated(true);
					return;
				}
			}
			// The first backup also failed, so the second backup is queued the same way.
			TaskInfo task2 = new TaskInfo();
			task2.key = "switcher_params_2";
			task2.silent = true;
			task2.url = "http://backup2.example/xml/AdvertisingControl.xml";
			ScreenContentCache.logInfo(this, "使用备用方案2，网址如下：");
			ScreenContentCache.logInfo(this, task2.url);
			TaskQueue.getInstance().enqueue(task2, this);
		} else if ("switcher_params_2".equals(taskInfo.key)) {
			// Last source: there are no more retries, and GET_FAILED lets a later fetchConfig
			// start over.
			if (errorCode == 0) {
				SwitcherParams localParams = SwitcherParser.parseWapsMarket(is);
				if (localParams != null) {
					config = localParams;
					notifyConfigUpdated(true);
				} else {
					status = GettingStatus.GET_FAILED;
				}
			} else {
				status = GettingStatus.GET_FAILED;
			}
			// Runs the callback on failure too, so a waiting caller learns the fetch ended; after
			// a success notifyConfigUpdated has already cleared it, so it does not run twice.
			if (pendingCallback != null) {
				pendingCallback.onComplete();
				pendingCallback = null;
			}
		}
	}

	/**
	 * Sets HAVE_GOT and logs the settings; only when doCallback is true does it run and clear the
	 * pending callback.
	 */
	private void notifyConfigUpdated(boolean doCallback) {
		status = GettingStatus.HAVE_GOT;
		ScreenContentCache.logInfo(this, "da开关刷新");
		ScreenContentCache.logInfo(this, "hmd = " + config.blacklist);
		ScreenContentCache.logInfo(this, "ggt = " + config.binearSwitcher);
		ScreenContentCache.logInfo(this, "jfq = " + config.offersSwitcher);
		ScreenContentCache.logInfo(this, "ts = " + config.pushSwitcher);
		ScreenContentCache.logInfo(this, "jfs = " + config.spendPointCount);
		
		if (pendingCallback != null && doCallback) {
			pendingCallback.onComplete();
			pendingCallback = null;
		}
	}

	@Override
	public final void onComplete(TaskInfo taskInfo) {
	}

	@Override
	public final void onProgress(TaskInfo taskInfo, int progress) {
	}

	/**
	 * A null argument keeps the previous callback; only one waiter is held, and a later non-null
	 * one replaces the earlier.
	 */
	protected final void setPendingCallback(OnCompleteListener callback) {
		if (callback != null) {
			pendingCallback = callback;
		}
	}

	public final boolean isOffersEnabled() {
		return !config.blacklist && config.offersSwitcher == 1;
	}

	/**
	 * Checks in order the vip0 preference, the stored right for this feature and level, then the
	 * local blacklist; any one of them grants access.
	 */
	public final boolean hasPermission(AdParams info) {
		boolean gotPrivillege = false;
		if (prefs.getBoolean("vip0", false)) {
			gotPrivillege = true;
			ScreenContentCache.logInfo(this, "用户是vip，已经获得了所有使用权");
		} else if (prefs.getBoolean(info.featureKey + info.level, false)) {
			gotPrivillege = true;
			ScreenContentCache.logInfo(this, "用户已经获取了该功能的使用权限");
		} else if (LocalBlacklist.isLocalBlacklisted()) {
			gotPrivillege = true;
			ScreenContentCache.logInfo(this, "本手机是本地黑名单，可以使用该功能");
		}
		return gotPrivillege;
	}

	protected final void grantPermission(AdParams extraInfo) {
		// The key is featureKey with level appended, for example feature "share" at level 0 gives
		// "share0", the same key hasPermission reads; commit writes synchronously.
		prefs.edit().putBoolean(extraInfo.featureKey + extraInfo.level, true).commit();
	}

	public final boolean isBinearEnabled() {
		return !config.blacklist && config.binearSwitcher == 1;
	}

	// 开关没开或者没有达到限制时返回true
	protected final boolean checkPointLimit(AdParams info) {
		// Starts as free and turns false only when offers are on and the level test does not pass.
		boolean free = true;
		if (!isOffersEnabled()) {
			ScreenContentCache.logInfo(this, "流量交换开关没开");
		} else if (info.level == -1 && info.level + 1 < config.levelLimit) {
			ScreenContentCache.logInfo(this, "没有达到关数或者启动次数的限制");
		} else {
			free = false;
		}
		return free;
	}

	/**
	 * Example: spendPointCount 5 and pointCost 2 give 10 points; -1 means offers are off.
	 */
	public final int calcPoints(AdParams extraInfo) {
		if (isOffersEnabled()) {
			return config.spendPointCount * extraInfo.pointCost;
		} else {
			return -1;
		}
	}

	/**
	 * Changes the settings locally and sets HAVE_GOT, but passes false, so a pending callback
	 * keeps waiting.
	 */
	public final void enableAll() {
		config.blacklist = false;
		config.binearSwitcher = 1;
		config.offersSwitcher = 1;
		config.pushSwitcher = 1;
		config.spendPointCount = 1;
		notifyConfigUpdated(false);
	}

	public final void disableAll() {
		config.blacklist = false;
		config.binearSwitcher = 0;
		config.offersSwitcher = 0;
		config.pushSwitcher = 0;
		config.spendPointCount = -1;
		notifyConfigUpdated(false);
	}

	/**
	 * Starts work only when nothing has been obtained or the last attempt failed; during GETTING
	 * it does nothing, and with HAVE_GOT it only runs the pending callback.
	 */
	protected final void fetchConfig() {
		if (GettingStatus.NEVER_GOT == status || GettingStatus.GET_FAILED == status) {
			// 本地黑名单是否存在？
			if (LocalBlacklist.isLocalBlacklisted()) {
				ScreenContentCache.logInfo(this, "本手机是本地黑名单，将不显示任何广告");
				BlacklistFile.ensureMarkerFile();
				config.blacklist = true;
				notifyConfigUpdated(true);
				return;
			}
			// Records this app id in the shared list file that LocalBlacklist counts, before any
			// request is made.
			LocalBlacklist.addToBlacklist();
			// Without network the status is left unchanged and the callback does not run, so a
			// later call tries again.
			if (!MarketHelper.isNetworkAvailable(appContext)) {
				ScreenContentCache.logError(this, "手机网络没开");
			} else {
				// Set before queueing, so another call during the download does nothing.
				status = GettingStatus.GETTING;
				TaskInfo task = new TaskInfo();
				task.key = "switcher_params";
				task.silent = true;
				task.url = "http://adserver.example/adXml.mobi?appId=" + AppInfo.appId + "&marketId=" + AppInfo.marketId
						+ "&mobileId=" + AppInfo.mobileId + "&version=" + AppInfo.version;
				ScreenContentCache.logInfo(this, "从服务器获取配置参数，网址如下：");
				ScreenContentCache.logInfo(this, task.url);
				TaskQueue.getInstance().enqueue(task, this);
			}
		} else if (GettingStatus.HAVE_GOT == status) {
			notifyConfigUpdated(true);
		}
	}

	public final void restoreState(Bundle in) {
		// Expects a Bundle written by saveState; Enum.valueOf throws if the status string is
		// missing or not a constant name.
		status = GettingStatus.valueOf(in.getString("switcher_params_status"));
		config.spendPointCount = in.getInt("switcher_params_spend_point_count");
		config.binearSwitcher = in.getInt("switcher_params_binear_switcher");
		config.offersSwitcher = in.getInt("switcher_params_offers_switcher");
		config.pushSwitcher = in.getInt("switcher_params_push_switcher");
		config.levelLimit = in.getInt("switcher_params_level_limit");
		config.blacklist = in.getBoolean("switcher_params_is_blacklist");
	}

	/**
	 * Writes the status name and every settings field restoreState reads, under the same keys.
	 */
	public final void saveState(Bundle out) {
		out.putString("switcher_params_status", status.toString());
		out.putInt("switcher_params_spend_point_count", config.spendPointCount);
		out.putInt("switcher_params_binear_switcher", config.binearSwitcher);
		out.putInt("switcher_params_offers_switcher", config.offersSwitcher);
		out.putInt("switcher_params_push_switcher", config.pushSwitcher);
		out.putInt("switcher_params_level_limit", config.levelLimit);
		out.putBoolean("switcher_params_is_blacklist", config.blacklist);
	}
}
