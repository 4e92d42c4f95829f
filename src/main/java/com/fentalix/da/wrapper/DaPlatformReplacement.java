/*
 * Platform under the key REPLACE that shows and requests nothing: its point limit is 0, it ignores
 * point spending, and once a status listener is set it reports its status as obtained.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.view.View;

public class DaPlatformReplacement extends DaPlatform {

	@Override
	protected final void showAdWithParams(Context context, AdParams adParams) {
	}

	@Override
	protected final int getPointLimit() {
		return 0;
	}

	@Override
	public final void requestAd() {
	}

	@Override
	protected final void spendPoints2(int pointCount) {
	}

	@Override
	protected final void setStatusListener(final StatusListener listener) {
		super.setStatusListener(listener);
		// Turns NEVER_GOT or GET_FAILED into HAVE_GOT, so a status check such as InitCheckTask's
		// sees it as ready without any download.
		if (getStatus() == GettingStatus.NEVER_GOT
				|| getStatus() == GettingStatus.GET_FAILED) {
			setStatus(GettingStatus.HAVE_GOT);
		}
	}

	@Override
	protected View getQuitAdView(Context context) {
		return null;
	}

	@Override
	protected void onShowMore(Context context) {
	}

	@Override
	protected void onShowPopAd(Context context) {
	}

	@Override
	protected void onShowPush(Context context) {
	}

	public DaPlatformReplacement(Context appContext) {
		super(appContext, "REPLACE");
	}

}
