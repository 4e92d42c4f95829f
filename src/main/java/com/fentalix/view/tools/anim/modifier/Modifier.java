/*
 * Base for animations that write one integer property of a ModuleState, chosen by the change
 * attribute. start captures that property's value as the base and records a start time. apply
 * turns elapsed time into an offset through the selected curve, passes base plus offset through
 * the subclass's transform, and writes the result back. Subclasses decide what the time argument
 * means and when apply is called.
 */
package com.fentalix.view.tools.anim.modifier;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

public abstract class Modifier
{
  private float multiple;
  private int base;
  /**
   * Property code: 0 x, 1 y, 2 width, 3 height, 4 alpha, 5 rotation, 7 frame. Any other code reads
   * and writes nothing.
   */
  private int property;
  /**
   * Last value written to the state, or the value captured at start.
   */
  private int current;
  private int curve;
  private int startTime = 0;
  private boolean started = false;

  public Modifier(XmlPullParser parser)
    throws Exception
  {
    this.property = XmlAttributes.getIntAttribute(parser, "change", true, 0);
    this.curve = XmlAttributes.getIntAttribute(parser, "method", false, 0);
    this.multiple = XmlAttributes.getFloatAttribute(parser, "multiple", false, 1.0F);
  }

  public abstract int transform(int value);

  public void reset()
  {
    this.started = false;
  }

  public final void setMultiple(float multiple)
  {
    this.multiple = multiple;
  }

  public final float getMultiple()
  {
    return this.multiple;
  }

  protected final void setBase(int base)
  {
    this.base = base;
  }

  public final boolean isStarted()
  {
    return this.started;
  }

  public final void start(ModuleState state, int time)
  {
    // A second start while running is ignored; reset must clear the flag first.
    if(started )
       return;
    this.started = true;
    this.startTime = time;
    switch (this.property){
      case 0:
        this.current = state.x;
        this.base = this.current;
        break;
      case 1:
         this.current = state.y;
         this.base = this.current;
         break;
      case 2:
      	 this.current = state.width;
           this.base = this.current;
           break;
      case 3:
      	 this.current = state.height;
           this.base = this.current;
           break;
      case 4:
         this.current = state.alpha;
         this.base = this.current;
         break;
      case 5:
         this.current = state.rotation;
         this.base = this.current;
         break;
      case 7:
         this.current = state.frame;
         this.base = this.current;
         break;
    }
  }

  public final boolean apply(int time, ModuleState state)
  {
    // apply does not check started; callers do. Worked values: curve 1 with multiple 2 and elapsed
    // 5 gives 25 * 2 / 10 = 5; curve 2 with multiple 1 and elapsed 4 gives sqrt(400) = 20; linear
    // with multiple 1.5 and elapsed 5 gives 7. The casts truncate toward zero.
    int elapsed = time - this.startTime;
    int offset;
    // curve 1: quadratic, curve 2: square root, otherwise linear
    switch (this.curve){
    	case 1:
    		offset = (int)(elapsed * elapsed * this.multiple / 10.0F);
    		break;
    	case 2:
    		offset = (int)(this.multiple * Math.sqrt(elapsed * 100.0F));
    		break;
    	default:
    		offset = (int)(elapsed * this.multiple);
    		break;
    }
    // The offset is added to the base captured at start, not to current, so each call is absolute
    // for its elapsed time.
    int value = transform(offset + this.base);
    switch (this.property){
    	case 0:
    		 state.x = value;
             this.current = value;
             break;
    	case 1:
    		 state.y = value;
             this.current = value;
             break;
    	case 2:
    		 state.width = value;
             this.current = value;
             break;
    	case 3:
    		 state.height = value;
             this.current = value;
             break;
    	case 4:
    		 state.alpha = value;
             this.current = value;
             break;
    	case 5:
    		 state.rotation = value;
             this.current = value;
             break;
    	case 7:
    		 state.frame = value;
             this.current = value;
             break;
    }
    // Always reports success.
    return true;
  }

  public final int getCurrent()
  {
    return this.current;
  }

  public final int getBase()
  {
    return this.base;
  }
}
