/*
 * Guides the user to make this app the default launcher. Both changeSetting and getContentView
 * branch on whether LauncherResolver's build property for the MIUI version name contains "V5". On
 * V5 the display settings screen opens, and the text tells the user to choose the default desktop
 * there. Otherwise the system home chooser opens, and the text and an illustration explain ticking
 * the use-by-default box before picking this app by its label.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.gallery.LauncherResolver;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.SettingTextView;
import com.fentalix.tool.ResourceLookup;

public class LockHomeDialog extends SettingDialog {
   public LockHomeDialog(Context context, Setting setting) {
      super(context, setting);
   }

   // MIUI V5 picks the default launcher in display settings; elsewhere the home chooser is shown.
   @Override
   public void changeSetting() {
      Context context = this.getContext();
      // A null property counts as not V5, so devices without it get the home chooser; the property
      // is read twice, once for the null test and once for the contains test.
      if(LauncherResolver.readBuildProperty("ro.miui.ui.version.name=") == null || !LauncherResolver.readBuildProperty("ro.miui.ui.version.name=").contains("V5")) {
         // ACTION_MAIN with CATEGORY_HOME resolves to the installed launchers, so the system
         // offers its launcher chooser when no default is set.
         Intent intent = new Intent(Intent.ACTION_MAIN);
         // The new-task flag is needed because the context here may not be
         // an activity.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addCategory(Intent.CATEGORY_HOME);
         intent.putExtra("screen.saver.tag", 3);
         context.startActivity(intent);
      } else {
         context.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
      }
   }

   @Override
   public View getContentView() {
      LinearLayout root = new LinearLayout(this.getContext());
      LinearLayout textLayout = new LinearLayout(this.getContext());
      textLayout.setOrientation(LinearLayout.VERTICAL);
      SettingTextView hintView = new SettingTextView(this.getContext());
      hintView.setText("请在接下来的页面：");
      LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      hintParams.setMargins(0, 5, 0, 5);
      hintView.setLayoutParams(hintParams);
      TextView stepsView = new TextView(this.getContext());
      stepsView.setTextColor(-3407872);
      LinearLayout.LayoutParams stepsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      stepsParams.setMargins(10, 0, 0, 0);
      stepsView.setLayoutParams(stepsParams);
      textLayout.addView(hintView);
      textLayout.addView(stepsView);
      root.setOrientation(LinearLayout.VERTICAL);
      ImageView imageView = new ImageView(this.getContext());
      // The label is this app's own name from the package manager, so the text matches the entry
      // the user must pick in the chooser or list.
      String appLabel = this.getContext().getPackageManager().getApplicationLabel(this.getContext().getApplicationInfo()).toString();
      // This must use the same MIUI V5 test as changeSetting, so the steps shown match the screen
      // that opens. On V5 the image is hidden.
      if(LauncherResolver.readBuildProperty("ro.miui.ui.version.name=") != null && LauncherResolver.readBuildProperty("ro.miui.ui.version.name=").contains("V5")) {
         stepsView.setText("先选择“默认桌面”，然后再选择“" + appLabel + "”。");
         imageView.setVisibility(View.GONE);
      } else {
         stepsView.setText("先勾选“默认使用此应用”，再选择“" + appLabel + "”。");
         Resources resources = this.getContext().getResources();
         // The illustration is looked up by name at run time rather than through a generated R
         // field.
         Drawable drawable = resources.getDrawable(ResourceLookup.getDrawableId(this.getContext(), "settings_dialog_setlauncher"));
         imageView.setImageDrawable(drawable);
      }

      root.addView(textLayout);
      root.addView(imageView);
      return root;
   }
}
