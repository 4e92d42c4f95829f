/*
 * Drives ShareManager against a plain activity. It covers the share dialog's title, channel grid
 * and tap; the per-key "don't show again" switch; and the list path, which sends to WeChat, to a
 * named app, or to a market chooser when WeChat is absent. Each test starts with newProcess, so
 * ShareManager and the config parser are rebuilt from the assets. Started intents are read from
 * the application's queue.
 */
package com.fentalix.controler.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.dialog.DialogState;
import com.fentalix.controler.tools.share.channel.ShareType;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.controler.tools.zip.ShareContentBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
	private Application app;
	private Activity activity;
	private ShareContent content;

	@Before
	public void setUp() throws Exception {
		// Resetting first makes the getInstance calls below build their singletons for this test's
		// application.
		TestSupport.newProcess();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Content for the "software_detail" key; its title is the text the dialog shows and the
		// share text embeds.
		content = new ShareContentBuilder(app).build("software_detail", "七夕之约");
	}

	/**
	 * Depth-first search that returns the first view of the type; a null text matches any such
	 * view, otherwise the view is cast to TextView, so text is passed only for TextView types.
	 */
	private static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Intent nextStarted() {
		// Each call removes the intent it returns from the queue, so a second call sees the next
		// start.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void dialogShowsConfiguredChannelsAndTapSendsToThatApp() {
		ShareManager.getInstance(activity).showShareDialog(content, 9);
		// Runs posted main-thread work so the dialog is laid out and its grid filled.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		assertEquals("七夕之约", find(root, TextView.class, "七夕之约").getText().toString());
		GridView grid = find(root, GridView.class, null);
		// The configured channel order; the grid's item count must match it exactly.
		String[] labels = { "微信好友", "微信朋友圈", "QQ空间", "腾讯微博", "新浪微博" };
		assertEquals(labels.length, grid.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((DialogState) grid.getAdapter().getItem(i)).label);
		}

		// Child 2 is the third label, QQ空间, whose send goes to package com.qzone.
		grid.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.qzone", sent.getPackage());
		assertEquals("推荐一款好看的锁屏：七夕之约，快来试试吧！", sent.getStringExtra(Intent.EXTRA_TEXT));
		// A tap on a channel closes the dialog.
		assertFalse(dialog.isShowing());
		// A normal share leaves the prompt on for this key.
		assertTrue(ShareManager.getInstance(activity).isPromptShown("software_detail"));
	}

	@Test
	public void dontShowAgainKeepsThePromptOffForThatKey() {
		ShareManager manager = ShareManager.getInstance(activity);
		manager.showShareDialog(content, 9);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((View) find(dialog.getWindow().getDecorView(), TextView.class, "下次不再显示").getParent()).performClick();
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();

		// The switch is kept per key: software_detail is off while software_public stays on.
		assertFalse(manager.isPromptShown("software_detail"));
		assertTrue(manager.isPromptShown("software_public"));
		manager.showShareDialog(content, 9);
		// Asking again after opting out shows no new dialog, so the latest dialog is still the old
		// one.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
	}

	@Test
	public void shareFromListWithoutWeChatOffersTheMarket() {
		ShareManager.getInstance(activity).shareFromList(content, ShareType.DEFAULT, 9);
		// Without WeChat installed, the DEFAULT type first shows this toast and then offers the
		// market.
		assertEquals("亲~你还没有安装微信，先去下载一个吧", ShadowToast.getTextOfLatestToast());
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The market link is wrapped in a chooser, so the real intent sits in EXTRA_INTENT.
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.tencent.mm", market.getDataString());
	}

	@Test
	public void shareFromListUsesWeChatSdkOrTheListedChannel() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering the package makes WeChat count as installed for the rest of this test.
		shadowOf(app.getPackageManager()).installPackage(wechat);
		ShareManager manager = ShareManager.getInstance(activity);

		// an unlisted channel falls back to the first one, WeChat, sent through its SDK
		manager.shareFromList(content, ShareType.RENREN, 9);
		Intent sent = nextStarted();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals(0, sent.getIntExtra("scene", -1));
		assertEquals(content.getText(), sent.getStringExtra(Intent.EXTRA_TEXT));

		// SINA_WEIBO is a listed channel, so it goes out as a plain ACTION_SEND to that package
		// with no image stream attached.
		manager.shareFromList(content, ShareType.SINA_WEIBO, 3);
		sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.sina.weibo", sent.getPackage());
		assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
