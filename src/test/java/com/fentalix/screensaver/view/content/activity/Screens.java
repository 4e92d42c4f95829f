package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.da.wrapper.AdInitListener;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.tool.ResourceLookup;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

/** Shared set-up of the content-screen tests: a fresh process on the stand-in content server. */
final class Screens {
	private Screens() {
	}

	/** Drops the process singletons (a new process) and starts the content server on dataDir. */
	static ContentServer start(File dataDir) throws Exception {
		TestSupport.newProcess();
		RealTabHost.allowEmbeddedActivities();
		return TestSupport.startServer(dataDir);
	}

	static ContentServer start() throws Exception {
		return start(new File("stubs/content-data"));
	}

	/** Starts the points platform as the welcome screen does and waits until it is ready. */
	static void initAds() throws Exception {
		final boolean[] over = new boolean[1];
		Application app = RuntimeEnvironment.getApplication();
		DaManager.getInstance(app).init(app, new AdInitListener() {
			@Override
			public void onAdInitOver(String key) {
				over[0] = true;
			}
		});
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return over[0];
			}
		});
	}

	/**
	 * Runs the main looper one task at a time (downloads answer from their own threads) until the
	 * condition holds.
	 */
	static void until(Callable<Boolean> condition) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Wall-clock limit of 15 s. Real time is used because downloads answer from their own
		// threads, not from the looper's clock.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			while (true) {
				// Checked before every task, so the wait stops as soon as the condition holds.
				if (condition.call()) {
					return;
				}
				// With the looper idle, a sleep of 20 ms gives other threads time to post, then
				// polling resumes.
				if (looper.isIdle()) {
					break;
				}
				looper.runOneTask();
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Lets animations and delayed posts run. */
	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	static View find(View root, String id) {
		return root.findViewById(ResourceLookup.getId(root.getContext(), id));
	}

	static String text(View root, String id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	/** A data folder for the content server with n packs in group 1 (for paging). */
	static File manyPacks(File dir, int n) throws Exception {
		StringBuilder packs = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			// i = 1 gives id 201, name 锁屏1 and a last counter of 999. The day part, 10 + i % 18,
			// stays between 10 and 27.
			packs.append(200 + i).append(",1,作者,锁屏").append(i).append(",1.0,2012-08-").append(10 + i % 18)
					.append(",1,4.0,").append(1000 - i).append(",0\n");
		}
		java.nio.file.Files.write(new File(dir, "packs.csv").toPath(), packs.toString().getBytes("UTF-8"));
		java.nio.file.Files.write(new File(dir, "groups.csv").toPath(), "1,浪漫\n".getBytes("UTF-8"));
		return dir;
	}
}
