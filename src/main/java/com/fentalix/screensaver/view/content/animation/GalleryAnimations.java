/*
 * Slides a Gallery vertically by a pixel distance over 500 ms; a listener attached to each
 * TranslateAnimation applies the shift as real layout margins when the animation ends.
 */
package com.fentalix.screensaver.view.content.animation;

import android.view.animation.TranslateAnimation;
import android.widget.Gallery;

public final class GalleryAnimations {
   public static void slideUp(Gallery gallery, int unused, int distance) {
      TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -distance);
      animation.setDuration(500L);
      gallery.startAnimation(animation);
      animation.setAnimationListener(new GalleryOffsetListener(gallery, distance));
      gallery.startAnimation(animation);
   }

   /**
    * Moves down by distance, then the reset listener sets both margins to zero rather than
    * subtracting distance.
    */
   public static void slideDown(Gallery gallery, int unused, int distance) {
      TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, distance);
      animation.setDuration(500L);
      animation.setAnimationListener(new GalleryResetListener(gallery));
      gallery.startAnimation(animation);
   }
}
