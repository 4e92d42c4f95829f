/*
 * Surface view that draws animation modules through a SaverLoader and turns touches into named
 * animation triggers. The constructor loads modules from SaverPaths.basePath, starts the
 * always_run group, parses rects.xml against this view, and posts the refresh task. A touch that
 * starts inside a hot area group drives down_, up_, in_ and out_ triggers named after the group
 * and its click areas. Lifting over a click area passes its index to the OperateListener, and
 * touches that start outside every group go straight to the animator.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.controler.util.BitmapCache;
import com.fentalix.screensaver.view.content.gallery.RectLayoutParser;
import com.fentalix.screensaver.view.content.welcome.ClickArea;
import com.fentalix.screensaver.view.saver.hotarea.HotAreaGroup;
import com.fentalix.screensaver.view.saver.util.OperateListener;
import com.fentalix.view.tools.anim.AnimViewBase;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.ModuleListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class SSLayout extends SurfaceView implements ModuleListener {
	private AnimViewBase animator;
	private ArrayList<HotAreaGroup> regions = new ArrayList<HotAreaGroup>();

	private OperateListener operationListener;
	
	/**
	 * Group hit by the last ACTION_DOWN; null when the touch started outside every group, and
	 * cleared on ACTION_UP.
	 */
	private HotAreaGroup pressedRegion;
	/**
	 * Click area of pressedRegion under the finger during a move; in_ and out_ fire only when its
	 * label changes.
	 */
	private ClickArea hoveredRegion;
	/**
	 * Posted in the constructor and in resume, removed in pause and release.
	 */
	private Runnable refreshTask = new LayoutRefresher(this);
	private Paint clearPaint = new Paint();

	public SSLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 设置透明工具
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// 加载管理者
		animator = new SaverLoader(context);

		// 设定解析路径
		animator.load(SaverPaths.basePath);
		// 设置模块事件监听器
		animator.setModuleListener(this);
		// 设置循环执行动画
		animator.notifyStarted("always_run");

		// rects.xml comes from the same basePath as the animator, so SaverPaths.basePath must be
		// set before this view is inflated.
		InputStream is = BitmapCache.getInstance().openStream("rects.xml", SaverPaths.basePath);

		// 解析热区
		RectLayoutParser.parseLayout(is, this);

		// 投入渲染页程序进行渲染
		post(refreshTask);

		// 允许绘制
		setWillNotDraw(false);
	}

	/**
	 * Vibrates for 30 ms when shake_switcher is on; called on a DOWN hit and each time the hovered
	 * area changes.
	 */
	private void vibrate() {
		if (SettingsStore.getInstance(getContext()).getBoolean("shake_switcher")) {
			((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(30);
		}
	}
	
	/**
	 * After release, onTouchEvent returns false for every touch because animator is null.
	 */
	public final void release() {
		animator.reset();
		animator = null;
		
		removeCallbacks(refreshTask);
	}

	public final void setOperationListener(OperateListener l) {
		this.operationListener = l;
	}

	public final void addRegion(HotAreaGroup region) {
		regions.add(region);
	}

	/**
	 * Module callbacks map to triggers keyed by module id: click_ starts a group, gesture_
	 * receives the press point and is stopped on lift, and moves only update gesture positions.
	 */
	@Override
	public final void onClicked(Module module) {
		animator.notifyStarted("click_" + module.getId());
	}

	@Override
	public final void onPressed(Module module, int x, int y) {
		animator.dispatchMessage("gesture_" + module.getId(), x, y);
	}

	@Override
	public final void onMoved(Module module, int x, int y) {
		animator.updateGestures(x, y);
	}

	@Override
	public final void onLifted(Module module) {
		animator.stopGestureAnims("gesture_" + module.getId());
	}
	
	public final void resume() {
		post(refreshTask);
	}
	
	public final void pause() {
		removeCallbacks(refreshTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected void onDraw(Canvas canvas) {
		animator.drawModules(canvas);

		super.onDraw(canvas);
	}

	/**
	 * Returns false when disabled or released so the event passes on; ScreenSaverActivity disables
	 * this view while a panel is open.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		if (animator == null || !this.isEnabled()) {
			return false;
		}

		HotAreaGroup r;
		int x = (int) e.getX();
		int y = (int) e.getY();

		switch (e.getAction()) {
		// The first group in insertion order that contains the point wins. On a hit its down_
		// trigger gets the point and starts, and up_ stops. A miss returns the animator's own
		// handleTouch result and skips the shared call at the end, so the event is not handled
		// twice.
		case MotionEvent.ACTION_DOWN:
			pressedRegion = null;
			for (Iterator<HotAreaGroup> i = regions.iterator(); i.hasNext();) {
				r = i.next();

				if (r.contains(x, y)) {
					pressedRegion = r;
					vibrate();
					break;
				}
			}

			if (pressedRegion != null) {
				animator.dispatchMessage("down_" + pressedRegion.getName(), x, y);
				animator.notifyStarted("down_" + pressedRegion.getName());
				animator.notifyStopped("up_" + pressedRegion.getName());
			} else {
				return animator.handleTouch(e);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedRegion != null) {
				animator.updateGestures(x, y);
                // Moving within the same label fires nothing. Leaving every area stops in_ and
                // starts out_ for the last hovered one and clears it, so re-entering fires in_
                // again. Example in group g: entering a starts in_g_a; moving off all areas stops
                // in_g_a and starts out_g_a.
                ClickArea ca = pressedRegion.findArea(x, y);
                if(ca != null)
                {
                    if(hoveredRegion == null || !hoveredRegion.getLabel().equals(ca.getLabel()))
                    {
                    	// The first area entered plays only its in_ animation; leaving an area plays
                    	// out_ and stops in_ of the area left, before the new one is taken.
                    	if (hoveredRegion == null) {
							hoveredRegion = ca;
						} else {
	                        animator.notifyStarted("out_" + pressedRegion.getName() + "_" + hoveredRegion.getLabel());
	                        animator.notifyStopped("in_" + pressedRegion.getName() + "_" + hoveredRegion.getLabel());
							hoveredRegion = ca;
						}

                        //震动
                        vibrate();
                        // 展示此热区标签的缓入模块
                        animator.notifyStarted("in_" + pressedRegion.getName() + "_" + hoveredRegion.getLabel());
                    }
                } else
                if(hoveredRegion != null)
                {
					animator.notifyStopped("in_" + pressedRegion.getName() + "_" + hoveredRegion.getLabel());
					// 展示此热区标签的缓出模块
					animator.notifyStarted("out_" + pressedRegion.getName() + "_" + hoveredRegion.getLabel());

					hoveredRegion = null;
                }
			}
			break;
		// Lifting over a click area hands its index to the listener, which BaseScreenActivity
		// treats as an operation code, and plays no up_ animation. Lifting elsewhere starts up_
		// and stops down_ with its gestures. Both state fields reset either way.
		case MotionEvent.ACTION_UP:
			if (pressedRegion != null) {
				ClickArea area = pressedRegion.findArea(x, y);

				if (area != null) {
					if (operationListener != null) {
						operationListener.operate(area.getIndex());
					}
				} else {
					animator.notifyStarted("up_" + pressedRegion.getName());
					animator.notifyStopped("down_" + pressedRegion.getName());
					animator.stopGestureAnims("down_" + pressedRegion.getName());
				}

				pressedRegion = null;
				hoveredRegion = null;
			}
			break;
		}

		// Handled DOWN hits, MOVE and UP also reach the animator, and returning true keeps the
		// rest of the gesture coming to this view.
		animator.handleTouch(e);

		return true;
	}
	
	/**
	 * Fades to half opacity when disabled and back to full when enabled over 500 ms; fillAfter
	 * keeps the final alpha once the animation ends.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		Animation anim;
		
		if (enabled) {
			anim = new AlphaAnimation(0.5f, 1f);
		} else {
			anim = new AlphaAnimation(1f, 0.5f);
		}
		
		anim.setDuration(500);
		anim.setFillAfter(true);
		
		this.startAnimation(anim);
		
		super.setEnabled(enabled);
	}
}
