package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.ScreenContentManager;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class, RealTabHost.RealTabActivity.class })
public class LSActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		// The server offers 20 packs. With pages of 18, the hot list fills in two pages and the
		// third is empty.
		server = Screens.start(Screens.manyPacks(folder.getRoot(), 20));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// Lets layout settle, jumps to the last row, then calls the idle-scroll handler directly. The
	// tests rely on that handler loading the next page.
	private static void scrollToEnd(LSActivity ls) {
		ListView list = ls.listView;
		Screens.pass(10);
		list.setSelection(list.getCount() - 1);
		Screens.pass(10);
		ls.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void hotListPagesOnScrollAndOpensTheTappedItem() throws Exception {
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		tabs.getTabHost().setCurrentTab(2);
		final LSActivity ls = (LSActivity) ((ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity())
				.getLocalActivityManager().getActivity("firstview");
		final List hot = ScreenContentManager.getInstance(ls).getHotResources();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The first page brings 18 resources shown three per row, hence 6 rows.
				return hot.size() == 18 && ls.progressBar.getVisibility() != View.VISIBLE;
			}
		});
		assertEquals(6, ls.adapter.getCount());

		scrollToEnd(ls);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hot.size() == 20 && !ls.loading;
			}
		});
		// 20 resources at three per row round up to 7 rows.
		assertEquals(7, ls.adapter.getCount());
		scrollToEnd(ls); // page 3 is empty: no more
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return ls.listView.getFooterViewsCount() == 0;
			}
		});
		assertEquals("没有更多资源了", ShadowToast.getTextOfLatestToast());

		// row 1, right third of the screen = the sixth resource
		int width = ls.getWindowManager().getDefaultDisplay().getWidth();
		ls.listView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, width - 5, 5, 0));
		// The down event at the right edge picks the third column, so row 1 gives index 1*3+2 = 5.
		ls.onItemClick(ls.listView, null, 1, 1);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SPDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("com.resource.position", -1));
		assertEquals("-3", detail.getStringExtra("com.resource.type"));
		assertEquals("network_display", detail.getStringExtra("com.open.target"));
	}

	@Test
	public void cachedListAsksForTheNextPage() throws Exception {
		// Page 1 is loaded into the shared manager before the activity exists. The activity starts
		// from this cache, and its first scroll must ask for page 2.
		ScreenContentManager.getInstance(RuntimeEnvironment.getApplication()).requestHotList(1, 18);
		final List hot = ScreenContentManager.getInstance(RuntimeEnvironment.getApplication()).getHotResources();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hot.size() == 18;
			}
		});

		// "-3" is the hot-list type, the one the third tab opens.
		final LSActivity ls = Robolectric.buildActivity(LSActivity.class,
				new Intent().putExtra("com.resource.type", "-3")).setup().get();
		scrollToEnd(ls);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return hot.size() == 20 && !ls.loading;
			}
		});
		assertEquals(7, ls.adapter.getCount());
	}
}
