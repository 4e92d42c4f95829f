/*
 * Packs CommonResource items three to a row for a list view, each cell showing a title, a small
 * bitmap and a downloaded marker. getCount gives the number of rows needed, and getView maps row p
 * to items 3p, 3p + 1 and 3p + 2, hiding the second and third cells when the list runs out. The
 * views for all three cells are looked up once and cached in a WallpaperViewHolder on the row's
 * tag. A recycled row therefore has every field and cell visibility set again. Bitmaps come from
 * ScreenContentManager at a third of the display size.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;

import java.util.List;

public final class WallpaperGridAdapter extends ArrayAdapter{
	private Context context;
	/**
	 * Display size, read once in the constructor; the width sets the row height, and each side
	 * divided by three gives the bitmap target size.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * The context must be an Activity, because it is cast to one to read the display size.
	 */
	public WallpaperGridAdapter(Context context, List<CommonResource> resources){
		super(context, 0, resources);
		this.context = context;
        this.screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
	}

	// three resources per row
	public int getCount(){
		if (super.getCount() == 0){
			return 0;
		}
		// Rounds up: n items need (n - 1) / 3 + 1 rows, so 3 items give 1 row and 4 items give 2.
		// An empty list gives no rows.
		return (-1 + super.getCount()) / 3 + 1;
	}

    public final View getView(int position, View convertView, ViewGroup parent){
      View itemView;
      CommonResource resource;
      WallpaperViewHolder holder = null;
      Bitmap bitmap;
      
      if (convertView == null){
     	 itemView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_item_imageview_network"), null);
      	 holder = new WallpaperViewHolder(this);
          holder.picture1 = (ImageView)itemView.findViewById(ResourceLookup.getViewId(context, "item_pic"));
          holder.title1 = (TextView)itemView.findViewById(ResourceLookup.getViewId(context, "item_network_title"));
          holder.downloadedIcon1 = (ImageView)itemView.findViewById(ResourceLookup.getViewId(context, "item_network_download"));

          holder.picture2 = (ImageView)itemView.findViewById(ResourceLookup.getViewId(context, "item_pic2"));
          holder.title2 = (TextView)itemView.findViewById(ResourceLookup.getViewId(context, "item_network_title2"));
          holder.downloadedIcon2 = (ImageView)itemView.findViewById(ResourceLookup.getViewId(context, "item_network_download2"));

          holder.picture3 = (ImageView)itemView.findViewById(ResourceLookup.getViewId(context, "item_pic3"));
          holder.title3 = (TextView)itemView.findViewById(ResourceLookup.getViewId(context, "item_network_title3"));
          holder.downloadedIcon3 = (ImageView)itemView.findViewById(ResourceLookup.getViewId(context, "item_network_download3"));
          
          // Row height is five ninths of screenWidth - 40, for example 577 on a 1080-wide display.
          AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(this.screenWidth - 40) * 5 / 9);
          itemView.setLayoutParams(rowParams);
          itemView.setTag(holder);
        }
        else{
          holder = (WallpaperViewHolder)convertView.getTag();
          itemView = convertView;
        }
      // Slot 1 is always filled, since a row index below getCount() guarantees 3 * position is a
      // valid item.
      resource = (CommonResource)getItem(position * 3);
      holder.title1.setVisibility(View.VISIBLE);
      holder.title1.setText(resource.getResourceTitle());
      String bigPicture = resource.getBigPicture();
      // The big picture value is kept as the image view's tag, so code holding the view can read
      // which resource it shows.
      holder.picture1.setTag(bigPicture);
      // The marker shows only when isResourceCanUse returns exactly "downloaded"; a null return
      // would throw here.
      if (resource.isResourceCanUse().equals("downloaded"))
        holder.downloadedIcon1.setVisibility(View.VISIBLE);
       else
    	holder.downloadedIcon1.setVisibility(View.GONE);
      bitmap = ScreenContentManager.getInstance(getContext()).loadSmallBitmap(resource, this.screenWidth/3, this.screenHeight/3);
      holder.picture1.setImageBitmap(bitmap);
      // This row holds only one resource, so cells two and three are hidden but keep their space
      // in the layout.
      if (super.getCount() <= 1 + position * 3){
    	  itemView.findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative2")).setVisibility(View.INVISIBLE);
    	  itemView.findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative3")).setVisibility(View.INVISIBLE);
       }else {
          CommonResource resource2 = (CommonResource)getItem(position * 3 + 1);
          holder.title2.setVisibility(View.VISIBLE);
          holder.title2.setText(resource2.getResourceTitle());
          String bigPicture2 = resource2.getBigPicture();
          holder.picture2.setTag(bigPicture2);
          if (resource2.isResourceCanUse().equals("downloaded"))
            holder.downloadedIcon2.setVisibility(View.VISIBLE);
           else
          holder.downloadedIcon2.setVisibility(View.GONE);
          Bitmap bitmap2 = ScreenContentManager.getInstance(getContext()).loadSmallBitmap(resource2, this.screenWidth/3, this.screenHeight/3);
          holder.picture2.setImageBitmap(bitmap2);
          // This row holds exactly two items. Cell two is shown again, since a recycled row may
          // have hidden it, and cell three is hidden. With 5 items, row 1 holds items 3 and 4.
          if (super.getCount() <= 2 + position * 3){
              itemView.findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative2")).setVisibility(View.VISIBLE);
              itemView.findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative3")).setVisibility(View.INVISIBLE);
           } else {
                CommonResource resource3 = (CommonResource)getItem(2 + position * 3);
                holder.title3.setVisibility(View.VISIBLE);
                holder.title3.setText(resource3.getResourceTitle());
                String bigPicture3 = resource3.getBigPicture();
                holder.picture3.setTag(bigPicture3);
                if (resource3.isResourceCanUse().equals("downloaded"))
                  holder.downloadedIcon3.setVisibility(View.VISIBLE);
                 else
                holder.downloadedIcon3.setVisibility(View.GONE);
                Bitmap bitmap3 = ScreenContentManager.getInstance(context).loadSmallBitmap(resource3,  this.screenWidth/3, this.screenHeight/3);
                holder.picture3.setImageBitmap(bitmap3);
                {
                    // All three cells are filled, so both are made visible in case this view last
                    // showed a shorter final row.
                    itemView.findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative2")).setVisibility(View.VISIBLE);
                    itemView.findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative3")).setVisibility(View.VISIBLE);
                }
           }
       }
      return itemView;
    }

}
