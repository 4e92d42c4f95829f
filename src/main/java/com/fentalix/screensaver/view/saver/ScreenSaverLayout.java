/*
 * Container that wipes its canvas to transparent before drawing, keeps module views and hot-area
 * groups, and turns touch gestures into calls on its children. A touch down picks the first hot
 * area that contains the point. While that area is active, each move passes the position to every
 * child and signals entering or leaving a click area by label, vibrating on entry. The up either
 * reports the area's index to the OperateListener or tells the children the touch was released.
 * LayoutRefresher drives redraws between startRefresh and stopRefresh. Every child must be an
 * InteractiveModule, because children are cast without a check.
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
import android.view.View;
import android.widget.AbsoluteLayout;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.view.content.welcome.ClickArea;
import com.fentalix.screensaver.view.saver.base.InteractiveModule;
import com.fentalix.screensaver.view.saver.base.ModuleView;
import com.fentalix.screensaver.view.saver.util.OperateListener;
import com.fentalix.screensaver.view.saver.hotarea.HotAreaGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class ScreenSaverLayout extends AbsoluteLayout {
    /**
     * Searched in insertion order; the first group containing a down point becomes activeArea.
     */
    private ArrayList<HotAreaGroup> hotAreas = new ArrayList<HotAreaGroup>();
    private HotAreaGroup activeArea;
    private Paint paint = new Paint();
    private ArrayList<ModuleView> modules = new ArrayList<ModuleView>();
    private OperateListener listener;
    /**
     * Click area the finger is currently over within activeArea, or null; compared by label to
     * detect a change.
     */
    private ClickArea focusedItem;

    Runnable refreshTask = new LayoutRefresher(this);

    public ScreenSaverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR mode makes drawPaint wipe pixels to transparent instead of painting a colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Without this the ViewGroup skips onDraw.
        setWillNotDraw(false);
    }

    private void vibrate() {
        // Vibrates for 30 ms, and only when the shake_switcher setting is true.
        if (SettingsStore.getInstance(this.getContext()).getBoolean("shake_switcher")) {
            Vibrator vib = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            vib.vibrate(30);
        }
    }

    public final int getModuleCount() {
        return this.modules.size();
    }

    public final ModuleView getModule(int index) {
        return this.modules.get(index);
    }

    public final void addModule(ModuleView module) {
        // The module gets this layout and is started before it is stored; it is not added as a
        // child view here.
        module.setLayout(this);
        module.start();
        this.modules.add(module);
    }

    public final void setOperateListener(
            OperateListener operateListener) {
        this.listener = operateListener;
    }

    public final void addHotArea(HotAreaGroup hotArea) {
        this.hotAreas.add(hotArea);
    }

    public final boolean isReady() {
        // Requires both a child view and a hot area; entries in the modules list do not count.
        return ((getChildCount() > 0) && this.hotAreas.size() > 0);
    }

    public final void startRefresh() {
        post(refreshTask);
    }

    public final void stopRefresh() {
        // removeCallbacks drops every pending post of refreshTask, including its own 10 ms
        // reposts.
        removeCallbacks(refreshTask);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clears the whole canvas before the children draw, so the previous frame does not show
        // through.
        canvas.drawPaint(paint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPaint(paint);
        super.draw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    public final void release() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Exceptions from destroy are swallowed, so one failing child does not stop the rest
            // from being destroyed.
            InteractiveModule module = (InteractiveModule) getChildAt(i);
            try {
                module.destroy();
            } catch (Exception e) {

            }
        }
        this.modules.clear();
        // With the lists set to null, any later addModule, addHotArea, getModuleCount, isReady or
        // touch down throws NullPointerException.
        this.modules = null;
        this.hotAreas.clear();
        this.hotAreas = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPaint(paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled layout reports the event as unhandled.
        if (isEnabled() == false) {
            return false;
        }
        boolean returnValue = true;
        // Coordinates are truncated to whole pixels before the hit tests.
        int d, x = (int) motionEvent.getX(), y = (int) motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down, so a hot area from an earlier gesture is never reused.
                this.activeArea = null;
                for (Iterator<HotAreaGroup> iterator = this.hotAreas.iterator(); iterator
                        .hasNext();) {
                    HotAreaGroup hotArea = iterator
                            .next();
                    if (!hotArea.contains(x, y)) {
                        continue;
                    }
                    this.activeArea = hotArea;
                    vibrate();
                    break;
                }
                if (this.activeArea != null) {
                    for (int i = 0; i < getChildCount(); i++) {
                        ((InteractiveModule) getChildAt(i))
                                .onTouchDown(this.activeArea.getName(), x, y);
                    }
                } else {
                    // Returning false on a down outside every hot area means this view gets no
                    // further events of that gesture, so UP and MOVE only run with an area found
                    // here.
                    returnValue = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.activeArea != null) {
                    ClickArea clickArea = this.activeArea
                            .findArea(x, y);
                    if (clickArea == null) {
                        // Released outside every click area: the children are told to release, and
                        // no operation is reported.
                        for (d = 0; d < getChildCount(); d++) {
                            ((InteractiveModule) getChildAt(d)).onTouchRelease();
                        }
                    } else if (this.listener != null) {
                        // For example, lifting inside an area whose getIndex is 2 calls
                        // operate(2).
                        this.listener.operate(clickArea
                                .getIndex());
                    }
                    // Cleared so the next gesture has to pick a hot area and enter its items again.
                    this.activeArea = null;
                    this.focusedItem = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activeArea != null) {
                    // Every move inside an active gesture is forwarded, whether or not it is over
                    // a click area.
                    for (int i = 0; i < this.getChildCount(); i++) {
                        ((InteractiveModule) getChildAt(i)).onTouchMove(x, y);
                    }
                    ClickArea clickArea = this.activeArea
                            .findArea(x, y);
                    if (clickArea == null) {
                        // Leave is sent once, on the move that exits an area, and not on every
                        // move that stays outside.
                        if (this.focusedItem != null) {
                            for (d = 0; d < getChildCount(); d++) {
                                ((InteractiveModule) getChildAt(d)).onItemLeave();
                            }
                            this.focusedItem = null;
                        }
                    } else {
                        // Still over the same label, so this move sends no repeat enter and no
                        // vibration.
                        if (this.focusedItem != null
                                && focusedItem.getLabel().equals(
                                        clickArea.getLabel())) {
                            break;
                        }
                        // Moving straight from one area into another sends leave for the old area
                        // before enter for the new one; a first entry sends only enter.
                        if (this.focusedItem == null) {
                            this.focusedItem = clickArea;
                        } else {
                            this.focusedItem = clickArea;
                            for (d = 0; d < getChildCount(); d++) {
                                ((InteractiveModule) getChildAt(d)).onItemLeave();
                            }
                        }
                        String label=clickArea.getLabel();
                        vibrate();
                        for (d = 0; d < getChildCount(); d++) {
                            ((InteractiveModule) getChildAt(d)).onItemEnter(label);
                        }
                    }
                }
                break;
        }
        // True for every handled move or up, and for a down that hit a hot area.
        return returnValue;
    }

}
