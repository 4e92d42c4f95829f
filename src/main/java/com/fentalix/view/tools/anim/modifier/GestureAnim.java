/*
 * Drives a module property from finger position. The touch coordinate on one axis, converted to
 * design units, serves as the modifier's time, and each result is clamped to a min/max range.
 */
package com.fentalix.view.tools.anim.modifier;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

public final class GestureAnim extends Modifier
{
  private LayoutConverter scaler;
  private int axis;
  private int maxValue;
  private int minValue;

  public GestureAnim(XmlPullParser parser, LayoutConverter converter)
    throws Exception
  {
    super(parser);
    this.scaler = converter;
    // Axis 0 reads x; any other value reads y.
    this.axis = XmlAttributes.getIntAttribute(parser, "according", false, 0);
    // Default bounds at the int extremes leave values unclamped.
    this.maxValue = XmlAttributes.getIntAttribute(parser, "max", false, Integer.MAX_VALUE);
    this.minValue = XmlAttributes.getIntAttribute(parser, "min", false, Integer.MIN_VALUE);
  }

  @Override
  public final int transform(int value)
  {
    if (value > this.maxValue)
      value = this.maxValue;
    else if (this.minValue > value)
      value = this.minValue;
    return value;
  }

  public final void applyToModule(ModuleState state, int x, int y)
  {
    int value;
    if (this.axis == 0)
      value = this.scaler.unscaleX(x);
    else
      value = this.scaler.unscaleY(y);
    // The starting coordinate becomes the start time, so later offsets measure finger travel. For
    // example, starting at 200 and moving to 230 with a linear curve and multiple 1 adds 30 to the
    // base.
    super.start(state, value);
  }

  public final boolean tryApply(int x, int y, ModuleState state)
  {
    // Moves that arrive before applyToModule are ignored.
    if (!isStarted())
       return false;
    int value;
    if (this.axis == 0)
      value = this.scaler.unscaleX(x);
    else
      value = this.scaler.unscaleY(y);
    return super.apply(value, state);
  }
}
