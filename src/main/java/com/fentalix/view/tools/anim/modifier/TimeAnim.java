/*
 * Moves a module property toward a goal over frames. Each advance steps an internal clock and,
 * after a delay, applies the elapsed ticks through Modifier.apply. transform notices when the
 * value passes the target in the direction of the multiple, then either clamps and stops or
 * restarts the cycle, as a ping-pong when base and target are swapped. onStart must come before
 * advance, which does nothing until the modifier is started.
 */
package com.fentalix.view.tools.anim.modifier;

import com.fentalix.screensaver.view.content.gallery.XmlAttributes;
import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

public final class TimeAnim extends Modifier
{
  private int delay;
  private int goal;
  private boolean relative;
  private int repeatMethod;
  private int time;
  private int repeatTimes;
  private int step;
  private int repeatCount;
  private boolean forward;

  public TimeAnim(XmlPullParser parser)
    throws Exception
  {
    super(parser);
    this.time = 0;
    this.repeatMethod = 1;
    this.repeatCount = 0;
    this.step = 1;
    this.forward = true;
    this.delay = 0;
    try
    {
      this.goal = XmlAttributes.getIntAttribute(parser, "goal", true, 0);
    }
    catch (Exception e)
    {
      // without an absolute goal, the target is relative to the start value
      this.relative = true;
      this.goal = XmlAttributes.getIntAttribute(parser, "target", false, 0);
    }
    this.repeatTimes = XmlAttributes.getIntAttribute(parser, "repeat_time", false, 0);
    // repeat_times takes precedence over repeat_time, which is its default; -1 repeats without
    // limit.
    this.repeatTimes = XmlAttributes.getIntAttribute(parser, "repeat_times", false, this.repeatTimes);
    // Method -1 ping-pongs; any other value jumps back to the base each cycle.
    this.repeatMethod = XmlAttributes.getIntAttribute(parser, "repeat_method", false, 1);
    this.delay = XmlAttributes.getIntAttribute(parser, "delay", false, 0);
  }

  /**
   * The old target becomes the new base; a relative offset flips sign and an absolute goal becomes
   * the old base. Example: base 0, goal 100 becomes base 100, goal -100 (relative) or 0 (absolute),
   * target 0.
   */
  private void reverse()
  {
	  int oldBase = getBase();
	  setBase(getTargetValue());
	  this.goal = this.relative ? -this.goal : oldBase;
	  this.forward = (!this.forward);
  }

  private int getTargetValue()
  {
	// For example, base 40 and goal 60 give target 100.
	if(this.relative)
	    return this.goal + getBase();
	return goal;
  }

  @Override
  public final int transform(int value)
  {
	if (getMultiple() > 0 && value > getTargetValue()
			|| getMultiple() < 0 && value < getTargetValue()) {
		// Hitting the target exactly does not trigger; the value must pass it. Example: base 0,
		// absolute goal 100, linear multiple 10, one repeat, ping-pong. Elapsed 11 gives 110, so
		// the count becomes 1, the base becomes 100, the goal 0 and the multiple -10, and 100 is
		// returned.
		if (repeatTimes != -1 && repeatCount >= repeatTimes) {
			value = getTargetValue();
			reset();
		} else {
			repeatCount++;
			// Zeroing the clock makes the delay run again before the next cycle.
			time = 0;
			if (repeatMethod == -1) {
				reverse();
				setMultiple(-getMultiple());
			}
			value = getBase();
		}
	}
	return value;
  }

  @Override
  public final void reset()
  {
	super.reset();
	this.time = 0;
	this.repeatCount = 0;
	  // Undoing a pending reversal restores the original base and goal. The multiple keeps its
	  // flipped sign, which onStart turns back on the next start.
	  if (!this.forward)
	      reverse();
  }

  public final void onStart(ModuleState state)
  {
	super.start(state, this.time);
	// For example, a relative goal of -10 with multiple 2 puts the target below the start value,
	// so the multiple becomes -2.
	if (getMultiple() > 0 && getCurrent() > getTargetValue()
			|| getMultiple() < 0 && getCurrent() < getTargetValue()) {
		float newMultiple = -getMultiple();
		setMultiple(newMultiple);
	}
  }

  public final boolean advance(ModuleState state)
  {
	if(!super.isStarted()){
		return false;
	}
	this.time+=this.step;
	
	// With delay 3, the first three calls return false and the fourth applies elapsed 1.
	if(time<=this.delay){
		return false;
	}else{
		apply(time - delay,state);
		return true;
	}
  }
}
