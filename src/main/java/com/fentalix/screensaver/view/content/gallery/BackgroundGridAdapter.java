/*
 * Lays out background choices as rows of three cells for a list view, with the phone gallery entry
 * fixed in the first cell of the first row and every background shifted one cell to the right
 * after it. getCount turns the item count into a row count, and getView maps a row index back to
 * up to three items. For each item it loads a bitmap through ScreenContentManager and shows a
 * badge on the cell whose name matches the chosen id kept in shared preferences, where the value
 * "-1" marks the gallery entry. Rows are recycled, so every badge and cell visibility is set again
 * on each call.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public final class BackgroundGridAdapter extends ArrayAdapter
{
  /**
   * Display width, read once when the adapter is built; it sizes each row and is passed as a
   * bitmap target size.
   */
  private int screenWidth;
/**
 * Display height, passed as the target height for cells two and three.
 */
private int screenHeight;
  /**
   * Preference file holding the chosen background id; it is read again on every getView call, so a
   * new choice shows on the next redraw.
   */
  private SharedPreferences preferences;

  /**
   * The context must be an Activity, because it is cast to one to read the display size; any other
   * context throws ClassCastException.
   */
  public BackgroundGridAdapter(Context context, int resource,
      List<BgResource> backgrounds) {
    super(context, 0, backgrounds);
    screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
    preferences = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
  }

  // three cells per row; the first cell of the first row is the phone gallery entry
  public int getCount()
  {
    // An empty list still returns one row, so the gallery entry is always shown. The entry takes
    // one cell, so n backgrounds fill n + 1 cells: 3 backgrounds need 2 rows.
    if (super.getCount() == 0)
      return 1;
    // Integer division: 5 backgrounds give 5 / 3 + 1 = 2 rows, which is enough for the 6 cells
    // that they and the gallery entry fill.
    return super.getCount() / 3 + 1;
  }

  /**
   * Row p shows item 3p - 1 in cell one (the gallery entry when p is 0), item 3p in cell two and
   * item 3p + 1 in cell three. With 4 backgrounds, row 1 shows items 2 and 3 and hides cell three.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    BackgroundViewHolder viewHolder = null;
    View itemView = convertView;
    // Null when nothing has been chosen yet; then no badge is shown.
    String chosenBgResourceId = preferences.getString("bgs_choose_id", null);
    // A new row is sized screenWidth - 100 wide and five ninths of that high: a 1080-wide display
    // gives 980 x 544.
    if (itemView == null) {
      viewHolder = new BackgroundViewHolder(this);
      itemView = LayoutInflater.from(getContext()).inflate(ResourceLookup.getLayoutId(getContext(), "layout_bakcground_resource_item"), null);
      viewHolder.image1 = ((ImageView)itemView.findViewById(ResourceLookup.getViewId(getContext(), "relative_image_bg_item")));
      viewHolder.image1Badge = ((ImageView)itemView.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_item_using")));
      viewHolder.image2 = ((ImageView)itemView.findViewById(ResourceLookup.getViewId(getContext(), "relative_image_bg_item2")));
      viewHolder.image2Badge = ((ImageView)itemView.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_item_using2")));
      viewHolder.image3 = ((ImageView)itemView.findViewById(ResourceLookup.getViewId(getContext(), "relative_image_bg_item3")));
      viewHolder.image3Badge = ((ImageView)itemView.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_item_using3")));
      itemView.setTag(viewHolder);
      // 设置这个item的高度
      itemView.setLayoutParams(new AbsListView.LayoutParams(this.screenWidth-100, (this.screenWidth-100) * 5 / 9));
    } else {
      viewHolder = (BackgroundViewHolder)convertView.getTag();
    }
    Bitmap bitmap = null;
    // Cell one of row 0 is the fixed gallery entry, drawn from a drawable resource instead of a
    // loaded bitmap.
    if (position == 0) {
      viewHolder.image1.setImageDrawable(getContext().getResources().getDrawable(ResourceLookup.getDrawableId(getContext(), "image_phone_gallery")));
      if ((chosenBgResourceId != null) && (chosenBgResourceId.equals("-1")))
        viewHolder.image1Badge.setVisibility(View.VISIBLE);
      else
        viewHolder.image1Badge.setVisibility(View.GONE);
    } else {
      // For later rows, cell one holds item 3p - 1 because the gallery entry used up one slot, so
      // row 1 starts at item 2.
      if((chosenBgResourceId != null) && (((BgResource)getItem(position * 3 - 1)).getName().equals(chosenBgResourceId))) {
        viewHolder.image1Badge.setVisibility(View.VISIBLE);
      } else {
        viewHolder.image1Badge.setVisibility(View.GONE);
      }
      // Cell one passes screenWidth for both target sizes, while cells two and three pass
      // screenWidth and screenHeight.
      bitmap = ScreenContentManager.getInstance(getContext()).loadBgBitmap((BgResource)getItem(position * 3 - 1), this.screenWidth , this.screenWidth);
      viewHolder.image1.setImageBitmap(bitmap);
    }
    // There is no item for cell two, so both remaining cells are hidden and the row ends early.
    // INVISIBLE keeps their space in the layout.
    if (super.getCount() <= position * 3) {
    	itemView.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative2")).setVisibility(View.INVISIBLE);
    	itemView.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative3")).setVisibility(View.INVISIBLE);
      return itemView;
    }
    if((chosenBgResourceId != null) && (((BgResource)getItem(position * 3)).getName().equals(chosenBgResourceId))) {
      viewHolder.image2Badge.setVisibility(View.VISIBLE);
    } else {
      viewHolder.image2Badge.setVisibility(View.GONE);
    }
    bitmap = ScreenContentManager.getInstance(getContext()).loadBgBitmap((BgResource)getItem(position * 3), this.screenWidth, this.screenHeight);
    viewHolder.image2.setImageBitmap(bitmap);
    // Cell two is filled but there is no item for cell three. Cell two is made visible again,
    // since a recycled row may have hidden it, and only cell three is hidden.
    if (super.getCount() <= 1 + position * 3) {
    	itemView.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative2")).setVisibility(View.VISIBLE);
    	itemView.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative3")).setVisibility(View.INVISIBLE);
      return itemView;
    }
    if((chosenBgResourceId != null) && (((BgResource)getItem(1 + position * 3)).getName().equals(chosenBgResourceId))) {
      viewHolder.image3Badge.setVisibility(View.VISIBLE);
    } else {
      viewHolder.image3Badge.setVisibility(View.GONE);
    }
    bitmap = ScreenContentManager.getInstance(getContext()).loadBgBitmap((BgResource)getItem(1 + position * 3), this.screenWidth, this.screenHeight);
    viewHolder.image3.setImageBitmap(bitmap);
    {
    	// Both cells are shown again because the recycled view may come from a shorter last row.
    	itemView.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative2")).setVisibility(View.VISIBLE);
    	itemView.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative3")).setVisibility(View.VISIBLE);
    }
    return itemView;
  }
}
