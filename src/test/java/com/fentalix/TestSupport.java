/*
 * Simulates process and install boundaries for Robolectric tests. newProcess nulls the static
 * "instance" field of each listed singleton class, plus a cached config, the points balance and a
 * shown flag, so the next getInstance builds afresh against the current application while files
 * and preferences persist. install grants every permission the manifest requests and sizes the
 * fake storage from the real disk. Tests call these in setUp before touching the app's singletons;
 * startServer and read are standalone helpers.
 */
package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fentalix.controler.tools.dialog.MarketHelper;
import com.fentalix.controler.tools.download.TaskQueue;
import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.sharecfg.ShareConfigParser;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.da.wrapper.AdUseRightManager;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.screensaver.controler.content.ResourceUrlProvider;
import com.fentalix.screensaver.controler.content.ScreenContentCache;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.screensaver.tools.music.MusicPlayer;
import com.fentalix.screensaver.view.content.util.DeviceHelper;
import com.fentalix.screensaver.view.content.util.PayConfig;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.tool.infor.temp.InforCenter;
import com.mobiware.AppConnect;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Test helper: the app keeps process-wide singletons, and each Robolectric test gets a new application. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Dropped players stay reachable: MusicPlayer's finalizer clears the singleton, which a process never collects. */
	private static final List<Object> droppedPlayers = new ArrayList<>();

	/**
	 * The field must be static and declared on type itself, or getDeclaredField throws
	 * NoSuchFieldException; the null receiver works only for static fields.
	 */
	public static void resetSingleton(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A new process: drops the app's singletons and the points balance; files and preferences stay. */
	public static void newProcess() throws Exception {
		// The live player is captured before the loop below nulls MusicPlayer's instance.
		Field player = MusicPlayer.class.getDeclaredField("instance");
		player.setAccessible(true);
		droppedPlayers.add(player.get(null));
		for (Class<?> c : new Class<?>[] { SettingsStore.class, DeviceHelper.class, ScreenContentManager.class,
				ScreenResourceManager.class, ScreenContentCache.class, TaskQueue.class, BitmapCache.class,
				DaManager.class, AdUseRightManager.class, PayConfig.class, AppConnect.class, ShareManager.class,
				MarketHelper.class, ResourceLookup.class, InforCenter.class, WeatherManager.class, MusicPlayer.class }) {
			// Every class listed must declare a static field named exactly "instance", or the
			// method throws partway and skips the resets after it.
			resetSingleton(c, "instance");
		}
		resetSingleton(ShareConfigParser.class, "cachedConfig");
		Field balance = AppConnect.class.getDeclaredField("balance");
		balance.setAccessible(true);
		// The balance is reset explicitly because it is a static int, not an instance that the
		// null reset would drop.
		balance.setInt(null, 0);
		Field lock = ScreenSaverActivity.class.getDeclaredField("lockShown");
		lock.setAccessible(true);
		// lockShown returns to false, so a new process starts as though the lock screen had not
		// been shown.
		lock.setBoolean(null, false);
	}

	/** A fresh install: the manifest's permissions granted, storage mounted with this machine's space. */
	public static void install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Grants exactly the permissions that the manifest lists as requested.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File disk = app.getFilesDir();
		// The external storage and the data directory both report the same numbers, taken from the
		// disk that holds the files directory.
		for (File dir : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory() }) {
			// Byte counts are divided by the shadow block size to give block counts, in the order
			// total, free, usable.
			ShadowStatFs.registerStats(dir, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		}
	}

	/** Starts the stand-in content server on dataDir, on the port of the manifest's "server". */
	public static ContentServer startServer(File dataDir) throws Exception {
		ContentServer server = new ContentServer(dataDir);
		server.start(new URL(ResourceUrlProvider.getServer(RuntimeEnvironment.getApplication())).getPort());
		return server;
	}

	/**
	 * Looks only at fields declared on the object's runtime class, not inherited ones, and
	 * bypasses private access.
	 */
	public static Object read(Object owner, String field) throws Exception {
		Field f = owner.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(owner);
	}
}
