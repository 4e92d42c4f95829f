package com.fentalix.view.tools.anim.modifier;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.LayoutConverter;
import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

/**
 * Drives a property from finger position instead of time, clamped to [min, max].
 */
public final class GestureAnim extends Modifier
{
  private LayoutConverter scaler;
  private int axis;
  private int maxValue;
  private int minValue;

  public GestureAnim(XmlPullParser paramXmlPullParser, LayoutConverter paramLayoutConverter)
    throws Exception
  {
    super(paramXmlPullParser);
    this.scaler = paramLayoutConverter;
    this.axis = XmlAttributes.getIntAttribute(paramXmlPullParser, "according", false, 0);
    // The int limits as defaults mean no clamping unless the XML sets max or min.
    this.maxValue = XmlAttributes.getIntAttribute(paramXmlPullParser, "max", false, 2147483647);
    this.minValue = XmlAttributes.getIntAttribute(paramXmlPullParser, "min", false, -2147483648);
  }

  @Override
  public final int transform(int paramInt)
  {
    if (paramInt > this.maxValue)
      paramInt = this.maxValue;
    else if (this.minValue > paramInt)
      paramInt = this.minValue;
    return paramInt;
  }

  /**
   * Axis 0 uses x and any other value uses y. Positions are converted to design units so offsets
   * match design coordinates.
   */
  public final void applyToModule(ModuleState paramModuleState, int paramInt1, int paramInt2)
  {
    int value;
    if (this.axis == 0)
      value = this.scaler.unscaleX(paramInt1);
    else
      value = this.scaler.unscaleY(paramInt2);
    // Ignored if already started, so only the first touch position becomes the start.
    super.start(paramModuleState, value);
  }

  public final boolean tryApply(int paramInt1, int paramInt2, ModuleState paramModuleState)
  {
    // Returns false until applyToModule has started it.
    if (!isStarted())
       return false;
    int value;
    if (this.axis == 0)
      value = this.scaler.unscaleX(paramInt1);
    else
      value = this.scaler.unscaleY(paramInt2);
    return super.apply(value, paramModuleState);
  }
}
