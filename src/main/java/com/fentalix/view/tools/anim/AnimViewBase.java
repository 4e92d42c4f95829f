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

/**
 * Holds animation modules in load order. Later modules draw on top and get touches first.
 */
public abstract class AnimViewBase
  extends LayoutConverter
  implements ResourceProvider
{
  private ArrayList modules = new ArrayList();
  private Module touchedModule;
  public String basePath = "";

  public AnimViewBase(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Each module is reset and then dropped, so modules must be loaded again before drawing.
   */
  public final void reset()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
      {
        this.modules.clear();
        return;
      }
      ((Module)this.modules.get(i)).reset();
    }
  }

  public final void resizeModules(int paramInt1, int paramInt2)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      ((Module)this.modules.get(i)).updateGesture(paramInt1, paramInt2);
    }
  }

  public final void drawModules(Canvas paramCanvas)
  {
    // Each module updates its state before rendering in the same frame.
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      ((Module)this.modules.get(i)).update();
      ((Module)this.modules.get(i)).render(paramCanvas);
    }
  }

  public final void addModule(Module paramModule)
  {
    this.modules.add(paramModule);
  }

  public final void dispatchEvent(ModuleListener paramModuleListener)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      ((Module)this.modules.get(i)).setListener(paramModuleListener);
    }
  }

  /**
   * Event 1 is END_DOCUMENT and 2 is START_TAG. A "sub" tag sets the design size. Every other
   * start tag goes to ModuleFactory, and null results are skipped.
   */
  public void loadModules(InputStream paramInputStream)
  {
    try (paramInputStream)
    {
      XmlPullParser localXmlPullParser = Xml.newPullParser();
      localXmlPullParser.setInput(paramInputStream, "utf-8");
      for (int j = localXmlPullParser.getEventType(); ; j = localXmlPullParser.next())
      {
        if (j == 1)
          return;
        if (j == 2)
        {
          if ("sub".equals(localXmlPullParser.getName()))
          {
            int i = XmlAttributes.getIntAttribute(localXmlPullParser, "standard_width", true, 0);
            setDesignSize(XmlAttributes.getIntAttribute(localXmlPullParser, "standard_height", true, 0), i);
          }
          else
          {
            Module localModule = ModuleFactory.create(this, this, localXmlPullParser);
            if (localModule != null)
              this.modules.add(localModule);
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public final void dispatchMessage(String paramString, int paramInt1, int paramInt2)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.modules.size())
        return;
      ((Module)this.modules.get(i)).triggerGestureAnims(paramString, paramInt1, paramInt2);
    }
  }

  /**
   * A DOWN captures the topmost hit module. MOVE and UP go only to that module, and UP releases
   * it. Returns false when nothing consumed the event.
   */
  public final boolean handleTouch(MotionEvent event)
  {
    if(event.getAction()==MotionEvent.ACTION_DOWN){
    	// intValue truncates toward zero.
    	int x = Float.valueOf(event.getX()).intValue();
        int y = Float.valueOf(event.getY()).intValue();
        // Scans from the last module so the one drawn on top wins.
        for (int i = -1 + modules.size(); i >= 0; i--)//一般view中子控件+1是放在后面的，所以优先响应
        {
          Module localModule = ((Module)modules.get(i));
          // Modules whose id is the string "null" never take touches.
          if(localModule.hitTest(x, y) && !"null".equals(localModule.getId())){
        	  touchedModule = localModule;
        	  touchedModule.notifyPressed(x, y);
        	  return true;
          }
        }
    }else if(event.getAction()==MotionEvent.ACTION_UP){
    	
    	 int x = Float.valueOf(event.getX()).intValue();
         int y = Float.valueOf(event.getY()).intValue();
         if (touchedModule != null)
         {
             // Hidden is always sent on release, and shown only if the finger ends inside the
             // module.
             touchedModule.notifyHidden(x, y);
             if (touchedModule.hitTest(x, y))
               touchedModule.notifyShown();
             touchedModule = null;
             return true;
         }
    }else if(event.getAction()==MotionEvent.ACTION_MOVE && touchedModule != null){
    	int x = Float.valueOf(event.getX()).intValue();
    	int y = Float.valueOf(event.getY()).intValue();
    	touchedModule.notifyReleased(x, y);
        return true;
    }
    return false;
  }

  public void load(String paramString)
  {
    basePath = paramString;
    loadModules(openStream("modules.xml", ""));
  }

  public final void notifyStarted(String paramString)
  {
    for (int i = 0; ; i++)
    {
      if (i >= modules.size())
        return;
      ((Module)modules.get(i)).startTimeAnims(paramString);
    }
  }

  public final void notifyStopped(String paramString)
  {
    for (int i = 0; ; i++)
    {
      if (i >= modules.size())
        return;
      ((Module)modules.get(i)).stopTimeAnims(paramString);
    }
  }

  /**
   * Stops the named gesture animations on every module.
   */
  public final void notifyChanged(String paramString)
  {
    for (int i = 0; ; i++)
    {
      if (i >= modules.size())
        return;
      ((Module)modules.get(i)).stopGestureAnims(paramString);
    }
  }
}
