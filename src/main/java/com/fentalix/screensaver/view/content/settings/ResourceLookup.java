package com.fentalix.screensaver.view.content.settings;

import android.content.Context;

/**
 * This is a lazy singleton. The first context passed is kept for good, and later arguments are
 * ignored.
 */
public class ResourceLookup {
   private static ResourceLookup instance;
   private Context context;

   private ResourceLookup(Context context) {
      this.context = context;
   }

   /**
    * The public constructor leaves context null, so getResourceId throws on a non-blank name.
    */
   public ResourceLookup() {
   }

   public static ResourceLookup getInstance(Context context) {
      if(instance == null) {
         instance = new ResourceLookup(context);
      }

      return instance;
   }

   // Returns 0 for a null or blank name.
   public int getResourceId(String type, String name) {
      if(name != null && !"".equals(name.trim())) {
         Context appContext = this.context;
         String packageName = this.context.getPackageName();
         // getIdentifier returns 0 when there is no match, the same as for a blank name.
         return appContext.getResources().getIdentifier(name, type, packageName);
      } else {
         return 0;
      }
   }

   public int getDrawableId(String name) {
      String type = "drawable";
      return this.getResourceId(type, name);
   }

   public int getColorId(String name) {
      String type = "color";
      return this.getResourceId(type, name);
   }
}
