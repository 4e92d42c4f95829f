/*
 * Tests the lock screen's music panel under Robolectric. setUp starts a new process, turns on the
 * screen and music switchers and copies the layout assets into the apply directory, so that
 * ScreenSaverActivity can build its layout. openPanel launches the lock and swipes up, then
 * advances the main looper one second. musicLibrary registers OneTrack as the media provider and
 * gives every source in the shadow player a duration of 60 seconds. Without that call the panel
 * finds no tracks.
 */
package com.fentalix.screensaver.tools.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.saver.BaseScreenActivity;
import com.fentalix.screensaver.view.saver.HotRegion;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.tool.ResourceLookup;

import java.time.Duration;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicLayoutTest {
	private Application app;

	/** The device's music library: one track, or as many as tracks says. */
	public static class OneTrack extends ContentProvider {
		/**
		 * setUp sets this back to 1, so a count set by one test does not carry into the next.
		 */
		static int tracks = 1;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The first row is always the same track, and the extra rows are numbered from 1;
			// tracks = 3 gives that track, then 1.mp3 and 2.mp3.
			cursor.addRow(new Object[] { "/sdcard/Music/qixi.mp3", "七夕", "歌手" });
			for (int i = 1; i < tracks; i++)
				cursor.addRow(new Object[] { "/sdcard/Music/" + i + ".mp3", "曲" + i, "歌手" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
		OneTrack.tracks = 1;
		SettingsStore.getInstance(app).setBoolean("screen_switcher", true);
		SettingsStore.getInstance(app).setBoolean("music_switcher", true);
		HotRegion.copyAssets(app, ResourcePaths.getApplyDir(app) + "/", "");
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs the tasks due within that time;
		// idle(0) runs only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the lock and swipes up on its blank upper part. */
	private Activity openPanel() {
		Activity lock = Robolectric.buildActivity(ScreenSaverActivity.class,
				new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 0)).setup().get();
		long t = SystemClock.uptimeMillis();
		// All three events share the time t, and y falls from 300 to 200 to 50, so the finger
		// moves 250 pixels up.
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
		idle(1000);
		return lock;
	}

	private View view(Activity a, String id) {
		return a.findViewById(ResourceLookup.getId(app, id));
	}

	@Test
	public void swipeUpOpensTheMusicPanelThatSaysWhenThereIsNothingToPlay() {
		// No provider is registered, so the panel opens on its nothing-to-play text and disables
		// the screen saver layout behind it.
		Activity lock = openPanel();
		assertEquals(View.VISIBLE, view(lock, "screen_saver_layout_operation").getVisibility());
		assertFalse(((BaseScreenActivity) lock).getScreenSaverLayout().isEnabled());
		assertEquals("没有可播放的文件", ((TextView) view(lock, "music_name")).getText().toString());
	}

	private static void musicLibrary() {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				Robolectric.setupContentProvider(OneTrack.class));
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// A duration of 60000 ms and no preparation delay, so the shadow player can
				// prepare any source at once.
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
	}

	@Test
	public void panelPlaysPausesSkipsAndCyclesTheMode() {
		musicLibrary();
		Activity lock = openPanel();
		// The track is shown as artist, a dash, then title.
		assertEquals("歌手-七夕", ((TextView) view(lock, "music_name")).getText().toString());

		view(lock, "music_player_button_start").performClick();
		// Runs the work the click posted to the main looper before the state is checked.
		idle(0);
		assertTrue(MusicPlayer.getInstance(app).isPlaying());
		assertEquals(View.VISIBLE, view(lock, "music_player_button_pause").getVisibility());

		view(lock, "music_player_button_pause").performClick();
		idle(0);
		assertFalse(MusicPlayer.getInstance(app).isPlaying());
		assertEquals(View.VISIBLE, view(lock, "music_player_button_start").getVisibility());

		view(lock, "music_player_button_next").performClick();
		idle(0);
		assertTrue(MusicPlayer.getInstance(app).isPlaying());

		// Clicking the mode button swaps it for the next mode's button and hides the shuffle one.
		assertEquals(View.VISIBLE, view(lock, "music_player_button_mode_shuffle").getVisibility());
		view(lock, "music_player_button_mode_shuffle").performClick();
		idle(0);
		assertEquals(View.VISIBLE, view(lock, "music_player_button_mode_repeatOne").getVisibility());
		assertEquals(View.GONE, view(lock, "music_player_button_mode_shuffle").getVisibility());
	}

	@Test
	public void nextAfterTracksWereDeletedPlaysFromTheFirst() {
		musicLibrary();
		OneTrack.tracks = 3;
		// Seeds the stored mode and current track before the first panel scans all three tracks.
		app.getSharedPreferences("musicInformation", 0).edit().putInt("mode", 2).putInt("currentMusicId", 2).commit();
		openPanel();
		// two tracks deleted; the next lock's panel rescans, then next is pressed in order mode
		OneTrack.tracks = 1;
		view(openPanel(), "music_player_button_next").performClick();
		idle(0);
		assertTrue(MusicPlayer.getInstance(app).isPlaying());
		// The stored current track no longer exists after the rescan, so next falls back to the
		// first track.
		assertEquals("七夕", MusicPlayer.getInstance(app).getCurrentMusic().getTitle());
	}
}
