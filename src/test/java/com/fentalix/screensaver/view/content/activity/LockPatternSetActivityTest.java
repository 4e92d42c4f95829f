package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.tool.ResourceLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockPatternSetActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
	}

	/** Drags a finger over the given cells (0-8, row by row) of the 3x3 pattern view. */
	private static void draw(View view, int... cells) {
		float w = view.getWidth() / 3f;
		float h = view.getHeight() / 3f;
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cells[i] % 3 + 0.5f) * w, (cells[i] / 3 + 0.5f) * h, 0));
		}
		int last = cells[cells.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * w, (last / 3 + 0.5f) * h, 0));
	}

	@Test
	public void aPatternOfFourPointsIsSavedAndAShorterOneRefused() {
		Intent intent = new Intent(app, LockPatternSetActivity.class).putExtra("key", "lock_pattern");
		LockPatternSetActivity activity = Robolectric.buildActivity(LockPatternSetActivity.class, intent).setup().get();
		View pattern = activity.findViewById(ResourceLookup.getId(activity, "lock_pattern_set_lock_pattern"));
		TextView notify = (TextView) activity.findViewById(ResourceLookup.getId(activity, "lock_pattern_set_text_notify"));
		Button confirm = (Button) activity.findViewById(ResourceLookup.getId(activity, "lock_pattern_set_button_confirm"));

		draw(pattern, 0, 1, 4);
		assertEquals("至少连接4个点，请重试", notify.getText().toString());
		assertFalse(confirm.isEnabled());

		draw(pattern, 0, 1, 2, 5);
		assertTrue(confirm.isEnabled());
		confirm.performClick();
		assertEquals("0125", SettingsStore.getInstance(app).getString("lock_pattern"));
		assertEquals("图形密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
