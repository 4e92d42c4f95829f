/*
 * A TextView built from one modules.xml element. The constructor reads the attributes and scales
 * the design coordinates into an AbsoluteLayout place, which the caller uses when adding the view.
 * start shows the starting frame, and onInfoChanged reacts to the info centre. The touch callbacks
 * move the view horizontally while its own hot area is pressed.
 */
package com.fentalix.screensaver.view.saver.analyse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.screensaver.view.saver.SaverPaths;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.base.InteractiveModule;
import com.fentalix.screensaver.view.saver.base.ModuleView;
import com.fentalix.screensaver.view.saver.util.DimensionConverter;
import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;

import org.xmlpull.v1.XmlPullParser;

/**
 * One full-mode module: shows a frame of its folder (folder, if any; index, default 0) at its
 * place. With key it shows the info centre's value: a number picks the frame, a text is
 * written on it in color. With area it follows the finger across while that hot area is pressed,
 * and goes back on release.
 */
public class FolderModuleView extends TextView implements InteractiveModule,
		ModuleView, InfoObserver {
	private String folder;
	private String key;
	private String area;
	/**
	 * The frame that start shows; Integer info values show other frames without changing this
	 * field.
	 */
	private int frame;
	private AbsoluteLayout.LayoutParams place;
	private ScreenSaverLayout layout;

	/**
	 * following, downX and startX hold the drag state from a touch down until its release.
	 */
	private boolean following = false;
	private int downX;
	private int startX;

	public FolderModuleView(Context context, XmlPullParser parser, String dir)
			throws Exception {
		super(context);
		folder = XmlAttributes.getAttribute(parser, "folder", false);
		// With dir given, the folder is looked up as dir/folder; otherwise it is taken from the
		// package root.
		if (dir != null && folder != null) {
			folder = dir + "/" + folder;
		}
		key = XmlAttributes.getAttribute(parser, "key", false);
		area = XmlAttributes.getAttribute(parser, "area", false);
		frame = XmlAttributes.getIntAttribute(parser, "index", false, 0);

		// The height is converted first because it also sets the text size.
		int height = DimensionConverter.convertY(XmlAttributes.getIntAttribute(
				parser, "height", true, 0));
		place = new AbsoluteLayout.LayoutParams(
				DimensionConverter.convertX(XmlAttributes.getIntAttribute(parser,
						"width", true, 0)), height,
				DimensionConverter.convertX(XmlAttributes.getIntAttribute(parser, "x",
						true, 0)), DimensionConverter.convertY(XmlAttributes
						.getIntAttribute(parser, "y", true, 0)));

		setGravity(Gravity.CENTER);
		// The text is 60 percent of the scaled height; a module 80 pixels high gets 48-pixel text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.6f);
		// A color string that Color.parseColor cannot read throws IllegalArgumentException out of
		// the constructor.
		setTextColor(Color.parseColor(XmlAttributes.getAttributeOrDefault(parser,
				"color", false, "#ffffff")));
	}

	public AbsoluteLayout.LayoutParams getPlace() {
		return place;
	}

	private void showFrame(int index) {
		if (folder == null) {
			return;
		}
		// A missing bitmap clears the background rather than leaving the previous frame in place.
		Bitmap bitmap = BitmapCache.getInstance().loadBitmapAt(folder, index,
				SaverPaths.basePath);
		setBackgroundDrawable(bitmap == null ? null : new BitmapDrawable(
				getResources(), bitmap));
	}

	@Override
	public String getInformationKey() {
		return key;
	}

	@Override
	public void setLayout(ScreenSaverLayout layout) {
		this.layout = layout;
	}

	@Override
	public void start() {
		showFrame(frame);
	}

	@Override
	public void onInfoChanged(Info info) {
		// A null info, or a value that is neither an Integer nor a String, leaves the view
		// unchanged.
		Object value = info == null ? null : info.getValue();
		if (value instanceof Integer) {
			showFrame(((Integer) value).intValue());
		} else if (value instanceof String) {
			setText((String) value);
		}
	}

	@Override
	public void onActivityStart() {
	}

	@Override
	public void destroy() {
		setBackgroundDrawable(null);
		layout = null;
	}

	@Override
	public void onTouchDown(String hotAreaKey, int x, int y) {
		// Every touch down resets the drag, so a touch in another hot area stops the view from
		// following.
		following = area != null && area.equals(hotAreaKey);
		downX = x;
		// startX is recorded even when the view is not following; only the following flag decides
		// whether moves apply.
		startX = place.x;
	}

	@Override
	public void onTouchMove(int x, int y) {
		if (following) {
			// Example: a touch down at x 100 with place.x at 40, then a move to 160, sets place.x
			// to 100; y is ignored.
			place.x = startX + x - downX;
			setLayoutParams(place);
		}
	}

	@Override
	public void onTouchRelease() {
		if (following) {
			// Release puts the module back at the x it had on touch down.
			place.x = startX;
			setLayoutParams(place);
			following = false;
		}
	}

	@Override
	public void onItemEnter(String label) {
	}

	@Override
	public void onItemLeave() {
	}
}
