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

/**
 * Each list row shows up to three resources. Row n holds items 3n, 3n+1 and 3n+2 of the backing
 * list.
 */
public final class WallpaperGridAdapter extends ArrayAdapter{
	private Context context;
	private int screenWidth;
	private int screenHeight;
	public WallpaperGridAdapter(Context paramContext, List<CommonResource> paramList){
		super(paramContext, 0, paramList);
		this.context = paramContext;
        // The context must be an Activity or this cast throws. The screen size is read once, at
        // construction.
        this.screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
	}

	// three resources per row
	public int getCount(){
		if (super.getCount() == 0){
			return 0;
		}
		// Rounds up so the remainder still gets a row: 7 items give 6 / 3 + 1 = 3 rows, and 6
		// items give 5 / 3 + 1 = 2. Zero is handled above because -1 / 3 + 1 would yield 1.
		return (-1 + super.getCount()) / 3 + 1;
	}

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup){
      View localObject;
      CommonResource localShareProduct;
      WallpaperViewHolder holder = null;
      Bitmap list;
      
      if (paramView == null){
     	 localObject = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_item_imageview_network"), null);
      	 holder = new WallpaperViewHolder(this);
          holder.picture1 = (ImageView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_pic"));
          holder.title1 = (TextView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_network_title"));
          holder.downloadedIcon1 = (ImageView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_network_download"));

          holder.picture2 = (ImageView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_pic2"));
          holder.title2 = (TextView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_network_title2"));
          holder.downloadedIcon2 = (ImageView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_network_download2"));

          holder.picture3 = (ImageView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_pic3"));
          holder.title3 = (TextView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_network_title3"));
          holder.downloadedIcon3 = (ImageView)((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_network_download3"));
          
          // The row height uses the same (screenWidth - 40) * 5 / 9 rule as the resource grid,
          // e.g. 720 gives 377.
          AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(this.screenWidth - 40) * 5 / 9);
          ((View)localObject).setLayoutParams(localLayoutParams);
          ((View)localObject).setTag(holder);
        }
        else{
          holder = (WallpaperViewHolder)paramView.getTag();
          localObject = paramView;
        }
      // Slot 1 is always filled, since a row index below getCount() guarantees 3 * paramInt is a
      // valid item.
      localShareProduct = (CommonResource)getItem(paramInt * 3);
      holder.title1.setVisibility(View.VISIBLE);
      holder.title1.setText(localShareProduct.getResourceTitle());
      String paths = localShareProduct.getBigPicture();
      holder.picture1.setTag(paths);
      // The downloaded badge shows only when the status string is exactly "downloaded". Any other
      // value hides it, which also clears a badge left on a recycled row.
      if (localShareProduct.isResourceCanUse().equals("downloaded"))
        holder.downloadedIcon1.setVisibility(View.VISIBLE);
       else
    	holder.downloadedIcon1.setVisibility(View.GONE);
      list = ScreenContentManager.getInstance(getContext()).loadSmallBitmap(localShareProduct, this.screenWidth/3, this.screenHeight/3);
      holder.picture1.setImageBitmap(list);
      // This row's first item is the last one, so slots 2 and 3 are hidden. INVISIBLE keeps their
      // space in the layout.
      if (super.getCount() <= 1 + paramInt * 3){
    	  ((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative2")).setVisibility(View.INVISIBLE);
    	  ((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative3")).setVisibility(View.INVISIBLE);
       }else {
          CommonResource localShareProduct2 = (CommonResource)getItem(paramInt * 3 + 1);
          holder.title2.setVisibility(View.VISIBLE);
          holder.title2.setText(localShareProduct2.getResourceTitle());
          String paths2 = localShareProduct2.getBigPicture();
          holder.picture2.setTag(paths2);
          if (localShareProduct2.isResourceCanUse().equals("downloaded"))
            holder.downloadedIcon2.setVisibility(View.VISIBLE);
           else
          holder.downloadedIcon2.setVisibility(View.GONE);
          Bitmap list2 = ScreenContentManager.getInstance(getContext()).loadSmallBitmap(localShareProduct2, this.screenWidth/3, this.screenHeight/3);
          holder.picture2.setImageBitmap(list2);
          // Recycled rows may arrive with slots hidden, so every branch sets the visibility of
          // both outer slots explicitly.
          if (super.getCount() <= 2 + paramInt * 3){
              ((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative2")).setVisibility(View.VISIBLE);
              ((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative3")).setVisibility(View.INVISIBLE);
           } else {
                CommonResource localShareProduct3 = (CommonResource)getItem(2 + paramInt * 3);
                holder.title3.setVisibility(View.VISIBLE);
                holder.title3.setText(localShareProduct3.getResourceTitle());
                String paths3 = localShareProduct3.getBigPicture();
                holder.picture3.setTag(paths3);
                if (localShareProduct3.isResourceCanUse().equals("downloaded"))
                  holder.downloadedIcon3.setVisibility(View.VISIBLE);
                 else
                holder.downloadedIcon3.setVisibility(View.GONE);
                Bitmap list3 = ScreenContentManager.getInstance(context).loadSmallBitmap(localShareProduct3,  this.screenWidth/3, this.screenHeight/3);
                holder.picture3.setImageBitmap(list3);
                {
                    ((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative2")).setVisibility(View.VISIBLE);
                    ((View)localObject).findViewById(ResourceLookup.getViewId(context, "item_gridview_wallpaper_relative3")).setVisibility(View.VISIBLE);
                }
           }
       }
      return localObject;
    }

}
