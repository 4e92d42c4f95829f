package com.fentalix.screensaver.view.content.animation;

public final class ClickDebouncer {
   private static long lastAcceptedTime = 0L;

   // True when called again within 500 ms of the last accepted call; otherwise records this call.
   public static boolean isRapidRepeat() {
      long now = System.currentTimeMillis();
      long elapsed = now - lastAcceptedTime;
      boolean rapid;
      // A zero or negative gap, from a clock set back or the first call, counts as not rapid, so
      // the time is recorded again.
      if (0L >= elapsed || elapsed >= 500L)
         rapid = false;
      else
         rapid = true;

      if (!rapid)
         lastAcceptedTime = now;

      return rapid;
   }
}
