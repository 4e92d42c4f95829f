/*
 * Exercises DaManager's paid-feature flow on a plain activity. It covers start-up reported through
 * onAdInitOver, refusal with the points screen when the balance is short, payment once points are
 * awarded, the VIP offer, and the offline dialog. Each test installs, resets the singletons and
 * zeroes the balance, then drives the main looper by hand: it idles after every action and sleeps
 * in real time while download threads run. A counting AdActionHandler records every grant, so the
 * grant count shows how often a pending job was handed over.
 */
package com.fentalix.da.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.da.wrapper.activity.PointNotEnoughActivity;
import com.fentalix.screensaver.view.saver.UseModePrefs;
import com.fentalix.tool.ResourceLookup;
import com.mobiware.AppConnect;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DaManagerTest {
	private Application app;
	private Activity screen; // the screen that asks for the paid job
	/**
	 * Number of grantAccess calls the manager has made on the handler below.
	 */
	private int grants;
	private final AdActionHandler handler = new AdActionHandler() {
		@Override
		public void grantAccess(AdParams adParams) {
			grants++;
			// Still runs the real grant, so task.granted is set as usual.
			super.grantAccess(adParams);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.install();
		TestSupport.newProcess();
		Field balance = AppConnect.class.getDeclaredField("balance");
		balance.setAccessible(true);
		balance.setInt(null, 0);
		// A set-up activity that stands for the screen requesting the job; activities it starts
		// are read from its shadow.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * One-element array so the anonymous listener can store the key; null means init has not
	 * reported yet.
	 */
	private final String[] adKey = new String[1];

	/** Starts the manager as the welcome screen does. */
	private void init() {
		DaManager.getInstance(app).init(app, new AdInitListener() {
			@Override
			public void onAdInitOver(String key) {
				adKey[0] = key;
			}
		});
	}

	/** Waits for onAdInitOver (the ad-control fetch runs on download threads). */
	private String awaitInitOver() throws Exception {
		// Polls up to 200 times at 50 ms, about 10 seconds of real time, idling the main looper
		// each time so the posted callback can run; returns null on timeout.
		for (int i = 0; i < 200 && adKey[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return adKey[0];
	}

	private String initAndWait() throws Exception {
		init();
		return awaitInitOver();
	}

	/**
	 * A level-0 task whose extras name the asset folder for the guide gallery and the title that
	 * the points screen shows.
	 */
	private static AdParams task(String key, int cost) {
		AdParams task = new AdParams();
		task.featureKey = key;
		task.level = 0;
		task.pointCost = cost;
		task.extraUrl = "point/pay_guide";
		task.extraTitle = "七夕";
		return task;
	}

	private static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(ResourceLookup.getId(activity, id))).getText().toString();
	}

	/**
	 * Depth-first search for a Button whose text equals label; null if there is none.
	 */
	private static Button button(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Asks for a job priced 2 with 0 points, then opens the points screen that was started. */
	private ActivityController<PointNotEnoughActivity> requestWithoutPoints(AdParams task) {
		DaManager.getInstance(app).requestAd(screen, task, handler);
		// The manager starts the points screen from the requesting activity, so the intent is
		// taken from that activity's shadow, not the application's.
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(PointNotEnoughActivity.class.getName(), started.getComponent().getClassName());
		// Building from the started intent hands its extras to the points screen, as a real start
		// would.
		ActivityController<PointNotEnoughActivity> controller = Robolectric.buildActivity(
				PointNotEnoughActivity.class, started).setup();
		// Idling runs the screen's posted work before the assertions read its views.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void initReportsAdInitOver() throws Exception {
		assertEquals("BOBO", initAndWait());
	}

	@Test
	public void offlineStartFetchesWhenTheNetworkReturns() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the start-up fetch is not made, and the platform stays NEVER_GOT.
		shadowOf(cm).setActiveNetworkInfo(null);
		init();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GettingStatus.NEVER_GOT, DaManager.getInstance(app).getPlatform("FIRST_DA_TYPE").getStatus());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Restoring the network and broadcasting the connectivity change makes the manager fetch
		// then, reach HAVE_GOT and report the key.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("BOBO", awaitInitOver());
		assertEquals(GettingStatus.HAVE_GOT, DaManager.getInstance(app).getPlatform("FIRST_DA_TYPE").getStatus());
	}

	@Test
	public void paidJobWithoutPointsIsRefusedUntilPointsArrive() throws Exception {
		initAndWait();
		AdParams task = task("1001", 2);
		ActivityController<PointNotEnoughActivity> controller = requestWithoutPoints(task);
		PointNotEnoughActivity points = controller.get();
		// A price of 2 against a balance of 0.
		assertEquals("所需积分:2", text(points, "point_not_enough_need_point"));
		assertEquals("当前积分:0", text(points, "point_not_enough_current_point"));
		assertEquals("七夕", text(points, "point_not_enough_text_title"));
		Gallery guide = (Gallery) points.findViewById(ResourceLookup.getId(points, "point_not_enough_guide_gallery"));
		assertEquals(2, guide.getAdapter().getCount()); // assets point/pay_guide
		assertFalse(points.isFinishing());
		assertEquals(0, grants);
		assertFalse(task.granted);
		// A refusal for lack of points leaves use mode 1.
		assertEquals(1, UseModePrefs.getUseMode(app));
		// the screen's own callback does not open a second points screen
		assertNull(shadowOf(points).getNextStartedActivity());

		// After an award of 5, the refresh button pays the price: 5 - 2 = 3 points remain and the
		// screen finishes.
		AppConnect.award(5);
		points.findViewById(ResourceLookup.getId(points, "point_not_enough_refresh_point")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(points.isFinishing());
		assertEquals(3, DaManager.getInstance(app).getPoints());
		// The bought right is kept under "10010" in the ad_use_right preferences, and the use mode
		// rises to 3.
		assertTrue(app.getSharedPreferences("ad_use_right", 0).getBoolean("10010", false));
		assertEquals(3, UseModePrefs.getUseMode(app));
		controller.pause().stop().destroy();

		// back on the asking screen the pending job is handed over once
		DaManager.getInstance(app).checkTask(handler);
		DaManager.getInstance(app).checkTask(handler);
		assertEquals(1, grants);
		assertTrue(task.granted);
		// and from now on it is free
		assertTrue(DaManager.getInstance(app).requestAd(screen, task("1001", 2), handler));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grants);
		assertEquals(3, DaManager.getInstance(app).getPoints());
	}

	@Test
	public void vipOfferIsPaidOnlyWithEnoughPointsThenEveryJobIsFree() throws Exception {
		initAndWait();
		// Requested at cost 1 so that the points screen opens, where the VIP offer is shown.
		ActivityController<PointNotEnoughActivity> controller = requestWithoutPoints(task("1002", 1));
		PointNotEnoughActivity points = controller.get();
		View vip = points.findViewById(ResourceLookup.getId(points, "point_not_enough_vip"));
		assertEquals(View.VISIBLE, vip.getVisibility()); // assets point/vip_guide

		// Tapping VIP switches the screen to the VIP guide, title and price of 8 points, without
		// buying anything yet.
		vip.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Gallery guide = (Gallery) points.findViewById(ResourceLookup.getId(points, "point_not_enough_guide_gallery"));
		assertEquals("point/vip_guide/1.png", guide.getAdapter().getItem(0));
		assertEquals(2, guide.getAdapter().getCount());
		assertEquals("VIP", text(points, "point_not_enough_text_title"));
		assertEquals("所需积分:8", text(points, "point_not_enough_need_point"));
		assertFalse(points.isFinishing());
		assertFalse(app.getSharedPreferences("ad_use_right", 0).getBoolean("vip0", false));

		// The 8 points awarded cover the price exactly, so the refresh buys VIP: vip0 is set and 8
		// - 8 = 0 remain.
		AppConnect.award(8);
		points.findViewById(ResourceLookup.getId(points, "point_not_enough_refresh_point")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(points.isFinishing());
		assertTrue(app.getSharedPreferences("ad_use_right", 0).getBoolean("vip0", false));
		assertEquals(0, DaManager.getInstance(app).getPoints());
		controller.pause().stop().destroy();

		// a VIP's job is granted at once, without the points screen and without spending
		assertTrue(DaManager.getInstance(app).requestAd(screen, task("1003", 1), handler));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grants);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(0, DaManager.getInstance(app).getPoints());
	}

	@Test
	public void noNetworkShowsNetworkDialogAndUseModeOnlyRises() throws Exception {
		initAndWait();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Going offline before the request makes requestAd return false and show the network
		// dialog instead of the points screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		AdParams task = task("1003", 2);
		assertFalse(DaManager.getInstance(app).requestAd(screen, task, handler));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, grants);

		// The settings button closes the dialog and starts the wireless settings screen.
		button(dialog.getWindow().getDecorView(), "设置网络").performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// A second offline request shows the dialog again; choosing the trial button sets use mode
		// 2.
		assertFalse(DaManager.getInstance(app).requestAd(screen, task, handler));
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "先试用").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, UseModePrefs.getUseMode(app));

		// a later refusal for lack of points (mode 1) leaves mode 2
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back, the same task reaches the points screen, a refusal that gives
		// mode 1, yet the mode stays 2.
		requestWithoutPoints(task);
		assertEquals(2, UseModePrefs.getUseMode(app));
		assertEquals(0, grants);
	}

	@Test
	public void exitDialogFinishesTheScreen() throws Exception {
		// The dialog is tied to the screen, and its exit button finishes that activity.
		DaManager.getInstance(app).showTipDialog(screen, "http://127.0.0.1/shareApk.html");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		button(dialog.getWindow().getDecorView(), "退出").performClick();
		assertTrue(screen.isFinishing());
	}
}
