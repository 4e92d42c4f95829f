/*
 * Checks three things about SettingsStore writes: they update the live setting rows, announce the
 * last changed key with a broadcast, and persist across a fresh instance. newProcess makes
 * getInstance build a store for this test's application.
 */
package com.fentalix.controler.tools.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.TestSupport;
import com.fentalix.settings.model.BooleanSetting;
import com.fentalix.settings.model.ListSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.newProcess();
	}

	@Test
	public void writtenSettingSurvivesNewInstanceAndIsAnnounced() throws Exception {
		BooleanSetting row = (BooleanSetting) SettingsStore.getInstance(app).getSetting("shake_switcher");
		SettingsStore.getInstance(app).setBoolean("shake_switcher", true);
		// The row fetched before the write reflects it, so the store updates its row objects in
		// place.
		assertEquals(Boolean.TRUE, row.getRawValue());
		SettingsStore.getInstance(app).setInt("unlock_anim", 3);
		// Runs posted main-thread work so that queued broadcasts are recorded.
		shadowOf(Looper.getMainLooper()).idle();

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the last broadcast is checked; it names the key of the latest write, unlock_anim.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("action_settings_refresh", last.getAction());
		assertEquals("unlock_anim", last.getStringExtra("key_settings_refresh"));

		// Dropping only the instance keeps the preferences, so the new store must read both values
		// back from storage.
		TestSupport.resetSingleton(SettingsStore.class, "instance");
		SettingsStore store = SettingsStore.getInstance(app);
		assertTrue(store.getBoolean("shake_switcher"));
		assertEquals(3, store.getInt("unlock_anim"));
		assertEquals(3, ((ListSetting) store.getSetting("unlock_anim")).getRawValue());
	}
}
