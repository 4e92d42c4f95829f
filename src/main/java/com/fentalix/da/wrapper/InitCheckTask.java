/*
 * Runnable that decides how a pending ad request goes on. If both the FIRST_DA_TYPE platform and
 * the AdUseRightManager singleton report HAVE_GOT, it hands the request to the manager's
 * requestAd; otherwise it logs both statuses and grants access through the handler. In either case
 * it then cancels the waiting dialog.
 */
package com.fentalix.da.wrapper;

import android.app.Dialog;
import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenContentCache;

final class InitCheckTask implements Runnable {
	private DaManager owner;
	private final Context context;
	private final AdParams params;
	private final AdActionHandler listener;
	private final Dialog dialog;

	InitCheckTask(DaManager manager, Context context,
			AdParams params, AdActionHandler listener, Dialog dialog) {
		super();
		this.owner = manager;
		this.context = context;
		this.params = params;
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// 检查所有功能是否都获取完毕
		if (owner.getPlatform("FIRST_DA_TYPE").getStatus() == GettingStatus.HAVE_GOT
				&& AdUseRightManager.getInstance(owner.appContext).getStatus() == GettingStatus.HAVE_GOT) {
			owner.requestAd(context, params, listener);
		} else {
			ScreenContentCache.logInfo(this, "point状态："
					+ ((DaPlatform) owner.platforms.get("FIRST_DA_TYPE")).getStatus());
			ScreenContentCache.logInfo(this, "da开关数据状态："
					+ AdUseRightManager.getInstance(owner.appContext)
							.getStatus());
			listener.grantAccess(params);
		}
		// By now the request has been handled; an exception from cancel is only printed.
		try {
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
