/*
 * Lets the user pick which installed launcher to store for a string setting. getContentView
 * queries the launchers and builds a scrollable radio list of every one except this app, each row
 * holding a radio button, an icon and a label. It pre-checks the row whose package matches the
 * setting's current value. Click listeners share radioGroup and selectedIndex with this dialog to
 * keep one choice checked, and changeSetting then saves the chosen package name and its label
 * through SettingsStore.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.screensaver.view.content.gallery.LauncherResolver;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.view.RadioButtonItem;
import com.fentalix.settings.view.SettingTextView;

import java.util.List;

public class SetHomeDialog extends SettingDialog {
   /**
    * Package-private so the click listeners can walk its rows; each child is a row LinearLayout
    * with the radio button first.
    */
   RadioGroup radioGroup;
   /**
    * This holds a ResolveInfo index, taken from the view id of the clicked row or radio button. It
    * is -1 until something is clicked, so confirming without a choice saves nothing.
    */
   int selectedIndex = -1;
   private ScrollView scrollView;
   /**
    * Filled by getContentView, so that method must run before changeSetting reads this list;
    * indexes here are the ids given to rows and buttons.
    */
   private List resolveInfos;

   public SetHomeDialog(Context context, Setting setting) {
      super(context, setting);
   }

   // Stores package name and label of the selected launcher under the setting's key.
   @Override
   public void changeSetting() {
      Context context = this.getContext();
      PackageManager packageManager = context.getPackageManager();
      // Both bounds are checked; for a list of 3 launchers, only indexes 0 to 2 are saved.
      if(this.selectedIndex >= 0 && this.selectedIndex < this.resolveInfos.size()) {
         String key = ((StringSetting)this.getSetting()).getKey();
         String packageName = ((ResolveInfo)this.resolveInfos.get(this.selectedIndex)).activityInfo.applicationInfo.packageName;
         String label = ((ResolveInfo)this.resolveInfos.get(this.selectedIndex)).activityInfo.loadLabel(packageManager).toString();
         SettingsStore.getInstance(this.getContext()).saveValue(key, packageName);
         SettingsStore.getInstance(this.getContext()).saveLabel(key, label);
      }

   }

   @Override
   public View getContentView() {
      this.scrollView = new ScrollView(this.getContext());
      this.resolveInfos = LauncherResolver.queryLaunchers(this.getContext());
      this.radioGroup = new RadioGroup(this.getContext());
      this.radioGroup.setOrientation(LinearLayout.VERTICAL);
      this.radioGroup.setId(0);
      this.radioGroup.setFocusable(false);
      PackageManager packageManager = this.getContext().getPackageManager();

      for(int i = 0; i < this.resolveInfos.size(); ++i) {
         String packageName = ((ResolveInfo)this.resolveInfos.get(i)).activityInfo.applicationInfo.packageName;
         // This app's own launcher entry is left out, so the ids can have a gap: with this app at
         // index 1 of 3, the rows get ids 0 and 2.
         if(!packageName.equals(this.getContext().getPackageName())) {
            String label = ((ResolveInfo)this.resolveInfos.get(i)).activityInfo.loadLabel(packageManager).toString();
            RadioButtonItem radioButton = new RadioButtonItem(this.getContext());
            // The loop index, not the row position, becomes the id, so selectedIndex maps straight
            // back into resolveInfos.
            radioButton.setId(i);
            radioButton.setOnClickListener(new HomeRadioClickListener(this, radioButton));
            ImageView iconView = new ImageView(this.getContext());
            // Icons are forced to 80 by 80 pixels and stretched with FIT_XY.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(80, 80));
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            Drawable icon = ((ResolveInfo)this.resolveInfos.get(i)).activityInfo.loadIcon(packageManager);
            iconView.setImageDrawable(icon);
            SettingTextView labelView = new SettingTextView(this.getContext());
            labelView.setText(label);
            labelView.setTextSize(24.0F);
            labelView.setGravity(Gravity.CENTER);
            LinearLayout row = new LinearLayout(this.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setId(i);
            row.addView(radioButton);
            row.addView(iconView, iconParams);
            row.addView(labelView);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOnClickListener(new HomeRowClickListener(this, row));
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.radioGroup.addView(row, rowParams);
            // Only the pre-check is set here; selectedIndex stays -1 until a click.
            if(((String)((StringSetting)this.getSetting()).getRawValue()).equals(packageName)) {
               radioButton.setChecked(true);
            }
         }
      }

      RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      this.scrollView.addView(this.radioGroup, groupParams);
      return this.scrollView;
   }
}
