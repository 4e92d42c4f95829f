/*
 * Makes a SetHomeDialog launcher list behave as a single choice when a radio button is clicked. It
 * checks the button, records its id as the dialog's selected index and unchecks the button in
 * every other row.
 */
package com.fentalix.screensaver.view.content.settings;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.settings.view.RadioButtonItem;

final class HomeRadioClickListener implements View.OnClickListener {
   private final RadioButtonItem button;
   private SetHomeDialog dialog;

   HomeRadioClickListener(SetHomeDialog dialog, RadioButtonItem button) {
      this.dialog = dialog;
      this.button = button;
   }

   @Override
   public final void onClick(View view) {
      this.button.setChecked(true);
      this.dialog.selectedIndex = this.button.getId();

      for(int i = 0; i < this.dialog.radioGroup.getChildCount(); ++i) {
         // Each radioGroup child is a row LinearLayout whose first child is the radio button, and
         // that button's id equals its ResolveInfo index.
         int childId = ((LinearLayout)this.dialog.radioGroup.getChildAt(i)).getChildAt(0).getId();
         int selectedId = this.button.getId();
         if(childId != selectedId) {
            RadioButtonItem childButton = ((RadioButtonItem)((LinearLayout)this.dialog.radioGroup.getChildAt(i)).getChildAt(0));
            childButton.setChecked(false);
         }
      }

   }
}
