/*
 * Image view that repeats a hint animation until it is touched. showAnimation stores the animation
 * and starts it after one second through AnimationStarter. onAnimationEnd posts it again after
 * delayMillis for as long as pendingAnimation is set, which forms a loop. A touch records
 * "clicked" in the "use_date" preferences, and the constructor reads that flag, so later instances
 * start no animation.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

public class NotifyImageView  extends ImageView {
	private SharedPreferences prefs;
	private boolean clicked;
	Animation pendingAnimation = null;
	private  int delayMillis = 3000;
	private Handler handler = new Handler();
	private Runnable animationStarter = new AnimationStarter(this);
	
	public NotifyImageView(Context context, AttributeSet attr) {
		super(context, attr);
		prefs = getContext().getSharedPreferences("use_date",Context.MODE_PRIVATE);
		clicked = prefs.getBoolean("clicked", false);
	}

	public final  void showAnimation(Animation animation,int duration) {
		// clicked is read only in the constructor, so a touch in this instance does not change
		// this check.
		if(!clicked) {
			pendingAnimation = animation;
			handler.postDelayed(animationStarter, 1000);
		}
	}

	
	 protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(pendingAnimation != null) {
			handler.postDelayed(animationStarter, delayMillis);
		}
	}

	
	public boolean onTouchEvent(MotionEvent event) {
		if(!clicked) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("clicked",true);
			editor.commit();
		}
		return super.onTouchEvent(event);
	}

}
