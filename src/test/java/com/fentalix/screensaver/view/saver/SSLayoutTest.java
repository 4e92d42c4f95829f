/*
 * Exercises SSLayout against the sample package, which is unpacked into a temporary folder before
 * each test. Private fields are read by reflection to check module lists, bounds, text and paint.
 * Each test builds a layout with open(), which records every operate code in order. Input goes in
 * through pixel-coordinate MotionEvents, and frames() advances the animations by drawing onto a
 * 320x470 bitmap. Two tests write their own modules.xml and rects.xml and point
 * SaverPaths.basePath at them, replacing the package that setUp applied.
 */
package com.fentalix.screensaver.view.saver;

import static com.fentalix.screensaver.view.saver.SamplePackage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fentalix.screensaver.view.saver.util.OperateListener;
import com.fentalix.view.tools.anim.AnimViewBase;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSLayoutTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	/**
	 * Operate codes in arrival order. It stays empty when no gesture ends in an area that
	 * operates.
	 */
	private final List<Integer> operations = new ArrayList<Integer>();
	/**
	 * Draw target for frames(). The tests count one animation step per draw call on it.
	 */
	private Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs before any layout is built, so the base path, DimensionConverter and InforCenter
		// are already set when SSLayout loads its package.
		SamplePackage.apply(app, tmp.newFolder());
	}

	private SSLayout open() {
		SSLayout layout = new SSLayout(app, null);
		layout.setOperationListener(new OperateListener() {
			@Override
			public void operate(int code) {
				operations.add(code);
			}
		});
		return layout;
	}

	/**
	 * Goes through SSLayout.animator to the modules list that AnimViewBase declares. The indexes
	 * follow the order of the modules in modules.xml: index 3 is the knob, 1 the clock and 2 the
	 * date in the sample package, and index 0 is the first color band in the areas test.
	 */
	private static ArrayList<?> modules(SSLayout layout) throws Exception {
		return (ArrayList<?>) field(field(layout, SSLayout.class, "animator"), AnimViewBase.class, "modules");
	}

	private static RectF bounds(Object module) throws Exception {
		return (RectF) field(module, Module.class, "bounds");
	}

	private static String text(Object module) throws Exception {
		return (String) field(module, TextModule.class, "text");
	}

	/**
	 * The coordinates are screen pixels passed straight to onTouchEvent, unlike
	 * ScreenSaverActivityTest.touch, which converts design units.
	 */
	private static void touch(SSLayout layout, int action, int x, int y) {
		layout.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void frames(SSLayout layout, int n) {
		for (int i = 0; i < n; i++)
			layout.draw(canvas);
	}

	@Test
	public void modulesLoadAtTheDesignScale() throws Exception {
		ArrayList<?> modules = modules(open());
		assertEquals(4, modules.size());
		// knob: x 40 y 660 80x80 in 480x800, the screen is 320x470
		RectF knob = bounds(modules.get(3));
		// 40*320/480 = 26.7 and 660*470/800 = 387.75 truncate to 26 and 387. An 80-unit square
		// becomes 53 px wide and 47 px high.
		assertEquals(new RectF(26, 387, 26 + 53, 387 + 47), new RectF(knob));
		// The point (50, 400) lies inside 26..79 by 387..434.
		assertTrue(((Module) modules.get(3)).hitTest(50, 400));
	}

	@Test
	public void clockAndDateShowNow() throws Exception {
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
		String before = clock.format(new Date());
		ArrayList<?> modules = modules(open());
		// a minute may turn while the package loads
		String shown = text(modules.get(1));
		assertTrue(shown, shown.equals(before) || shown.equals(clock.format(new Date())));
		// The date module at index 2 formats month and day with this pattern.
		assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text(modules.get(2)));
	}

	@Test
	public void dragMovesTheKnobAndReleaseElsewhereSnapsBack() throws Exception {
		SSLayout layout = open();
		Module knob = (Module) modules(layout).get(3);
		// The down lands inside the knob, and the move shifts the finger 100 px to the right at
		// the same height.
		touch(layout, MotionEvent.ACTION_DOWN, 50, 410);
		touch(layout, MotionEvent.ACTION_MOVE, 150, 410);
		frames(layout, 1);
		// finger +100 px = +150 design units: x 40 -> 190 -> 126 px
		assertEquals(126f, bounds(knob).left, 0);
		// Screen x 150 is design x 225, which is outside the unlock area. Releasing there starts
		// the knob's return instead of an operation.
		touch(layout, MotionEvent.ACTION_UP, 150, 410);
		frames(layout, 3);
		float left = bounds(knob).left;
		// Three frames in, the knob is on its way back but not yet home.
		assertTrue(left < 126 && left > 26);
		frames(layout, 10);
		// Ten more frames bring it exactly back to its loaded position.
		assertEquals(26f, bounds(knob).left, 0);
		assertTrue(operations.isEmpty());
	}

	@Test
	public void releaseInsideTheUnlockAreaOperatesZero() throws Exception {
		SSLayout layout = open();
		touch(layout, MotionEvent.ACTION_DOWN, 50, 410);
		// Screen x 270 is design x 405. Releasing there reports operate(0) at once on ACTION_UP,
		// without any frame being drawn.
		touch(layout, MotionEvent.ACTION_MOVE, 270, 410);
		touch(layout, MotionEvent.ACTION_UP, 270, 410);
		assertEquals(1, operations.size());
		assertEquals(0, (int) operations.get(0));
	}

	@Test
	public void leavingAnAreaPlaysItsOutAnimationInThatGestureOnly() throws Exception {
		File pkg = tmp.newFolder("areas");
		// Two full-width color bands in design units, each with an out animation. The band at
		// index 0 is tagged for area a and the band at index 1 for area b.
		write(new File(pkg, "modules.xml"), "<screen><sub standard_width=\"480\" standard_height=\"800\"/>"
				+ "<color x=\"0\" y=\"0\" width=\"480\" height=\"100\" color=\"#ff0000\">"
				+ "<time_anim tag=\"out_r_a\" change=\"4\" goal=\"0\" multiple=\"-255\"/></color>"
				+ "<color x=\"0\" y=\"100\" width=\"480\" height=\"100\" color=\"#00ff00\">"
				+ "<time_anim tag=\"out_r_b\" change=\"4\" goal=\"0\" multiple=\"-255\"/></color></screen>");
		// One hot region covering the whole screen, split into area 1 "a" (design x 0..240) and
		// area 2 "b" (x 240..480).
		write(new File(pkg, "rects.xml"), "<rects><hot name=\"r\" left=\"0\" top=\"0\" right=\"480\" bottom=\"800\">"
				+ "<area index=\"1\" label=\"a\" left=\"0\" top=\"0\" right=\"240\" bottom=\"800\"/>"
				+ "<area index=\"2\" label=\"b\" left=\"240\" top=\"0\" right=\"480\" bottom=\"800\"/></hot></rects>");
		SaverPaths.basePath = pkg.getPath();
		SSLayout layout = open();
		Module color = (Module) modules(layout).get(0);
		// Screen x 50 and 60 are design x 75 and 90, both in a. Screen x 250 is design x 375, so
		// the second move crosses into b.
		touch(layout, MotionEvent.ACTION_DOWN, 50, 200);
		touch(layout, MotionEvent.ACTION_MOVE, 60, 200);
		touch(layout, MotionEvent.ACTION_MOVE, 250, 200);
		frames(layout, 2);
		// Two frames after leaving a, the band tied to a has faded to alpha 0.
		assertEquals(0, ((android.graphics.Paint) field(color, Module.class, "paint")).getAlpha());
		touch(layout, MotionEvent.ACTION_UP, 250, 200);
		// The operate code is the index of the area the finger was released in.
		assertEquals(2, (int) operations.get(0));

		// released in b: the next gesture enters a without having left b
		touch(layout, MotionEvent.ACTION_DOWN, 50, 200);
		touch(layout, MotionEvent.ACTION_MOVE, 60, 200);
		frames(layout, 2);
		// The band tied to b keeps full alpha, because this gesture never left b.
		assertEquals(255, ((android.graphics.Paint) field(modules(layout).get(1), Module.class, "paint")).getAlpha());
	}

	@Test
	public void pingPongToAnAbsoluteGoalComesBackToTheStart() throws Exception {
		File pkg = tmp.newFolder("pingpong");
		// x 0 -> goal 60 -> 0, 30 design units (20 px) a frame, then it stops
		write(new File(pkg, "modules.xml"), "<screen><sub standard_width=\"480\" standard_height=\"800\"/>"
				+ "<color x=\"0\" y=\"0\" width=\"480\" height=\"100\" color=\"#ff0000\">"
				+ "<time_anim tag=\"always_run\" change=\"0\" goal=\"60\" multiple=\"30\" repeat_times=\"1\""
				+ " repeat_method=\"-1\"/></color></screen>");
		// No hot regions, so touches play no part here.
		write(new File(pkg, "rects.xml"), "<rects/>");
		SaverPaths.basePath = pkg.getPath();
		SSLayout layout = open();
		Module color = (Module) modules(layout).get(0);
		List<Float> lefts = new ArrayList<Float>();
		for (int i = 0; i < 7; i++) {
			frames(layout, 1);
			lefts.add(bounds(color).left);
		}
		// After two frames the band reaches 40 px, the 60-unit goal. It shows the goal for a
		// second frame, returns over two frames, and then stays at 0.
		assertEquals(Arrays.asList(20f, 40f, 40f, 20f, 0f, 0f, 0f), lefts);
	}

	/**
	 * All content written here is ASCII, so FileWriter's default charset does not change the
	 * bytes.
	 */
	private static void write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}
}
