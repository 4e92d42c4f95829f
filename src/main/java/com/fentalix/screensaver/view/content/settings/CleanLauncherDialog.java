/*
 * Guides the user to clear the default-launcher choice. The content view shows a hint, a
 * highlighted button name and an illustration. changeSetting opens the installed-app details
 * screen for whichever package LauncherResolver reports as the default launcher. The intent is
 * chosen by SDK level, because the public details action exists only from Gingerbread on, while
 * older systems need an explicit component in the system Settings app with a version-specific
 * extra name.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.gallery.LauncherResolver;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.SettingTextView;
import com.fentalix.tool.ResourceLookup;

public class CleanLauncherDialog extends SettingDialog {
   public CleanLauncherDialog(Context context, Setting setting) {
      super(context, setting);
   }

   // Opens the system app details page of the current default launcher.
   @Override
   public void changeSetting() {
      Context context = this.getContext();
      // The ResolveInfo from getDefaultLauncher must carry activityInfo; the package name taken
      // from it is the only data the intent needs.
      String packageName = LauncherResolver.getDefaultLauncher(context).activityInfo.applicationInfo.packageName;
      Intent intent = new Intent();
      int sdkInt = Build.VERSION.SDK_INT;
      if(sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
         intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
         // The data URI has the form package:<name>, which is how the details action identifies
         // the app.
         intent.setData(Uri.fromParts("package", packageName, null));
      } else {
         intent.setAction(Intent.ACTION_VIEW);
         String extraName;
         // Below Gingerbread the extra key differs by version: "pkg" on Froyo only, and the longer
         // key on anything older.
         if(sdkInt == Build.VERSION_CODES.FROYO) {
            extraName = "pkg";
         } else {
            extraName = "com.android.settings.ApplicationPkgName";
         }

         intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
         intent.putExtra(extraName, packageName);
      }

      context.startActivity(intent);
   }

   /**
    * Builds a vertical layout with a hint, the button name in red, and a drawable found by name.
    * If the drawable name is missing, ResourceLookup's lookup result decides what getDrawable
    * gets.
    */
   @Override
   public View getContentView() {
      LinearLayout root = new LinearLayout(this.getContext());
      LinearLayout textLayout = new LinearLayout(this.getContext());
      textLayout.setOrientation(LinearLayout.VERTICAL);
      SettingTextView hintView = new SettingTextView(this.getContext());
      // The hint and the quoted button name are stacked in textLayout, which goes above the image
      // in root.
      hintView.setText("请在接下来的页面点击：");
      LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      hintParams.setMargins(0, 5, 0, 5);
      hintView.setLayoutParams(hintParams);
      TextView buttonNameView = new TextView(this.getContext());
      buttonNameView.setText("“清除默认值”按钮");
      // The button name uses the same color int as LockHomeDialog's steps text, with a larger 16
      // sp size and centered.
      buttonNameView.setTextColor(-3407872);
      buttonNameView.setGravity(Gravity.CENTER);
      buttonNameView.setTextSize(16.0F);
      LinearLayout.LayoutParams buttonNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      buttonNameParams.setMargins(10, 5, 0, 5);
      buttonNameView.setLayoutParams(buttonNameParams);
      textLayout.addView(hintView);
      textLayout.addView(buttonNameView);
      root.setOrientation(LinearLayout.VERTICAL);
      ImageView imageView = new ImageView(this.getContext());
      Resources resources = this.getContext().getResources();
      Context context = this.getContext();
      imageView.setImageDrawable(resources.getDrawable(ResourceLookup.getDrawableId(context, "settings_dialog_clearlauncher")));
      root.addView(textLayout);
      root.addView(imageView);
      return root;
   }
}
