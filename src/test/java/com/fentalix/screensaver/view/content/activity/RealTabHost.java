package com.fentalix.screensaver.view.content.activity;

import android.app.TabActivity;
import android.widget.TabHost;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host helper. Robolectric's own TabHost / TabSpec / TabActivity shadows only record tabs and
 * never start a tab's activity; these empty shadows take their place (@Config(shadows = ...)) so
 * the real platform code runs and each tab embeds its activity through LocalActivityManager, as on
 * a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/**
	 * Lets LocalActivityManager (ActivityGroup, TabActivity) start embedded activities: Robolectric's
	 * ActivityThread has no system context for the SDK-sandbox check that API 35 runs first, so the
	 * check's flag is switched off.
	 */
	public static void allowEmbeddedActivities() {
		// The predicate answers false for every flag name, so every sdksandbox feature flag reads
		// as off. It replaces the static FEATURE_FLAGS field for the rest of the test process, not
		// just one test.
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
				new com.android.sdksandbox.flags.CustomFeatureFlags(
						new BiPredicate<String, Predicate<com.android.sdksandbox.flags.FeatureFlags>>() {
							@Override
							public boolean test(String name, Predicate<com.android.sdksandbox.flags.FeatureFlags> flag) {
								return false;
							}
						}));
	}
}
