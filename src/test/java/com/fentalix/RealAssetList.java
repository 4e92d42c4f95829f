package com.fentalix;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Test host helper. Robolectric's AssetManager lists a folder of the packaged assets with every
 * file below it ("pay_guide/1.png"), where a phone lists the folder's own entries ("pay_guide");
 * this shadow (robolectric.properties) keeps only the first part of each name, as on a phone.
 */
@Implements(AssetManager.class)
public class RealAssetList extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
		// A null listing passes through unchanged.
		if (names == null) {
			return null;
		}
		Set<String> entries = new LinkedHashSet<String>();
		for (String name : names) {
			// "pay_guide/1.png" and "pay_guide/2.png" both become "pay_guide". The LinkedHashSet
			// drops the repeat and keeps first-seen order.
			entries.add(name.indexOf('/') < 0 ? name : name.substring(0, name.indexOf('/')));
		}
		return entries.toArray(new String[0]);
	}
}
