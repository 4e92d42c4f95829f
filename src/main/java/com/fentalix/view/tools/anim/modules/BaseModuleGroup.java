/*
 * Groups child modules read from a separate XML stream and passes updates, gestures, animation
 * control and rendering on to them in list order. Its parse reads only the name and the folder
 * attribute, which defaults to the tag name. applyFolder then calls load, which opens
 * "/modules.xml" for that folder and asks ModuleFactory for one child per start tag it reaches.
 * Both load and loadFromStream replace the children and then start each child's "always_run" time
 * animations. The group itself draws nothing, never reports a hit and has no layout of its own.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.util.Xml;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.ResourceProvider;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BaseModuleGroup extends Module {

    /**
     * Has no initialiser: load runs inside the super constructor, before field initialisers would
     * run, so an initialiser would replace the list just loaded. The null checks in load and
     * loadFromStream create the list instead.
     */
    private ArrayList<Module> children;

    /**
     * The super constructor calls this class's parse, so the children are loaded before this
     * constructor returns.
     */
    public BaseModuleGroup(ResourceProvider resourceProvider, LayoutConverter converter, XmlPullParser parser) {
        super(resourceProvider, converter, parser);
    }

    /**
     * Every START_TAG becomes a candidate child; a child's own constructor consumes its nested
     * tags up to its end tag, so only top-level siblings reach this loop. Any parse error is
     * printed and leaves the children added so far; the stream is closed either way.
     */
    private void loadModules(InputStream inStream) {
        try (inStream) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The factory gets the parser positioned on the child's start tag; a null
                        // result is skipped and the walk goes on.
                        Module module = ModuleFactory.create(getContext(), getConverter(), xmlPullParser);
                        if (module != null) {
                            children.add(module);
                        }
                        break;
                    default:
                        break;
                }
                // Reached after a child has consumed its own tags, so this steps to the next
                // sibling event.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        // Clears the group's own animations and references first, then resets each child; the list
        // itself is kept until the next load clears it.
        super.reset();
        for (Module m : children) {
            m.reset();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        //空
    }

    /**
     * Same steps as load, but with the caller's stream instead of "/modules.xml"; loadModules
     * closes the stream.
     */
    protected final void loadFromStream(InputStream inStream) {
        if (children == null) {
            children = new ArrayList<Module>();
        } else {
            children.clear();
        }
        loadModules(inStream);
        // Children start their "always_run" animations only once the whole list is built.
        for (Module m : children) {
            m.startTimeAnims("always_run");
        }
    }

    @Override
    public final void startTimeAnims(String tag) {
        for (Module m : children) {
            m.startTimeAnims(tag);
        }
    }

    @Override
    public void load(String folder, int frame) {
        // frame is ignored; the group reloads its whole module list from the folder.
        InputStream inStream = this.getContext().openStream("/modules.xml", folder);
        if (children == null) {
            children = new ArrayList<Module>();
        } else {
            children.clear();
        }
        loadModules(inStream);
        for (Module m : children) {
            m.startTimeAnims("always_run");
        }

    }

    @Override
    public final void triggerGestureAnims(String tag, int initX, int initY) {
        for (Module m : children) {
            m.triggerGestureAnims(tag, initX, initY);
        }
    }

    @Override
    protected final void parseExtra(XmlPullParser parser) {
        //空
    }

    @Override
    public final void layout() {
        //空
    }

    @Override
    public final void render(Canvas canvas) {
        // Children paint in list order, so later ones cover earlier ones; the group's own rotation
        // and draw are not applied.
        for (Module m : children) {
            m.render(canvas);
        }
    }

    @Override
    public final void stopTimeAnims(String tag) {
        for (Module m : children) {
            m.stopTimeAnims(tag);
        }
    }

    @Override
    public final void parse(XmlPullParser parser) {
        // Unlike Module.parse, this reads no geometry, alpha, mask or animations and does not
        // advance the parser. applyFolder is what triggers load.
        try {
            this.setName(parser.getName());
            this.setFolder(XmlAttributes.getAttributeOrDefault(parser, "folder", false, this.getName()));
            this.applyFolder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stopGestureAnims(String tag) {
        for (Module m : children) {
            m.stopGestureAnims(tag);
        }
    }

    @Override
    public final boolean hitTest(int x, int y) {
        return false;
    }

    @Override
    public final void update() {
        // Advances only the children; the group's own time animations and updateState never run.
        for (Module m : children) {
            m.update();
        }
    }

    @Override
    public final void updateGesture(int x, int y) {
        for (Module m : children) {
            m.updateGesture(x, y);
        }
    }
}
