/*
 * Copies the inner 100.zip entry out of the assets 100.zip into the given folder, then extracts it
 * into dir/pkg. It points SaverPaths.basePath at that folder and initialises DimensionConverter
 * against the context. It also clears InforCenter's instance field before calling
 * InforCenter.init, so the init runs again for each test. field() lets the tests read private
 * state by reflection.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;

import com.fentalix.controler.tools.zip.ZipUtil;
import com.fentalix.screensaver.view.saver.util.DimensionConverter;
import com.fentalix.tool.infor.temp.InforCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Test helper: unpacks the built-in sample package (assets/100.zip) and makes it the saver's package. */
public final class SamplePackage {
	private SamplePackage() {
	}

	public static File apply(Context context, File dir) throws Exception {
		File inner = new File(dir, "100.zip");
		ZipInputStream zis = new ZipInputStream(context.getAssets().open("100.zip"));
		// Only entries named exactly 100.zip are copied, and a later entry with that name
		// overwrites an earlier one. If there is no such entry, inner is never written before
		// unzip is called.
		for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
			if (e.getName().equals("100.zip"))
				copy(zis, inner);
		}
		zis.close();
		File pkg = new File(dir, "pkg");
		ZipUtil.unzip(inner.getPath(), pkg.getPath(), null);
		SaverPaths.basePath = pkg.getPath();
		DimensionConverter.init(context);
		// The singleton is reset before init, so this context is used instead of one left by an
		// earlier test.
		com.fentalix.TestSupport.resetSingleton(InforCenter.class, "instance");
		InforCenter.init(context);
		return pkg;
	}

	private static void copy(InputStream in, File to) throws Exception {
		FileOutputStream out = new FileOutputStream(to);
		byte[] buf = new byte[4096];
		// The loop stops when read returns -1 at the end of the current entry, so only that
		// entry's bytes are copied.
		for (int n = in.read(buf); n > 0; n = in.read(buf))
			out.write(buf, 0, n);
		out.close();
	}

	/** A private field declared by the given class. */
	public static Object field(Object owner, Class<?> declaring, String name) throws Exception {
		// getDeclaredField looks only at the named class, so an inherited field must be read
		// through its declaring superclass, as SSLayoutTest does with Module.class.
		Field f = declaring.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
