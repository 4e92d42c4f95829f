/*
 * Maps resource names to integer ids in the app's own package through Resources.getIdentifier. A
 * singleton instance remembers the first context it gets and offers drawable and color lookups.
 * Static helpers take a context on each call and cover more resource types.
 */
package com.fentalix.tool;

import android.content.Context;

public class ResourceLookup {
   private static ResourceLookup instance;
   private Context context;

   private ResourceLookup(Context context) {
      this.context = context;
   }

   public ResourceLookup() {
   }

   /**
    * Lazily creates the shared instance; later calls return it unchanged and ignore their context
    * argument.
    */
   public static ResourceLookup getInstance(Context context) {
      if(instance == null) {
         instance = new ResourceLookup(context);
      }

      return instance;
   }

   // Returns 0 for a null or blank name.
   public int getResourceId(String type, String name) {
      // A name made only of spaces counts as blank, but a non-blank name is passed on untrimmed.
      if(name != null && !"".equals(name.trim())) {
         String packageName = this.context.getPackageName();
         return this.context.getResources().getIdentifier(name, type, packageName);
      } else {
         return 0;
      }
   }

   public int getDrawableId(String name) {
      return this.getResourceId("drawable", name);
   }

   public int getColorId(String name) {
      return this.getResourceId("color", name);
   }

   // Static name-to-id lookups; each answers 0 when the package has no such resource.
   private static int lookup(Context context, String name, String type) {
      return context.getResources().getIdentifier(name, type, context.getPackageName());
   }

   public static int getLayoutId(Context context, String name) {
      return lookup(context, name, "layout");
   }

   /**
    * getLayout and getViewId are aliases of getLayoutId and getId and give identical results.
    */
   public static int getLayout(Context context, String name) {
      return getLayoutId(context, name);
   }

   public static int getId(Context context, String name) {
      return lookup(context, name, "id");
   }

   public static int getViewId(Context context, String name) {
      return getId(context, name);
   }

   /**
    * The type string is Android's resource type name, so "drawable" finds resources under the
    * res/drawable folders.
    */
   public static int getDrawableId(Context context, String name) {
      return lookup(context, name, "drawable");
   }

   public static int getStringId(Context context, String name) {
      return lookup(context, name, "string");
   }

   public static int getColorId(Context context, String name) {
      return lookup(context, name, "color");
   }

   public static int getXmlId(Context context, String name) {
      return lookup(context, name, "xml");
   }

   public static int getStyleId(Context context, String name) {
      return lookup(context, name, "style");
   }

   public static int getAnimId(Context context, String name) {
      return lookup(context, name, "anim");
   }
}
