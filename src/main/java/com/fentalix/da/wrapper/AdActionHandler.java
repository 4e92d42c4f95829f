/*
 * Supplies default reactions to an ad request's outcome: starting the not-enough-points activity,
 * showing a network-error dialog in place of offers, and marking the request's parameters as
 * granted.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.Intent;

import com.fentalix.da.wrapper.activity.DialogUtils;
import com.fentalix.da.wrapper.activity.PointNotEnoughActivity;

public abstract class AdActionHandler {

	public void showNotEnoughPoints(Context context) {
		context.startActivity(new Intent(context, PointNotEnoughActivity.class));
	}

	public void showOffers(Context activityContext) {
		DialogUtils.showNetworkErrorDialog(activityContext);
	}

	public void grantAccess(AdParams adParams) {
		adParams.granted = true;
	}

}
