// Stand-in for the points/offer-wall SDK (com.mobiware.AppConnect), which no registry serves.
// The balance is process-wide and starts at 0; the offer wall and pop-up ads award nothing and
// show nothing. Only a test's own call to award() raises the balance; app code never calls it.
package com.mobiware;

import android.content.Context;
import android.view.View;

public class AppConnect {
	private static final String CURRENCY = "积分";
	private static AppConnect instance;
	private static int balance;

	public static synchronized AppConnect getInstance(String appId, String pid, Context context) {
		return getInstance(context);
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** For tests only: adds points to the balance. */
	public static synchronized void award(int points) {
		balance += points;
	}

	public void setAdViewClassName(String className) {
	}

	public void setCrashReport(boolean report) {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void spendPoints(int points, UpdatePointsNotifier notifier) {
		synchronized (AppConnect.class) {
			if (balance < points) {
				notifier.getUpdatePointsFailed("not enough points");
				return;
			}
			balance -= points;
		}
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void showAppOffers(Context context) {
	}

	public String getConfig(String key) {
		return null;
	}

	public void initPopAd(Context context) {
	}

	public View getPopAdView(Context context) {
		return null;
	}

	public void showMore(Context context) {
	}

	public void showPopAd(Context context) {
	}

	public void close() {
	}
}
