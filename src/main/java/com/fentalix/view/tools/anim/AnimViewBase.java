/*
 * Holds an ordered list of animation modules built from an XML description and passes each reset,
 * draw, gesture, message, listener and time-animation call to every module in list order. load
 * stores the base path and parses modules.xml, where a sub tag sets the design size through
 * LayoutConverter and every other start tag becomes a module. handleTouch keeps one pressed module
 * from down through move to up, so press, move, lift and click all reach the same module. reset
 * empties the list, so modules must be loaded or added again afterward.
 */
package com.fentalix.view.tools.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Xml;
import android.view.MotionEvent;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.factory.ModuleFactory;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.ModuleListener;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public abstract class AnimViewBase
  extends LayoutConverter
  implements ResourceProvider
{
  /**
   * List order is draw order, and hit testing walks it backwards.
   */
  private ArrayList<Module> modules = new ArrayList<Module>();
  /**
   * Module that accepted the last ACTION_DOWN; set back to null on ACTION_UP.
   */
  private Module touchedModule;
  public String basePath = "";

  public AnimViewBase(Context context)
  {
    super(context);
  }

  public final void reset()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
      {
        // Each module is reset before the list is emptied, so nothing is drawn until modules are
        // added or loaded again.
        this.modules.clear();
        return;
      }
      this.modules.get(i).reset();
    }
  }

  public final void updateGestures(int x, int y)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      this.modules.get(i).updateGesture(x, y);
    }
  }

  public final void drawModules(Canvas canvas)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      // Each module updates its state just before it renders, so modules later in the list paint
      // over earlier ones.
      this.modules.get(i).update();
      this.modules.get(i).render(canvas);
    }
  }

  public final void addModule(Module module)
  {
    this.modules.add(module);
  }

  public final void setModuleListener(ModuleListener listener)
  {
    // Only modules already in the list get the listener; modules added afterward do not.
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      this.modules.get(i).setListener(listener);
    }
  }

  /**
   * A "sub" tag sets the design size. Every other start tag goes to ModuleFactory, and null
   * results are skipped.
   */
  public void loadModules(InputStream stream)
  {
    // The stream is closed when parsing ends. Any exception, including a parse error, is printed
    // and stops loading, and modules added before it stay in the list.
    try (stream)
    {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(stream, "utf-8");
      for (int eventType = parser.getEventType(); ; eventType = parser.next())
      {
        if (eventType == XmlPullParser.END_DOCUMENT)
          return;
        if (eventType == XmlPullParser.START_TAG)
        {
          if ("sub".equals(parser.getName()))
          {
            int standardWidth = XmlAttributes.getIntAttribute(parser, "standard_width", true, 0);
            // setDesignSize takes the height first, then the width.
            setDesignSize(XmlAttributes.getIntAttribute(parser, "standard_height", true, 0), standardWidth);
          }
          else
          {
            Module module = ModuleFactory.create(this, this, parser);
            if (module != null)
              this.modules.add(module);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void dispatchMessage(String tag, int x, int y)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      this.modules.get(i).triggerGestureAnims(tag, x, y);
    }
  }

  public final boolean handleTouch(MotionEvent event)
  {
    if(event.getAction()==MotionEvent.ACTION_DOWN){
    	// Touch coordinates are truncated to whole pixels.
    	int x = Float.valueOf(event.getX()).intValue();
        int y = Float.valueOf(event.getY()).intValue();
        for (int i = -1 + modules.size(); i >= 0; i--)//一般view中子控件+1是放在后面的，所以优先响应
        {
          Module module = modules.get(i);
          // A module whose id is the literal string "null" is skipped, so the touch falls through
          // to modules beneath it.
          if(module.hitTest(x, y) && !"null".equals(module.getId())){
        	  touchedModule = module;
        	  touchedModule.notifyPressed(x, y);
        	  return true;
          }
        }
    }else if(event.getAction()==MotionEvent.ACTION_UP){
    	
    	 int x = Float.valueOf(event.getX()).intValue();
         int y = Float.valueOf(event.getY()).intValue();
         if (touchedModule != null)
         {
             // Lifted is always sent on release, and clicked only if the finger ends inside the
             // module.
             touchedModule.notifyLifted(x, y);
             if (touchedModule.hitTest(x, y))
               touchedModule.notifyClicked();
             touchedModule = null;
             return true;
         }
    }else if(event.getAction()==MotionEvent.ACTION_MOVE && touchedModule != null){
    	int x = Float.valueOf(event.getX()).intValue();
    	int y = Float.valueOf(event.getY()).intValue();
    	touchedModule.notifyMoved(x, y);
        return true;
    }
    // Returns false for a down that hits no module, and for an up or move when no module is
    // pressed.
    return false;
  }

  public void load(String path)
  {
    // basePath is assigned before openStream runs.
    basePath = path;
    loadModules(openStream("modules.xml", ""));
  }

  public final void notifyStarted(String tag)
  {
    for (int i = 0; ; i++)
    {
      if (i >= modules.size())
        return;
      modules.get(i).startTimeAnims(tag);
    }
  }

  public final void notifyStopped(String tag)
  {
    for (int i = 0; ; i++)
    {
      if (i >= modules.size())
        return;
      modules.get(i).stopTimeAnims(tag);
    }
  }

  public final void stopGestureAnims(String tag)
  {
    for (int i = 0; ; i++)
    {
      if (i >= modules.size())
        return;
      modules.get(i).stopGestureAnims(tag);
    }
  }
}
