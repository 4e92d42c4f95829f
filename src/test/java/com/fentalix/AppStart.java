package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fentalix.screensaver.controler.content.ResourceUrlProvider;
import com.fentalix.screensaver.view.content.activity.RealTabHost;
import com.fentalix.screensaver.view.content.welcome.AssetsGallery;
import com.fentalix.screensaver.view.content.welcome.GuideActivity;
import com.fentalix.tool.ResourceLookup;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README: {@code mvn -B test -Dtest=AppStart}), not a test: runs the program as a phone
 * would, in Robolectric. A fresh install that holds the manifest's permissions, on a phone of
 * 480x800 pixels whose storage is mounted and has the free space of this machine's disk; the
 * stand-in content server (stubs/contentserver) on the port of the manifest's "server"; the
 * launcher activity started from the launcher intent; each screen it opens followed for a few
 * seconds (the guide is paged through and its start button pressed, as a user does), and a
 * screenshot of each screen shown written to target/start/. Toasts are printed. The tab screen's
 * tabs start their activities for real (RealTabHost, as in the content-screen tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi", shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class,
		RealTabHost.RealTabActivity.class })
public class AppStart {
	private static final File OUT = new File("target/start");
	private Application app;
	private int shots;
	private int toasts;

	@Test
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		PackageManager pm = app.getPackageManager();
		TestSupport.install();
		RealTabHost.allowEmbeddedActivities();// 标签页里的 Activity 像手机上一样真的启动
		OUT.mkdirs();
		// Earlier screenshots go so this run's numbering starts again at 01.
		for (File old : OUT.listFiles()) {
			old.delete();
		}
		ContentServer content = TestSupport.startServer(new File("stubs/content-data"));
		System.out.println("start: content server on " + ResourceUrlProvider.getServer(app));
		try {
			Intent intent = pm.getLaunchIntentForPackage(pkg);
			// At most 8 screens are followed so screens that open each other still end. The walk
			// stops when a screen opens none.
			for (int screens = 0; intent != null && screens < 8; screens++) {
				intent = follow(launch(intent));
			}
		} finally {
			// The server stops even when a screen throws.
			content.stop();
		}
	}

	private <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		System.out.println("start: " + type.getSimpleName() + " " + intent.getExtras());
		// setup drives the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Follows one screen for up to 8 s; answers the screen it opens, or null. */
	private Intent follow(ActivityController<? extends Activity> screen) throws Exception {
		Activity activity = screen.get();
		String name = activity.getClass().getSimpleName();
		Intent next = null;
		// Each step advances the main looper 100 ms but sleeps only 40 ms of real time. The loop
		// ends at 8000 simulated ms, when the screen starts another, or when it finishes.
		for (int ms = 0; ms < 8000 && next == null && !activity.isFinishing(); ms += 100) {
			Thread.sleep(40);// 后台线程（解包、下载）按真实时间运行
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			printToasts();
			// ms steps by 100, so this fires at 1400, 2900, 4400, 5900 and 7400, at most five
			// guide pages.
			if (activity instanceof GuideActivity && ms % 1500 == 1400) {
				// 引导页：每页停 1.5 秒，截图后滑到下一页，最后一页按开始按钮
				AssetsGallery gallery = (AssetsGallery) activity.findViewById(ResourceLookup.getId(activity, "gallery_help"));
				View go = activity.findViewById(ResourceLookup.getId(activity, "button_go_to"));
				// The page number in the file name counts from 1.
				shot(activity, name + "-" + (gallery.getSelectedItemPosition() + 1));
				if (go.getVisibility() == View.VISIBLE) {
					go.performClick();
				} else {
					gallery.setSelection(gallery.getSelectedItemPosition() + 1);// 翻到下一页
				}
			}
			next = shadowOf(app).getNextStartedActivity();
		}
		// Guide pages were already shot inside the loop.
		if (!(activity instanceof GuideActivity)) {
			shot(activity, name);
		}
		// Each screen is torn down before the next starts, so only one activity is live at a time.
		screen.pause().stop().destroy();
		return next;
	}

	private void printToasts() {
		// Only the latest text is printed; several toasts in one step print once.
		if (toasts < ShadowToast.shownToastCount()) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("start: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
	}

	private void shot(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		// Needs a laid-out decor view; a width or height of 0 makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The third shot, of guide page 2, becomes "03-GuideActivity-2.png".
		File f = new File(OUT, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start: screenshot " + f);
	}
}
