/*
 * Runs ScreenContentManager end to end under Robolectric against a local ContentServer that serves
 * stubs/content-data, and checks both the files it writes and the broadcasts it sends. setUp
 * registers one receiver for every action in ACTIONS, and that receiver appends each Intent to
 * got. await pumps the main looper and polls that list, consuming the first match, so each later
 * wait needs a fresh broadcast. reset starts a new process, which lets tests show that state
 * survives only through files or a saved Bundle. The last test skips the manager and drives
 * TaskQueue against a socket server that holds connections, so it can count concurrent downloads.
 */
package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.TaskInfo;
import com.fentalix.controler.tools.download.TaskQueue;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ScreenContentManagerTest {
	/**
	 * The filter in setUp is built from this list, so a broadcast whose action is not listed here
	 * is never recorded, and an await on it times out after 15 seconds.
	 */
	private static final String[] ACTIONS = { "screensaver_local_loaded", "screen_group_loaded",
			"screen_resource_loaded", "screen_resource_nomore", "screen_err_resource_loaded",
			"screen_new _resource_loaded", "screen_hot _resource_loaded", "screen_err_hot_resource_loaded",
			"screen_bg_data_loaded", "screensaver_local_bg_loaded", "screen_s_preview_loaded",
			"screen_resource_b_preview_loaded", "screen_bg_preview_loaded", "screen_resource_load_start",
			"screen_resource_load_progress", "screen_resource_zip_loaded", "screen_resource_deleted",
			"screen_set_finish", "screen_resource_broswer_finish", "back_replaced", "screen_no_update" };

	private Application app;
	private ContentServer server;
	private ScreenContentManager scm;
	/**
	 * The receiver fills this list when await idles the main looper, and await removes each intent
	 * it matches.
	 */
	private final List<Intent> got = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		reset();
		IntentFilter filter = new IntentFilter();
		for (String a : ACTIONS) {
			filter.addAction(a);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				got.add(i);
			}
		}, filter);
		// Each test gets its own server, so a test that stops it cannot affect the next one.
		server = TestSupport.startServer(new File("stubs/content-data"));
	}

	@After
	public void tearDown() {
		// The server-down test stops the server itself and sets the field to null, so it is not
		// stopped twice.
		if (server != null) {
			server.stop();
		}
	}

	/** A new process: the singletons are gone, the files stay. */
	private void reset() throws Exception {
		TestSupport.newProcess();
		scm = ScreenContentManager.getInstance(app);
	}

	/**
	 * Polls for up to 15 seconds. Each pass first idles the main looper so that broadcasts sent
	 * from background threads are delivered into got. A null value matches an intent with any
	 * "value" extra. Removing the intent inside the for-each is harmless only because the method
	 * returns right after.
	 */
	private Intent await(String action, String value) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent i : got) {
				if (action.equals(i.getAction()) && (value == null || value.equals(i.getStringExtra("value")))) {
					got.remove(i);
					return i;
				}
			}
			Thread.sleep(20);
		}
		// fail throws an AssertionError, so the null return below is never reached.
		fail("no broadcast " + action + " " + value);
		return null;
	}

	/**
	 * Joins resource ids with commas in list order; a list of 104, 102 and 101 gives
	 * "104,102,101", and an empty list gives "". Every element is cast to CommonResource.
	 */
	private static String ids(List<?> resources) {
		StringBuilder sb = new StringBuilder();
		for (Object r : resources) {
			sb.append(sb.length() == 0 ? "" : ",").append(((CommonResource) r).getResourceId());
		}
		return sb.toString();
	}

	/**
	 * Loads page 1 of the new list with page size 18, waits for its broadcast with value "-4",
	 * then searches the loaded list; returns null if the id is not on that page.
	 */
	private CommonResource newPack(String id) throws Exception {
		scm.requestNewList(1, 18);
		await("screen_new _resource_loaded", "-4");
		for (Object r : scm.getDataList()) {
			if (((CommonResource) r).getResourceId().equals(id)) {
				return (CommonResource) r;
			}
		}
		return null;
	}

	/**
	 * The zip_loaded broadcast carries the resource's type as its value, for example "1" for pack
	 * 101.
	 */
	private CommonResource download(String id) throws Exception {
		CommonResource res = newPack(id);
		scm.requestResourceBitmap(res);
		await("screen_resource_zip_loaded", res.getResourceType());
		return res;
	}

	/** How many of this process's open files are the named one (Linux lists them in /proc/self/fd). */
	private static int openHandles(String name) throws Exception {
		int n = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				n += Files.readSymbolicLink(fd.toPath()).toString().contains(name) ? 1 : 0;
			} catch (IOException e) {
				// closed while listing
			}
		}
		return n;
	}

	private static byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	@Test
	public void builtInPackageIsUnpackedAnnouncedAndFoundAfterRestart() throws Exception {
		// Unpacks the built-in package, then checks the first recent resource, its unpacked file,
		// its small preview and the downloaded list.
		scm.refreshLocalResources(app);
		await("screensaver_local_loaded", null);
		CommonResource res = (CommonResource) scm.getRecentResources().get(0);
		assertEquals("100", res.getResourceId());
		assertEquals("七夕", res.getResourceTitle());
		assertTrue(new File(res.getResourcePath()).isFile());
		assertNotNull(scm.loadSmallBitmap(res, -1, -1));
		assertEquals("100", ids(scm.getDownloadedResources()));

		// After the restart only the files on disk remain, so the author below must come from the
		// pack's stored description.
		reset();
		scm.loadLocalResources();
		await("screensaver_local_loaded", null);
		assertEquals("100", ids(scm.getDownloadedResources()));
		assertEquals("七夕工作室", ((CommonResource) scm.getDownloadedResources().get(0)).getResourceAuthor());
	}

	@Test
	public void localLoadsFinishWithNoBackgroundDirectoryAndAPlainFileInCompress() throws Exception {
		// With no background directory yet, the sync still finishes with "-7" and an empty
		// background list.
		scm.syncResources();
		await("screensaver_local_bg_loaded", "-7");
		assertEquals(0, scm.getBgResources().size());

		File compress = new File(ResourcePaths.getCompressDir(app));
		compress.mkdirs();
		// A plain file in the compress directory is not a pack, so the local load must skip it and
		// leave the list empty.
		Files.write(new File(compress, "notes.txt").toPath(), "x".getBytes());
		scm.loadLocalResources();
		await("screensaver_local_loaded", null);
		assertEquals("", ids(scm.getDownloadedResources()));
	}

	@Test
	public void savedStateRestoresWithAGroupNeverLoaded() throws Exception {
		scm.requestGroupList();
		await("screen_group_loaded", null);
		// Only group "2" is loaded before saving, so group "1" has no members in the saved state.
		scm.requestGroupWallpaper("2", 1, 18);
		await("screen_resource_loaded", "2");
		Bundle state = new Bundle();
		// The Bundle is the only thing carried across the reset below, and restoreSettings uses no
		// network.
		scm.saveSettings(state);

		reset();
		scm.restoreSettings(state);
		assertEquals(2, scm.getGroups().size());
		assertEquals("104,103", ids(scm.loadGroup("2")));
		assertEquals("", ids(scm.loadGroup("1")));
	}

	@Test
	public void listsLoadPageByPageUntilNoMore() throws Exception {
		// Page 1 with size 18 returns all four stub packs, so page 2 gets the nomore broadcast
		// with the same value as its list: "-3" for hot, "-4" for new and the group id for a
		// group.
		scm.requestHotList(1, 18);
		await("screen_hot _resource_loaded", "-3");
		assertEquals("103,101,102,104", ids(scm.getHotResources()));
		scm.requestHotList(2, 18);
		await("screen_resource_nomore", "-3");

		assertNotNull(newPack("101"));
		// The new list has its own order from the stub data, which differs from the hot list's
		// order.
		assertEquals("104,102,101,103", ids(scm.getDataList()));
		scm.requestNewList(2, 18);
		await("screen_resource_nomore", "-4");

		scm.requestGroupList();
		await("screen_group_loaded", null);
		assertEquals(2, scm.getGroups().size());
		scm.requestGroupWallpaper("2", 1, 18);
		await("screen_resource_loaded", "2");
		assertEquals("104,103", ids(scm.loadGroup("2")));
		scm.requestGroupWallpaper("2", 2, 18);
		await("screen_resource_nomore", "2");
	}

	@Test
	public void packDownloadsWithProgressAndDescriptionRoundTrips() throws Exception {
		CommonResource res = newPack("101");
		// A download announces start, then progress up to "100", then zip_loaded with type "1".
		// The saved zip must equal the served one byte for byte.
		scm.requestResourceBitmap(res);
		await("screen_resource_load_start", null);
		await("screen_resource_load_progress", "100");
		await("screen_resource_zip_loaded", "1");
		assertArrayEquals(read("stubs/content-data/packs/101/101.zip"), read(res.getResourcePath()));
		assertEquals("downloaded", res.isResourceCanUse());

		// After the restart every description field checked below is read back from disk.
		reset();
		scm.loadLocalResources();
		await("screensaver_local_loaded", null);
		CommonResource back = (CommonResource) scm.getDownloadedResources().get(0);
		assertEquals("101", back.getResourceId());
		assertEquals("鹊桥相会", back.getResourceTitle());
		assertEquals("七夕工作室", back.getResourceAuthor());
		assertEquals("101", back.getResourceKey());
		assertEquals("1", back.getResourceType());
		assertEquals(2, back.getPayPoint());
		assertEquals(0, back.getBgChangeStyle());
	}

	@Test
	public void previewsDownloadAndBigPreviewFallsBackToThumbnail() throws Exception {
		CommonResource res = newPack("103");
		// The preview is not on disk yet, so the call returns null and starts a download, which is
		// announced with value "2".
		assertNull(scm.loadSmallBitmap(res, -1, -1));
		await("screen_s_preview_loaded", "2");
		// The big preview is not downloaded yet, but the call already returns a bitmap, and the
		// big file arrives after this.
		assertNotNull(scm.loadBigPreviewBitmap(res, -1, -1));
		await("screen_resource_b_preview_loaded", "2");
		assertArrayEquals(read("stubs/content-data/packs/103/big.jpg"), read(res.getResourceBigPrePath()));
	}

	@Test
	public void installAndPreviewUnpackAndSwapTheBackground() throws Exception {
		CommonResource res = download("101");
		scm.requestBackgroundList(1, 18, app);
		// Fetches the background list and the first background's picture, which the install and
		// preview both copy in as bg/1.jpg.
		await("screen_bg_data_loaded", "-7");
		BgResource bg = (BgResource) scm.getTopResources().get(0);
		scm.loadBgBitmap(bg, -1, -1);
		await("screen_bg_preview_loaded", null);

		scm.startInstallThread(res, bg);
		// await scans every recorded intent, so these two waits pass in either broadcast order and
		// do not check which one came first.
		await("back_replaced", null);
		await("screen_set_finish", null);
		String apply = ResourcePaths.getApplyDir(app);
		assertTrue(new File(apply, "modules.xml").isFile());
		assertTrue(new File(apply, "rects.xml").isFile());
		assertArrayEquals(read(bg.getBigPicturePath()), read(apply + "/bg/1.jpg"));
		// No descriptor may still point at sc.zip once the install has finished, so the archive
		// must be closed by then.
		assertEquals(0, openHandles("/sc.zip"));

		// Preview unpacks the same pack and background into the browser directory instead of the
		// apply directory.
		scm.startLoadThread(res, bg);
		await("back_replaced", null);
		await("screen_resource_broswer_finish", null);
		String browse = ResourcePaths.getBroswerDir(app);
		assertTrue(new File(browse, "rects.xml").isFile());
		assertArrayEquals(read(bg.getBigPicturePath()), read(browse + "/bg/1.jpg"));

		scm.syncResources();
		// After the install, the synced background list starts with the background just applied.
		await("screensaver_local_bg_loaded", "-7");
		assertEquals(bg.getName(), ((BgResource) scm.getBgResources().get(0)).getName());
	}

	@Test
	public void deleteRemovesTheDownloadedPack() throws Exception {
		CommonResource res = download("102");
		assertEquals("102", ids(scm.getDownloadedResources()));
		// deleteResource returns true, and its broadcast carries the pack type "1". Both the zip
		// and its description file must be gone afterward.
		assertTrue(scm.deleteResource(res));
		await("screen_resource_deleted", "1");
		assertFalse(new File(res.getResourcePath()).exists());
		assertFalse(new File(ResourcePaths.getDescriptionPath(res, app)).exists());
		assertEquals("", ids(scm.getDownloadedResources()));
	}

	@Test
	public void backgroundListLoadsPageByPageAndThumbnailsDownload() throws Exception {
		// The listing fills only the top list; getBgResources, which holds downloaded backgrounds,
		// stays empty.
		scm.requestBackgroundList(1, 18, app);
		await("screen_bg_data_loaded", "-7");
		assertEquals(3, scm.getTopResources().size());
		assertEquals(0, scm.getBgResources().size());
		scm.requestBackgroundList(2, 18, app);
		await("screen_resource_nomore", "-7");

		BgResource bg = (BgResource) scm.getTopResources().get(1);
		// The first call finds no thumbnail on disk, so it returns null and starts a download. The
		// second call, made after the preview broadcast, returns the bitmap.
		assertNull(scm.loadBgBitmap(bg, -1, -1));
		await("screen_bg_preview_loaded", null);
		assertNotNull(scm.loadBgBitmap(bg, -1, -1));
	}

	@Test
	public void updateCheckWithNoNewerVersionSaysNoUpdate() throws Exception {
		// The stub server offers no newer version, so the check ends with screen_no_update and
		// starts no activity.
		scm.startService();
		await("screen_no_update", null);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void listRequestWithTheServerDownGivesItsErrorBroadcast() throws Exception {
		// With nothing listening, each list request sends its own error action, carrying the value
		// its success broadcast would have: "-3" for hot and the group id for a group.
		server.stop();
		server = null;
		scm.requestHotList(1, 18);
		await("screen_err_hot_resource_loaded", "-3");
		scm.requestGroupWallpaper("1", 1, 18);
		await("screen_err_resource_loaded", "1");
	}

	/** Holds each connection until answering is switched on, and counts the connections. */
	private static final class HoldingServer extends Thread {
		final ServerSocket socket;
		final List<Socket> held = new ArrayList<Socket>();
		int accepted;
		boolean answering;

		HoldingServer() throws IOException {
			// Port 0 picks a free port on the loopback address, and the constructor starts the
			// accept loop at once.
			socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			start();
		}

		@Override
		public void run() {
			try {
				// The loop ends only when closing the socket makes accept throw.
				while (true) {
					Socket s = socket.accept();
					synchronized (this) {
						accepted++;
						held.add(s);
						if (answering) {
							answer();
						}
					}
				}
			} catch (IOException e) {
				// closed
			}
		}

		/**
		 * Sends each held socket a minimal HTTP/1.0 reply with the one-byte body "x", then closes
		 * it. Setting answering first makes run answer any later connection as soon as it is
		 * accepted.
		 */
		synchronized void answer() throws IOException {
			answering = true;
			for (Socket s : held) {
				s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 1\r\n\r\nx".getBytes());
				s.close();
			}
			held.clear();
		}
	}

	/**
	 * Each task fetches /key from the holding server. Only onData counts, so done grows by one for
	 * each task whose response was handed to the callback.
	 */
	private static void enqueue(HoldingServer server, String key, final AtomicInteger done) {
		TaskInfo info = new TaskInfo();
		info.key = key;
		info.priority = 1;
		info.url = "http://127.0.0.1:" + server.socket.getLocalPort() + "/" + key;
		TaskQueue.getInstance().enqueue(info, new DownloadCallback() {
			public void onProgress(TaskInfo info, int progress) {
			}

			public void onComplete(TaskInfo info) {
			}

			public void onData(int code, TaskInfo info, InputStream in) {
				done.incrementAndGet();
			}
		});
	}

	@Test
	public void downloadQueueRunsAtMostSixAtOnceAlsoAfterWaitingTasksRan() throws Exception {
		HoldingServer holding = new HoldingServer();
		AtomicInteger done = new AtomicInteger();
		try {
			// Round two checks that the six-at-once limit still holds after round one's two
			// waiting tasks ran; accepted is reset to 0 each round, and done is cumulative (8,
			// then 16).
			for (int round = 0; round < 2; round++) {
				synchronized (holding) {
					holding.accepted = 0;
					holding.answering = false;
				}
				for (int i = 0; i < 8; i++) {
					enqueue(holding, "task" + round + i, done);
				}
				// A fixed 1.5-second window for the queue to open every connection it is going to
				// open. Exactly six must be accepted, which leaves two of the eight tasks waiting.
				Thread.sleep(1500);
				synchronized (holding) {
					assertEquals(6, holding.accepted);
				}
				// Answering frees the six running tasks, and the two waiting ones then connect and
				// are answered at once.
				holding.answer();
				long end = System.currentTimeMillis() + 10000;
				while (done.get() < 8 * (round + 1) && System.currentTimeMillis() < end) {
					Thread.sleep(20);
				}
				assertEquals(8 * (round + 1), done.get());
			}
		} finally {
			// Closing the socket ends the server's accept loop.
			holding.socket.close();
		}
	}
}
