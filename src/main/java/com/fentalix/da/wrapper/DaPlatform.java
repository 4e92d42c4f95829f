/*
 * Base class for one ad platform, identified by adKey. The constructor reads the platform's PID
 * and ID from the app's meta-data under adKey plus "_PID" and "_ID", and subclasses supply the
 * display and request hooks. It also keeps a point balance that notifies a single listener on each
 * change, and a fetch status that other classes read.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.dialog.MarketHelper;

abstract public class DaPlatform {
	private Context appContext;
	private String adKey;
	private int pointCount;
	private PointChangeListener pointChangeListener;
	private StatusListener statusListener;
	private String pid;
	private String adId;
	private GettingStatus status = GettingStatus.NEVER_GOT;

	public final void setStatus(GettingStatus status) {
		this.status = status;
	}

	/**
	 * Goes through setPointCount so the listener fires; for example a balance of 10 minus 3 leaves
	 * 7, and nothing stops the balance going below zero.
	 */
	protected void spendPoints2(int spendPointCount) {
		setPointCount(pointCount - spendPointCount);
	}

	abstract protected void showAdWithParams(Context context, AdParams adParams);

	abstract protected View getQuitAdView(Context context);

	abstract protected void onShowPush(Context context);

	abstract protected void onShowPopAd(Context context);

	abstract protected void onShowMore(Context context);

	abstract protected void requestAd();

	public DaPlatform(Context appContext, String adKey) {
		this.appContext = appContext.getApplicationContext();
		this.adKey = adKey;
		this.pid = MarketHelper.readMetaData(this.appContext, this.adKey
				+ "_PID");
		this.adId = MarketHelper.readMetaData(this.appContext, this.adKey
				+ "_ID");
	}

	/**
	 * The listener runs after every assignment, even when the value is unchanged.
	 */
	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
		if (null != pointChangeListener) {
			pointChangeListener.onPointChanged();
		}
	}

	protected final void setPointChangeListener(PointChangeListener listener) {
		pointChangeListener = listener;
	}

	/**
	 * Returns -1 in this base class; DaPlatformReplacement overrides it to return 0.
	 */
	protected int getPointLimit() {
		return -1;
	}

	protected boolean isAutoShow() {
		return false;
	}

	/**
	 * Once this runs, getContext returns null.
	 */
	protected void clearContext() {
		appContext = null;
	}

	protected final GettingStatus getStatus() {
		return status;
	}

	protected String getPid() {
		return pid;
	}

	protected final String getAdId() {
		return adId;
	}

	protected final int getPointCount() {
		return pointCount;
	}

	protected final Context getContext() {
		return appContext;
	}

	protected final String getAdKey() {
		return adKey;
	}

	/**
	 * A null argument keeps the current listener.
	 */
	protected void setStatusListener(StatusListener listener) {
		if (listener != null) {
			this.statusListener = listener;
		}
	}
}
