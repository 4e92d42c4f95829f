package com.fentalix;

import java.lang.reflect.Field;

/** Test helper: the app keeps process-wide singletons, and each Robolectric test gets a new application. */
public final class TestSupport {
	private TestSupport() {
	}

	public static void resetSingleton(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	public static Object read(Object owner, String field) throws Exception {
		Field f = owner.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(owner);
	}
}
