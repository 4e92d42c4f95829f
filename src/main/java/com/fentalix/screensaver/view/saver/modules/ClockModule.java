/*
 * Draws an HH:MM clock from one PNG per digit plus a separator image, laid out as five equal
 * side-by-side cells. The constructor registers with the shared InforCenter for TIME and loads the
 * digit bitmaps. load adds the separator and its source rectangle, then reloads the digits, and
 * onInfoChanged reloads them whenever the time info changes. load and layout must run before draw,
 * and reset unregisters and recycles each bitmap before delegating to Module.reset.
 */
package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.Info;
import com.fentalix.tool.infor.temp.InfoObserver;
import com.fentalix.tool.infor.temp.TimeInfo;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modules.MyRect;
import com.fentalix.view.tools.anim.modules.Module;

import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

public class ClockModule extends Module implements InfoObserver {

	/**
	 * Digit images for the current time, replaced on every time update, so draw always reads the
	 * latest set.
	 */
	private Bitmap hourTensBitmap;
	private Bitmap hourOnesBitmap;
	private Bitmap dotBitmap;
	private Bitmap minuteTensBitmap;
	private Bitmap minuteOnesBitmap;

	/**
	 * Destination cells computed by layout; they are created once and then updated in place with
	 * set().
	 */
	private Rect hourTensRect;
	private Rect hourOnesRect;
	private Rect dotRect;
	private Rect minuteTensRect;
	private Rect minuteOnesRect;

	/**
	 * Full-size source rectangle of the dot image, created in load and passed as the source for
	 * all five images in draw.
	 */
	private Rect dotSourceRect;

	public ClockModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter centers = InforCenter.getInstance(null);
		centers.register(Concern.TIME, this, this);
		// Loads the digits right away so they exist before the first time change; load repeats
		// this.
		updateTime(centers.getInfo(Concern.TIME));
	}

	@Override
	protected void parseExtra(XmlPullParser parser) {

	}

	/**
	 * Parses the 24-hour HOUR_OF_DAY and MINUTE fields as integers and splits each into tens and
	 * ones to pick <folder>/<digit>.png; for 9:05 the hour gives 0.png and 9.png, and the minute
	 * gives 0.png and 5.png.
	 */
	private void updateTime(Info info) {
		TimeInfo timeInfo = (TimeInfo) info;
		// Integer.valueOf throws NumberFormatException if the field text is not a plain integer.
		int hour = Integer.valueOf(timeInfo.getField(Calendar.HOUR_OF_DAY));
		int minute = Integer.valueOf(timeInfo.getField(Calendar.MINUTE));
		String hourTens = getFolder() + "/"
				+ Integer.toString(hour / 10) + ".png";
		String hourOnes = getFolder() + "/"
				+ Integer.toString(hour % 10) + ".png";
		String minuteTens = getFolder() + "/"
				+ Integer.toString(minute / 10) + ".png";
		String minuteOnes = getFolder() + "/"
				+ Integer.toString(minute % 10) + ".png";

		hourTensBitmap = getContext().loadBitmap(hourTens);
		hourOnesBitmap = getContext().loadBitmap(hourOnes);
		minuteTensBitmap = getContext().loadBitmap(minuteTens);
		minuteOnesBitmap = getContext().loadBitmap(minuteOnes);
	}

	@Override
	public void reset() {
		// Unregisters first so no time callback reloads digits into the fields being recycled
		// below.
		InforCenter.getInstance(null).unregister(Concern.TIME, this);
		if (hourTensBitmap != null) {
			hourTensBitmap.recycle();
			hourTensBitmap = null;
		}
		if (hourOnesBitmap != null) {
			hourOnesBitmap.recycle();
			hourOnesBitmap = null;
		}
		if (dotBitmap != null) {
			dotBitmap.recycle();
			dotBitmap = null;
		}
		if (minuteTensBitmap != null) {
			minuteTensBitmap.recycle();
			minuteTensBitmap = null;
		}
		if (minuteOnesBitmap != null) {
			minuteOnesBitmap.recycle();
			minuteOnesBitmap = null;
		}
		super.reset();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(hourTensBitmap, dotSourceRect, hourTensRect,
				getPaint());
		canvas.drawBitmap(hourOnesBitmap, dotSourceRect, hourOnesRect,
				getPaint());

		canvas.drawBitmap(dotBitmap, dotSourceRect, dotRect, getPaint());

		canvas.drawBitmap(minuteTensBitmap, dotSourceRect, minuteTensRect,
				getPaint());
		canvas.drawBitmap(minuteOnesBitmap, dotSourceRect, minuteOnesRect,
				getPaint());
	}

	@Override
	public void onInfoChanged(Info info) {
		updateTime(info);
	}

	@Override
	public void layout() {
		// Splits the bounds into five cells of width/5, each starting one pixel after the previous
		// right edge; with left 0 and width 100 the cells span 0-20, 21-41, 42-62, 63-83 and
		// 84-104.
		MyRect rect = getBounds();
		if (hourTensRect == null) {
			hourTensRect = new Rect(rect.left, rect.top, (int) (rect.left + rect
					.width() / 5F), (int) rect.bottom);
		} else {
			hourTensRect.set(rect.left, rect.top, (int) (rect.left + rect
					.width() / 5F), (int) rect.bottom);
		}
		if (hourOnesRect == null) {
			hourOnesRect = new Rect(hourTensRect.right + 1, rect.top,
					(int) (hourTensRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		} else {
			hourOnesRect.set(hourTensRect.right + 1, rect.top,
					(int) (hourTensRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		}

		if (dotRect == null) {
			dotRect = new Rect(hourOnesRect.right + 1, rect.top,
					(int) (hourOnesRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		} else {
			dotRect.set(hourOnesRect.right + 1, rect.top,
					(int) (hourOnesRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		}

		if (minuteTensRect == null) {
			minuteTensRect = new Rect(dotRect.right + 1, rect.top,
					(int) (dotRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		} else {
			minuteTensRect.set(dotRect.right + 1, rect.top,
					(int) (dotRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		}

		if (minuteOnesRect == null) {
			minuteOnesRect = new Rect(minuteTensRect.right + 1, rect.top,
					(int) (minuteTensRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		} else {
			minuteOnesRect.set(minuteTensRect.right + 1, rect.top,
					(int) (minuteTensRect.right + 1 + rect.width() / 5F),
					(int) rect.bottom);
		}

	}

	@Override
	public void load(String resource, int resourceIdx) {
		// The separator is loaded only here and its size defines the shared source rectangle; if
		// loadBitmap returned null, getWidth would throw.
		dotBitmap = getContext().loadBitmap(getFolder()+ "/dot.png");
		dotSourceRect = new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight());
		
		// Reloads the digits from the current TIME info, as the constructor did.
		updateTime(InforCenter.getInstance(null).getInfo(Concern.TIME));
	}
}
