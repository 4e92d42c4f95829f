/*
 * Ends a downward slide by clearing the animation and restoring both vertical margins to 0, which
 * undoes any offset. Like the offset listener, it sets the view tag false at start and true at
 * end.
 */
package com.fentalix.screensaver.view.content.animation;

import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.RelativeLayout;

final class GalleryResetListener implements Animation.AnimationListener {
   private final Gallery gallery;

   GalleryResetListener(Gallery gallery) {
      this.gallery = gallery;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      this.gallery.clearAnimation();
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.gallery.getLayoutParams();
      // The reset is absolute, so margins built up by several upward slides are undone in one
      // step.
      params.topMargin = 0;
      params.bottomMargin = 0;
      this.gallery.setLayoutParams(params);
      this.gallery.setTag(true);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      this.gallery.setTag(false);
   }
}
