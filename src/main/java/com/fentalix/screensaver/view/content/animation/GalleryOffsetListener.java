/*
 * Ends an upward slide by clearing the animation and moving the gallery's margins by the same
 * offset. The view tag serves as a busy flag: false while animating and true once the gallery has
 * settled.
 */
package com.fentalix.screensaver.view.content.animation;

import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.RelativeLayout;

final class GalleryOffsetListener implements Animation.AnimationListener {
   private final Gallery gallery;
   private final int offset;

   GalleryOffsetListener(Gallery gallery, int offset) {
      this.gallery = gallery;
      this.offset = offset;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      this.gallery.clearAnimation();
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.gallery.getLayoutParams();
      // For offset 40 and margins 0/0, top becomes -40 and bottom becomes 40, so the gallery moves
      // up 40 px without changing height; the cast requires RelativeLayout params.
      params.topMargin = -this.offset + params.topMargin;
      params.bottomMargin = this.offset + params.bottomMargin;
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
