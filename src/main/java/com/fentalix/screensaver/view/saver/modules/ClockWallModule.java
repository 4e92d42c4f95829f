/*
 * Draws an analog clock: a dial image with hour, minute and second hand images rotated about the
 * center of a square area. Angles come from TIME info at construction and on every onInfoChanged.
 * load loads the images and, when the second hand image is present, starts a ClockWallTicker on a
 * Handler that recomputes the angles every second. draw reads the current angles, and reset stops
 * the ticker, recycles the images and unregisters from InforCenter.
 */
package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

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

public class ClockWallModule extends Module implements InfoObserver {

	/** Bitmaps for the dial and the hands pointing hours, minutes and seconds. */
	private Bitmap backgroundBitmap;
	private Bitmap hourHandBitmap;
	private Bitmap minuteHandBitmap;
	private Bitmap secondHandBitmap;
	/**
	 * Package-visible so ClockWallTicker can repost itself; both are set only in load, and only
	 * when the second hand image exists.
	 */
	Handler handler;
	Runnable tickTask;

	/** Appropriate angles to show the hands, representing given time. */
	private int hourAngle;
	private int minuteAngle;
	private int secondAngle;

	/**
	 * Source rectangle sized from the dial image and used for all four images, so each hand is
	 * scaled onto the full bounds the same way the dial is.
	 */
	private Rect sourceRect;

	public ClockWallModule(ResourceProvider context, LayoutConverter converter,
			XmlPullParser parser) {
		super(context, converter, parser);
		InforCenter centers = InforCenter.getInstance(null);
		centers.register(Concern.TIME, this, this);
		updateAngles((TimeInfo) centers.getInfo(Concern.TIME));
	}

	@Override
	protected void parseExtra(XmlPullParser parser) {
		
	}

	/**
	 * Converts time to degrees with integer division: 30 per hour plus one per two minutes, 6 per
	 * minute plus one per 10 seconds, and 6 per second. At 15:40:35 the hour angle is 450+20=470
	 * (the same position as 110), the minute angle is 240+3=243 and the second angle is 210.
	 */
	void updateAngles(TimeInfo info) {
		String hourStr = info.getField(Calendar.HOUR_OF_DAY);
		String minuteStr = info.getField(Calendar.MINUTE);
		String secondStr = info.getField(Calendar.SECOND);
		int hour = Integer.valueOf(hourStr);
		int minute = Integer.valueOf(minuteStr);
		int second = Integer.valueOf(secondStr);

		hourAngle = (hour * 30) + (minute / 2);
		minuteAngle = minute * 6 + (second / 10);
		secondAngle = second * 6;
	}

	@Override
	public void reset() {
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (hourHandBitmap != null) {
			hourHandBitmap.recycle();
			hourHandBitmap = null;
		}
		if (minuteHandBitmap != null) {
			minuteHandBitmap.recycle();
			minuteHandBitmap = null;
		}
		if (secondHandBitmap != null) {
			secondHandBitmap.recycle();
			secondHandBitmap = null;
		}
		// Stops the repeating tick; without this, the ticker would keep reposting itself every
		// second.
		if (handler != null && tickTask != null) {
			handler.removeCallbacks(tickTask);
		}

		InforCenter.getInstance(null).unregister(Concern.TIME, this);
	}

	@Override
	public void draw(Canvas canvas) {
		// getBounds is the squared version overridden below, so every image is drawn into the same
		// square and all rotations share its center.
		MyRect rect = getBounds();
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, sourceRect, rect, getPaint());
		}
		if (hourHandBitmap != null) {
			// save/restore confine each clockwise rotation to one hand, so the next hand starts
			// from an unrotated canvas.
			canvas.save();
			canvas.rotate(hourAngle, rect.centerX(), rect.centerY());
			canvas.drawBitmap(hourHandBitmap, sourceRect, rect, getPaint());
			canvas.restore();
		}
		if (minuteHandBitmap != null) {
			canvas.save();
			canvas.rotate(minuteAngle, rect.centerX(), rect.centerY());
			canvas.drawBitmap(minuteHandBitmap, sourceRect, rect, getPaint());
			canvas.restore();
		}
		if (secondHandBitmap != null) {
			canvas.save();
			canvas.rotate(secondAngle, rect.centerX(), rect.centerY());
			canvas.drawBitmap(secondHandBitmap, sourceRect, rect, getPaint());
			canvas.restore();
		}
	}
	
	@Override
	public void onInfoChanged(Info info) {
		updateAngles((TimeInfo)info);

		// Restarts the one-second countdown from this update, so the next tick comes a full second
		// after the info change.
		if (hourHandBitmap != null && tickTask != null) {
			handler.removeCallbacks(tickTask);
			handler.postDelayed(tickTask, 1000L);
		}
	}

	@Override
	public void layout() {

	}

	/**
	 * Forces a square by setting the bottom to top plus width; with left 10, top 20 and right 110,
	 * the bottom becomes 120.
	 */
	@Override
	protected MyRect getBounds() {
		MyRect rect = super.getBounds();
		rect.set(rect.left, rect.top, rect.right, rect.top + rect.width());
		return rect;
	}

	@Override
	public void load(String resource, int resourceIdx) {
		// Each image is recycled before it is replaced, so calling load again releases the
		// previous set.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
		backgroundBitmap = getContext().loadBitmap(getFolder() + "/clock_bg.png");
		if (hourHandBitmap != null) {
			hourHandBitmap.recycle();
		}
		hourHandBitmap = getContext().loadBitmap(getFolder() + "/hand_hour.png");
		if (minuteHandBitmap != null) {
			minuteHandBitmap.recycle();
		}
		minuteHandBitmap = getContext().loadBitmap(getFolder() + "/hand_min.png");
		if (secondHandBitmap != null) {
			secondHandBitmap.recycle();
		}
		secondHandBitmap = getContext().loadBitmap(getFolder() + "/hand_sec.png");
		// The ticker runs only when a second hand was loaded; Handler() binds to the calling
		// thread's Looper, so load must run on a thread that has one.
		if (secondHandBitmap != null) {
			handler = new Handler();
			tickTask = new ClockWallTicker(this);
			handler.postDelayed(tickTask, 1000L);
		}
		// sourceRect depends on the dial; if the dial fails to load, sourceRect keeps its earlier
		// value or stays null.
		if (backgroundBitmap != null) {
			sourceRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		}
	}
}
