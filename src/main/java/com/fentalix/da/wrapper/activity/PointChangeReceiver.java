/*
 * Reacts to the point-change broadcast from DaManager.onPointChanged while its
 * PointNotEnoughActivity is not finishing. It re-enables the refresh and collect buttons and,
 * unless vipOnly is set, repeats requestAd for the activity's task so that a larger balance can
 * now grant access.
 */
package com.fentalix.da.wrapper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.da.wrapper.DaManager;

class PointChangeReceiver extends BroadcastReceiver {
	
	private PointNotEnoughActivity activity;
	
	PointChangeReceiver(PointNotEnoughActivity activity) {
		this.activity = activity;
	} //构造函数
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.fentalix.da.wrapper.point_change".equals(action) && !activity.isFinishing()) {
			
			activity.refreshButton.setEnabled(true);
			activity.collectButton.setEnabled(true);
			if (!activity.vipOnly)
				DaManager.getInstance(context).requestAd(context,
						activity.taskInfo, activity.payCallback);
		}
	}
} // class
