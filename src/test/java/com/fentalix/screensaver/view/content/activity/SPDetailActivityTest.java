package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.da.wrapper.activity.PointNotEnoughActivity;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.animation.ClickDebouncer;
import com.fentalix.screensaver.view.content.gallery.BitmapScaler;
import com.fentalix.screensaver.view.content.view.BGGridView;
import com.fentalix.screensaver.view.content.view.BrowserDialog;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.mobiware.AppConnect;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SPDetailActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Application app;
	private ContentServer server;
	private ScreenContentManager scm;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = Screens.start();
		scm = ScreenContentManager.getInstance(app);
		Screens.initAds();
		// the "new" list as the list screen loads it: 104, 102, 101, 103
		scm.requestNewList(1, 18);
		// requestNewList answers from another thread, so the looper is pumped until all four packs
		// are in.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return scm.getDataList().size() == 4;
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ActivityController<SPDetailActivity> open(int position) {
		// setup() takes the screen through create, start, resume and visible. The position indexes
		// the "new" list loaded in setUp.
		Intent intent = new Intent().putExtra("com.open.target", "network_display")
				.putExtra("com.resource.type", "-4").putExtra("com.resource.position", position);
		return Robolectric.buildActivity(SPDetailActivity.class, intent).setup();
	}

	private static View view(SPDetailActivity spd, String id) {
		return Screens.find(spd.getWindow().getDecorView(), id);
	}

	/** A tap as the user makes it (taps closer than 0.5 s apart are dropped by the screen). */
	private static void tap(SPDetailActivity spd, String id) {
		// Clears the debouncer's static clock so that taps a test makes back to back are not
		// dropped as closer than 0.5 s.
		ReflectionHelpers.setStaticField(ClickDebouncer.class, "lastAcceptedTime", 0L);
		view(spd, id).performClick();
	}

	private static void download(SPDetailActivity spd) throws Exception {
		tap(spd, "single_button_download");
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return view(spd, "single_button_make_screen").getVisibility() == View.VISIBLE;
			}
		});
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void leftRightAndDownloadWithProgress() throws Exception {
		final SPDetailActivity spd = open(1).get();
		assertEquals("星河", Screens.text(view(spd, "sp_detail_layout_main"), "single_textview_titile"));
		assertEquals(View.VISIBLE, view(spd, "single_left_view").getVisibility());
		tap(spd, "single_right_view");
		assertEquals("鹊桥相会", Screens.text(view(spd, "sp_detail_layout_main"), "work_name"));
		// Opened at 1, right goes to 2, and two lefts go to 0. At the first item the left arrow
		// turns INVISIBLE.
		tap(spd, "single_left_view");
		tap(spd, "single_left_view");
		assertEquals("湖光", Screens.text(view(spd, "sp_detail_layout_main"), "work_name"));
		assertEquals(View.INVISIBLE, view(spd, "single_left_view").getVisibility());

		tap(spd, "single_button_download");
		assertEquals("正在下载...", Screens.text(view(spd, "sp_detail_layout_main"), "down_process_show_text"));
		// Progress is sampled on every poll. The test needs the highest value seen, which must
		// have reached 100 before the make-screen button shows.
		final int[] seen = new int[1];
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				seen[0] = Math.max(seen[0], ((ProgressBar) view(spd, "down_process_bar")).getProgress());
				return view(spd, "single_button_make_screen").getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(100, seen[0]);
		assertEquals(View.VISIBLE, view(spd, "single_button_broswer").getVisibility());
		assertEquals(View.GONE, view(spd, "single_button_download").getVisibility());
	}

	@Test
	public void previewShowsTheLockScreenInPreviewMode() throws Exception {
		SPDetailActivity spd = open(2).get();
		download(spd);
		tap(spd, "single_button_broswer");
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// a further message replaces the one shown
		((BrowserDialog) wait).showMessage("请稍候", "正在生成预览");
		// One child means the second message replaced the first rather than being stacked under
		// it.
		assertEquals(1, ((ViewGroup) wait.findViewById(android.R.id.content)).getChildCount());
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !wait.isShowing();
			}
		});
		Intent lock = nextStarted();
		assertEquals(ScreenSaverActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(1, lock.getIntExtra("screen.saver.tag", 0));
		assertTrue(new File(ResourcePaths.getBroswerDir(app), "modules.xml").isFile());
	}

	@Test
	public void applyAsksForPointsAndInstallsOncePaid() throws Exception {
		ActivityController<SPDetailActivity> controller = open(2);
		final SPDetailActivity spd = controller.get();
		download(spd);
		tap(spd, "single_button_make_screen");
		Intent points = nextStarted();
		assertEquals(PointNotEnoughActivity.class.getName(), points.getComponent().getClassName());
		assertFalse(SettingsStore.getInstance(app).getBoolean("screen_switcher"));

		// the user earns points on the points screen and comes back
		controller.pause().stop();
		AppConnect.award(5);
		ActivityController<PointNotEnoughActivity> pay = Robolectric.buildActivity(PointNotEnoughActivity.class, points).setup();
		// The refresh button makes the points screen pick up the award before it closes.
		Screens.find(pay.get().getWindow().getDecorView(), "point_not_enough_refresh_point").performClick();
		pay.pause().stop().destroy();
		controller.restart().start().resume();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return SettingsStore.getInstance(app).getBoolean("screen_switcher");
			}
		});
		assertTrue(new File(ResourcePaths.getApplyDir(app), "rects.xml").isFile());
		assertEquals(3, DaManager.getInstance(app).getPoints());
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the share prompt
		// The share prompt is a new dialog, so the wait dialog must no longer be the latest one.
		assertNotSame(spd.waitDialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void tryUseInModeTwoAppliesWithoutPoints() throws Exception {
		// In mode 2 the try-use button shows, and applying through it leaves the points at 0.
		DaManager.getInstance(app).setUseMode(2);
		SPDetailActivity spd = open(0).get();
		download(spd);
		assertEquals(View.VISIBLE, view(spd, "single_button_try_use").getVisibility());
		tap(spd, "single_button_try_use");
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return SettingsStore.getInstance(app).getBoolean("screen_switcher");
			}
		});
		assertTrue(new File(ResourcePaths.getApplyDir(app), "modules.xml").isFile());
		assertEquals(0, DaManager.getInstance(app).getPoints());
	}

	@Test
	public void deleteRemovesTheDownloadAndMovesOn() throws Exception {
		SPDetailActivity spd = open(1).get();
		download(spd);
		// Taken before deleting, because deleting moves the screen on to the next item.
		CommonResource res = (CommonResource) scm.getDataList().get(1);
		tap(spd, "del_down_resource");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(res.getResourcePath()).exists());
		assertEquals(0, scm.getDownloadedResources().size());
		// After the delete the screen shows the next item, which is not downloaded, so a second
		// delete only reports that.
		assertEquals("鹊桥相会", Screens.text(view(spd, "sp_detail_layout_main"), "work_name"));
		tap(spd, "del_down_resource");
		assertEquals("这个锁屏还没有下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chosenBackgroundIsAppliedWithThePackageAndKeptForOffline() throws Exception {
		final SPDetailActivity spd = open(2).get();
		download(spd);
		tap(spd, "layout_middle_turn_on_backgroung_resource");
		final BGGridView chooser = (BGGridView) view(spd, "content_base_layout_single_middle_hind");
		// Lets the chooser's opening animation and delayed posts run before polling for its
		// adapter.
		Screens.pass(400);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return chooser.adapter != null && chooser.adapter.getCount() == 2;
			}
		});
		// row 0: the phone gallery, then the first two of the three backgrounds; row 1: the third
		ListView list = (ListView) Screens.find(chooser, "bgs_pull_refresh_grid_image");
		// Lets the list lay out its rows so that getChildAt(0) and the touch point exist.
		Screens.pass(10);
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				list.getWidth() / 2, 5, 0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		String chosen = spd.getSharedPreferences("bgs_choose_xml", 0).getString("bgs_choose_id", null);
		assertEquals("lake", chosen);

		tap(spd, "single_button_broswer");
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return nextStarted() != null;
			}
		});
		final BgResource lake = (BgResource) scm.getTopResources().get(0);
		// The preview package must carry the chosen background's big picture as bg/1.jpg, byte for
		// byte.
		assertArrayEquals(Files.readAllBytes(new File(lake.getBigPicturePath()).toPath()),
				Files.readAllBytes(new File(ResourcePaths.getBroswerDir(app), "bg/1.jpg").toPath()));
		// The small picture is written after the preview starts. It is what the offline chooser
		// lists later.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return new File(lake.getSmallPicturePath()).isFile();
			}
		});

		// offline, the chooser lists the backgrounds kept on the phone
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the phone as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		final SPDetailActivity offline = open(2).get();
		tap(offline, "layout_middle_turn_on_backgroung_resource");
		final BGGridView local = (BGGridView) view(offline, "content_base_layout_single_middle_hind");
		Screens.pass(400);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return local.adapter != null;
			}
		});
		assertEquals(1, local.adapter.getCount());
		assertEquals("lake", ((BgResource) local.adapter.getItem(0)).getName());
		// the kept list is complete: scrolling to its end asks for no page
		ListView kept = (ListView) Screens.find(local, "bgs_gridview_web_closed");
		Screens.pass(10);
		// An idle scroll at the end of a list would normally ask for another page. The kept list
		// is complete, so no loading footer is added.
		local.onScrollStateChanged(kept, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, kept.getFooterViewsCount());
	}

	@Test
	public void localListStillEmptyOnceLoadedClosesTheScreen() throws Exception {
		// A local list with nothing loaded. The broadcast says loading is done, and the screen
		// must then close itself.
		Intent intent = new Intent().putExtra("com.open.target", "local_display").putExtra("com.resource.position", 0);
		SPDetailActivity spd = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
		app.sendBroadcast(new Intent("screensaver_local_loaded"));
		Screens.pass(10);
		assertTrue(spd.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageAlreadyAtThumbnailSizeStaysUsable() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		File file = folder.newFile("square.png");
		Files.write(file.toPath(), png.toByteArray());
		// As the test name says, 150x150 is already the thumbnail size. The decoded bitmap must
		// not come back recycled by the scaling step.
		assertFalse(BitmapScaler.decodeFileThumbnail(file.getPath(), 0, 0, false).isRecycled());
		assertFalse(BitmapScaler.decodeByteThumbnail(png.toByteArray(), 0, 0, false).isRecycled());
	}

	@Test
	public void cachedBackgroundListAsksForTheNextPageOnScroll() throws Exception {
		// The default server is replaced by one serving a folder of 20 small backgrounds, to test
		// paging.
		server.stop();
		File small = folder.newFolder("backgrounds", "small");
		for (int i = 0; i < 20; i++) {
			new File(small, "bg" + i + ".jpg").createNewFile();
		}
		server = TestSupport.startServer(folder.getRoot());
		// Page 1 of size 18 loads 18 of the 20. Scrolling to the end must fetch the remaining 2.
		scm.requestBackgroundList(1, 18, app);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return scm.getTopResources().size() == 18;
			}
		});

		SPDetailActivity spd = open(2).get();
		tap(spd, "layout_middle_turn_on_backgroung_resource");
		Screens.pass(400);
		BGGridView chooser = (BGGridView) view(spd, "content_base_layout_single_middle_hind");
		ListView list = (ListView) Screens.find(chooser, "bgs_pull_refresh_grid_image");
		// Selects the last row so the idle scroll state is seen at the list's end.
		list.setSelection(list.getCount() - 1);
		Screens.pass(10);
		chooser.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return scm.getTopResources().size() == 20;
			}
		});
	}

	@Test
	public void menuOpensEachScreenAndTheUpdateCheckSaysNewest() throws Exception {
		SPDetailActivity spd = open(0).get();
		tap(spd, "single_imageview_setting");
		Screens.pass(400);
		// Each menu row paired with the activity it starts, all in the same package as
		// SPDetailActivity.
		String[][] menu = { { "btn_item_resource_setting", "SettingsActivity" },
				{ "btn_set_user_password", "PasswordSettingsActivity" }, { "btn_resource_support", "AboutProject" },
				{ "btn_item_resource_feedback", "FeedbackActivity" }, { "btn_item_resource_help", "HelpProject" } };
		for (String[] item : menu) {
			view(spd, item[0]).performClick();
			assertEquals(SPDetailActivity.class.getPackage().getName() + "." + item[1],
					nextStarted().getComponent().getClassName());
		}
		view(spd, "btn_item_resource_update").performClick();
		assertEquals("正在检查新版本…", ShadowToast.getTextOfLatestToast());
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void shareSendsThePackageToWeChat() throws Exception {
		// A package named com.tencent.mm is installed so that sharing targets it.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		SPDetailActivity spd = open(1).get();
		final CommonResource res = (CommonResource) scm.getDataList().get(1);
		// Sharing waits for the big preview picture, so the test waits until it is on disk.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return new File(res.getResourceBigPrePath()).isFile();
			}
		});
		tap(spd, "operation_btn_share");
		Intent sent = nextStarted();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("星河"));
	}

	@Test
	public void failedPackageCheckClosesTheWaitDialog() throws Exception {
		SPDetailActivity spd = open(2).get();
		download(spd);
		CommonResource res = (CommonResource) scm.getDataList().get(2);
		// a package without rects.xml fails the check
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(
				new java.io.FileOutputStream(res.getResourcePath()));
		zip.putNextEntry(new java.util.zip.ZipEntry("broken/modules.xml"));
		zip.write("<modules/>".getBytes());
		zip.close();
		tap(spd, "single_button_broswer");
		final Dialog wait = ShadowDialog.getLatestDialog();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !wait.isShowing();
			}
		});
		assertEquals("锁屏资源校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
		// A failed check must start no lock screen.
		assertEquals(null, nextStarted());
	}
}
