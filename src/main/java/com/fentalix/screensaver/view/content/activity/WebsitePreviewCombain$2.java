package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.screensaver.view.content.view.DetialGallery;
import com.fentalix.screensaver.view.content.view.WebsiteSection;
import com.fentalix.tool.ResourceLookup;

class WebsitePreviewCombain$2 extends BroadcastReceiver {
  private WebsitePreviewCombain preview;

  WebsitePreviewCombain$2(WebsitePreviewCombain pPreview) {
    super();
    this.preview = pPreview;
  }

  @Override
  public void onReceive(Context pContext, Intent pIntent) {
    String action = pIntent.getAction();

    if (action.equals("screen_resource_deleted")) {
      String gView = pIntent.getExtras().getString("value");
      View v_combain = this.preview.combainLayout.findViewWithTag("-3");
      if (v_combain != null) {
          DetialGallery gallery = (DetialGallery) v_combain.findViewById(ResourceLookup.getViewId(pContext, "content_combain_layout_gallery"));
          if ((gallery != null) && (gallery.getAdapter() != null))
            ((ArrayAdapter<?>) gallery.getAdapter()).notifyDataSetChanged();
      }

      View v = this.preview.combainLayout.findViewWithTag(gView);
      if (v != null) {
          DetialGallery gallery1 = (DetialGallery) v.findViewById(ResourceLookup.getViewId(pContext, "content_combain_layout_gallery"));
          if ((gallery1 != null) && (gallery1.getAdapter() != null))
            ((ArrayAdapter<?>) gallery1.getAdapter()).notifyDataSetChanged();
      }
    }

    if (action.equals("screen_resource_zip_loaded")) {
      String gView = pIntent.getExtras().getString("value");
      View v_combain = this.preview.combainLayout.findViewWithTag("-3");
      if (v_combain != null) {
          DetialGallery gallery = (DetialGallery) v_combain.findViewById(ResourceLookup.getViewId(pContext, "content_combain_layout_gallery"));
          if ((gallery != null) && (gallery.getAdapter() != null))
            ((ArrayAdapter<?>) gallery.getAdapter()).notifyDataSetChanged();
      }

      View v = this.preview.combainLayout.findViewWithTag(gView);
      if (v != null) {
          DetialGallery gallery1 = (DetialGallery) v.findViewById(ResourceLookup.getViewId(pContext, "content_combain_layout_gallery"));
          if ((gallery1 != null) && (gallery1.getAdapter() != null))
            ((ArrayAdapter<?>) gallery1.getAdapter()).notifyDataSetChanged();
      }
    }

    if (action.equals("screen_group_loaded")) {
      this.preview.loadGroups();
    } else if (action.equals("screen_s_preview_loaded")) {
      String gView = pIntent.getExtras().getString("value");
      View v = this.preview.combainLayout.findViewWithTag(gView);
      if (v != null) {
          DetialGallery gallery = (DetialGallery) v.findViewById(ResourceLookup.getViewId(pContext, "content_combain_layout_gallery"));
          if ((gallery != null) && (gallery.getAdapter() != null))
            ((ArrayAdapter<?>) gallery.getAdapter()).notifyDataSetChanged();
      }
    }
     else if ((action.equals("screen_resource_loaded"))) {
      View v = this.preview.combainLayout.findViewWithTag(pIntent.getExtras().getString("value"));
      if (v != null)
        ((WebsiteSection)v).bindGallery(v, ScreenContentManager.getInstance(pContext).loadGroup(pIntent.getExtras().getString("value")), pIntent.getExtras().getString("value"));
    }
  }
}
