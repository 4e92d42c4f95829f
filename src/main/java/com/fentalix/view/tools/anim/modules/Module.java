/*
 * Base of drawable elements read from a layout XML tag. The constructor parses the tag's
 * attributes into two ModuleState copies, lays out integer bounds through the LayoutConverter and
 * collects time and gesture animations grouped by their tag attribute. Animations write only into
 * baseProps. update and updateGesture then call updateState, which copies each changed value into
 * currentProps and applies it: alpha to the paint, frame through load, geometry through an
 * incremental relayout. render draws through the subclass's draw, rotated about the bounds centre
 * when needed.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.modifier.GestureAnim;
import com.fentalix.view.tools.anim.modifier.TimeAnim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public abstract class Module {
    // ======= Layout Properties
    private LayoutConverter converter;
    private Paint paint = new Paint();
    private String name;
    private String id;
    /**
     * Values last applied to the paint, the bounds and the loaded frame; comparing them with
     * baseProps shows what changed.
     */
    private ModuleState currentProps = new ModuleState();
    /**
     * Target values, first from the attributes and then written by animations; updateState copies
     * them into currentProps.
     */
    private ModuleState baseProps = new ModuleState();
    private MyRect bounds = new MyRect();
    private float level = 1f;
    // ======= Conetxt
    private ResourceProvider context;

    // ===== Resource
    private String folder;
    /**
     * Multiplies currentProps.rotation in render; read from "angle_mutiple", default 1.
     */
    private float angleMultiple = 1.0f;

    // ===== Listener
    private ModuleListener listener;

    // ===== Anims
    private HashMap<String, ArrayList<TimeAnim>> timeAnims = new HashMap<String, ArrayList<TimeAnim>>();
    /**
     * Both maps are keyed by each anim's tag attribute; one tag can hold several anims, kept in
     * parse order.
     */
    private HashMap<String, ArrayList<GestureAnim>> gestureAnims = new HashMap<String, ArrayList<GestureAnim>>();

    /**
     * Calls the overridable parse before any subclass field initialisers run. Subclasses must
     * therefore not initialise fields that parse, load or layout set, or those values are
     * overwritten.
     */
    public Module(ResourceProvider resourceProvider, LayoutConverter converter, XmlPullParser parser) {
        this.context = resourceProvider;
        this.converter = converter;
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        parse(parser);
    }

    /**
     * With incremental false, bounds become the scaled base rectangle. With incremental true,
     * bounds keep any offset they already have, and the matching currentProps fields are synced
     * here so updateState does not relayout again.
     */
    private void applyLayout(boolean incremental) {
        int width = converter.scaleX(baseProps.width);
        int height = converter.scaleY(baseProps.height);
        int baseLeft = converter.scaleX(baseProps.x);
        int baseTop = converter.scaleY(baseProps.y);
        int left = baseLeft;
        int top = baseTop;
        if (incremental) {
            if (currentProps.x != baseProps.x) {
                int oldLeft = converter.scaleX(currentProps.x);
                // The new edge is the new scaled position plus the offset bounds had from the old
                // one, e.g. old x scaled 50, bounds.left 60 and new x scaled 80 give 90.
                bounds.left = baseLeft + bounds.left - oldLeft;
                currentProps.x = baseProps.x;
            }
            if (currentProps.y != baseProps.y) {
                int oldTop = converter.scaleY(currentProps.y);
                bounds.top = baseTop + bounds.top - oldTop;
                currentProps.y = baseProps.y;
            }
            left = bounds.left;
            if (currentProps.width != baseProps.width) {
                int oldWidth = converter.scaleX(currentProps.width);
                // A size change keeps the centre: width going from 100 to 140 scaled pixels gives
                // left - 70 + 50, so each side grows by 20.
                left = left - width / 2 + oldWidth / 2;
                currentProps.width = baseProps.width;
            }
            top = bounds.top;
            if (currentProps.height != baseProps.height) {
                int oldHeight = converter.scaleY(currentProps.height);
                top = top - height / 2 + oldHeight / 2;
                currentProps.height = baseProps.height;
            }
        }
        // This set also stores MyRect's integer left and top, which the next incremental pass
        // reads.
        bounds.set(left, top, left + width, top + height);
        bounds.offset(Float.valueOf(0 * level).intValue(), 0);

        // Lets the subclass recompute anything that depends on the bounds, such as text size.
        this.layout();
    }

    /**
     * With no folder there is nothing to load; otherwise the subclass loads resources for the
     * current frame.
     */
    protected final void applyFolder() {
        if (folder != null) {
            load(folder, currentProps.frame);
        }
    }

    /**
     * Applies each changed target once, so unchanged frames cause no reload or relayout. Rotation
     * only needs copying, because render reads it directly.
     */
    private void updateState() {
        if (currentProps.alpha != baseProps.alpha) {
            currentProps.alpha = baseProps.alpha;
            paint.setAlpha(currentProps.alpha);
        }
        if (currentProps.frame != baseProps.frame) {
            // The frame is copied before applyFolder because load is called with
            // currentProps.frame.
            currentProps.frame = baseProps.frame;
            applyFolder();
        }
        if (currentProps.rotation != baseProps.rotation) {
            currentProps.rotation = baseProps.rotation;
        }
        // Any geometry change triggers one incremental relayout, which syncs all four fields.
        if ((currentProps.x != baseProps.x) || (currentProps.y != baseProps.y) || (currentProps.width != baseProps.width) || (currentProps.height != baseProps.height)) {
            applyLayout(true);
        }
    }

    /**
     * Teardown: animations are dropped and the provider, listener and converter released. The
     * module must not be laid out or reloaded afterwards.
     */
    public void reset() {
        gestureAnims.clear();
        timeAnims.clear();
        context = null;
        listener = null;
        converter = null;
    }

    public final void notifyPressed(int x, int y) {
        if (listener != null) {
            listener.onPressed(this, x, y);
        }
    }

    protected abstract void draw(Canvas canvas);

    public final void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    /**
     * 启动指定 tag 的定时动画
     * @param tag 动画的 tag
     */
    public void startTimeAnims(String tag) {
        // Each anim starts from the current targets; an unknown tag does nothing.
        ArrayList<TimeAnim> anims = timeAnims.get(tag);
        if (anims != null) {
            for (int i = 0; i < anims.size(); i++) {
                anims.get(i).onStart(baseProps);
            }
        }
    }

    public abstract void load(String folder, int frame);

    public void triggerGestureAnims(String tag, int x, int y) {
        ArrayList<GestureAnim> anims = gestureAnims.get(tag);
        if (anims != null) {
            for (int i = 0; i < anims.size(); i++) {
                // Gesture anims for this tag get the touch start point and write into baseProps;
                // the changes appear at the next updateState.
                anims.get(i).applyToModule(baseProps, x, y);
            }
        }
    }

    protected abstract void parseExtra(XmlPullParser parser);

    public abstract void layout();

    public final void notifyMoved(int x, int y) {
        if (listener != null) {
            listener.onMoved(this, x, y);
        }
    }

    public void render(Canvas canvas) {
        // Rotation is in degrees times angleMultiple about the bounds centre, e.g. 30 with
        // angle_mutiple 2 turns by 60. save and restore keep the turn out of later drawing, and
        // zero rotation skips them.
        if (currentProps.rotation == 0) {
            draw(canvas);
        } else {
            canvas.save();
            canvas.rotate(currentProps.rotation * angleMultiple, bounds.centerX(), bounds.centerY());
            draw(canvas);
            canvas.restore();
        }
    }

    public void stopTimeAnims(String tag) {
        ArrayList<TimeAnim> anims = timeAnims.get(tag);
        if (anims != null) {
            for (int i = 0; i < anims.size(); i++) {
                // The anims are reset but stay in the map, so a later startTimeAnims starts them
                // again.
                anims.get(i).reset();
            }
        }
    }

    /**
     * Reads in a fixed order that subclasses depend on: the folder is loaded before the geometry
     * is read, layout runs before alpha and parseExtra, and animation tags come last. Any
     * exception stops parsing where it is and is printed, leaving later values at their defaults.
     */
    public void parse(XmlPullParser parser) {
        try {
            name = parser.getName();
            // A missing id becomes the string "null".
            id = XmlAttributes.getAttributeOrDefault(parser, "id", false, "null");
            level = XmlAttributes.getFloatAttribute(parser, "level", false, 0.0F);
            folder = XmlAttributes.getAttributeOrDefault(parser, "folder", false, name);
            angleMultiple = XmlAttributes.getFloatAttribute(parser, "angle_mutiple", false, 1.0F);
            // load runs here, before x, y, width and height are read, so the subclass still sees
            // empty bounds.
            applyFolder();
            currentProps.x = baseProps.x = XmlAttributes.getIntAttribute(parser, "x", true, 0);
            currentProps.y = baseProps.y = XmlAttributes.getIntAttribute(parser, "y", true, 0);
            currentProps.width = baseProps.width = XmlAttributes.getIntAttribute(parser, "width", true, 0);
            currentProps.height = baseProps.height = XmlAttributes.getIntAttribute(parser, "height", true, 0);
            // The subclass layout runs here, before parseExtra reads its own attributes, so a
            // subclass that needs them must lay out again, as TextModule does after loading a
            // font.
            applyLayout(false);
            currentProps.alpha = baseProps.alpha = XmlAttributes.getIntAttribute(parser, "alpha", false, 255);
            paint.setAlpha(currentProps.alpha);
            String mask = XmlAttributes.getAttribute(parser, "mask", false);
            if (mask != null) {
                PorterDuff.Mode mode = null;
                try {
                    // The mask is matched by PorterDuff.Mode constant name regardless of case,
                    // e.g. "src_in" selects SRC_IN.
                    mode = PorterDuff.Mode.valueOf(mask.toUpperCase());
                } catch (IllegalArgumentException e) {
                    // A mask naming no blend mode is ignored, and parsing goes on.
                }
                if (mode != null) {
                    paint.setXfermode(new PorterDuffXfermode(mode));
                }
            }
            parseExtra(parser);
            // Walks the events after the start tag until one whose name equals this module's name,
            // normally its end tag. The only other exit is an exception, which the catch prints.
            do {
                parser.next();
                if (name.equals(parser.getName())) {
                    break;
                }

                // Each time_anim builds a TimeAnim from the parser and is appended under its tag
                // attribute, and the loop then steps one extra event.
                if ("time_anim".equals(parser.getName())) {
                    String tag = parser.getAttributeValue("", "tag");
                    ArrayList<TimeAnim> timeAnimsArrayList = timeAnims.get(tag);
                    if (timeAnimsArrayList == null) {
                        timeAnimsArrayList = new ArrayList<TimeAnim>();
                        timeAnims.put(tag, timeAnimsArrayList);
                    }
                    timeAnimsArrayList.add(new TimeAnim(parser));
                    parser.next();
                    continue;
                }
                if ("gesture_anim".equals(parser.getName())) {
                    String tag = parser.getAttributeValue("", "tag");
                    ArrayList<GestureAnim> gestureAnimsArrayList = gestureAnims.get(tag);
                    if (gestureAnimsArrayList == null) {
                        gestureAnimsArrayList = new ArrayList<GestureAnim>();
                        gestureAnims.put(tag, gestureAnimsArrayList);
                    }
                    // Gesture anims are collected the same way but also receive the converter.
                    gestureAnimsArrayList.add(new GestureAnim(parser, converter));
                    parser.next();
                }
            } while (true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * x and y are not passed on to onLifted.
     */
    public final void notifyLifted(int x, int y) {
        if (listener != null) {
            listener.onLifted(this);
        }
    }

    public final void setFolder(String value) {
        folder = value;
    }

    public boolean hitTest(int x, int y) {
        // RectF.contains includes left and top but excludes right and bottom, and an empty
        // rectangle contains nothing.
        return this.bounds.contains(x, y);
    }

    public void stopGestureAnims(String tag) {
        ArrayList<GestureAnim> anims = gestureAnims.get(tag);
        if (anims != null) {
            for (int i = 0; i < anims.size(); i++) {
                anims.get(i).reset();
            }
        }
    }

    public void update() {
        // Calls advance on every time anim of every tag, then applies the changed targets once.
        Iterator<Map.Entry<String, ArrayList<TimeAnim>>> iter = timeAnims.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<TimeAnim>> entry = iter.next();
            ArrayList<TimeAnim> anims = entry.getValue();
            for (int i = 0; i < anims.size(); i++) {
                anims.get(i).advance(baseProps);
            }
        }
        updateState();
    }

    public void updateGesture(int x, int y) {
        // Feeds the current touch point to every gesture anim of every tag, then applies the
        // changed targets once.
        Iterator<Map.Entry<String, ArrayList<GestureAnim>>> iter = gestureAnims.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<GestureAnim>> entry = iter.next();
            ArrayList<GestureAnim> anims = entry.getValue();
            for (int i = 0; i < anims.size(); i++) {
                anims.get(i).tryApply(x, y, baseProps);
            }
        }
        updateState();
    }

    public final void setName(String value) {
        name = value;
    }

    protected final Paint getPaint() {
        return paint;
    }

    /**
     * Not final, and it returns the live bounds object, so changes made through it affect layout
     * and drawing.
     */
    protected MyRect getBounds() {
        return bounds;
    }

    public final void notifyClicked() {
        if (listener != null) {
            listener.onClicked(this);
        }
    }

    public final String getId() {
        return id;
    }

    protected final ResourceProvider getContext() {
        return context;
    }

    protected final LayoutConverter getConverter() {
        return converter;
    }

    protected final String getFolder() {
        return folder;
    }

    protected final String getName() {
        return name;
    }

}
