/*
 * Backs a Gallery in which each item shows up to three resources side by side. groupResources
 * wraps a resource list as a live list of three-element slices, and those slices become the
 * adapter's items. getView inflates or reuses an item, loads a small bitmap for each filled cell
 * through ScreenContentManager and hides the empty cells. On the last item it shows a more cell in
 * the first free slot.
 */
package com.fentalix.screensaver.view.content.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;

import java.util.AbstractList;
import java.util.List;

/**
 * 分类页中一个栏目的 Gallery：每一项并排显示三个资源，最后一项的空位显示“更多”
 */
public final class CombinGalleryAdapter extends ArrayAdapter {
	private int itemWidth;
	private int itemHeight;

	/**
	 * @param groups 每个元素是最多三个相邻资源的列表（见 groupResources）
	 */
	public CombinGalleryAdapter(Context context, int resource, List groups) {
		// The resource argument is ignored, and 0 is passed because getView inflates its own
		// layout.
		super(context, 0, groups);
		// 与 WebsiteSection 一致：宽为屏幕的 29/32，高为宽的 5/9
		itemWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 29 / 32;
		// Example: a 720-pixel-wide screen gives 720*29/32 = 652 wide and 652*5/9 = 362 high, with
		// integer division each time.
		itemHeight = itemWidth * 5 / 9;
	}

	/**
	 * 把资源列表按三个一组分开；分组随原列表变化，新加入的资源在刷新后即可显示
	 */
	public static List groupResources(final List resources) {
		return new AbstractList() {
			@Override
			public Object get(int index) {
				// Item index covers the resources from index*3 up to three more, clipped at the
				// end; with 7 resources, item 2 is subList(6, 7).
				return resources.subList(index * 3, Math.min(index * 3 + 3, resources.size()));
			}

			@Override
			public int size() {
				// Rounds up: 7 resources give (7+2)/3 = 3 items, 6 give 2 and 0 give 0.
				return (resources.size() + 2) / 3;
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		CombinViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_content_gallery"), null);
			holder = new CombinViewHolder(this);
			holder.image1 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_image1"));
			holder.image2 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_image2"));
			holder.image3 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_image3"));
			// Each item is fixed to the computed size, and each cell's bitmap is requested at a
			// third of that width.
			convertView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
			convertView.setTag(holder);
		} else {
			holder = (CombinViewHolder) convertView.getTag();
		}

		List group = (List) getItem(position);
		ImageView[] images = { holder.image1, holder.image2, holder.image3 };
		for (int i = 0; i < 3; i++) {
			View cell = convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout" + (i + 1)));
			// Cells past the group's size are made invisible rather than gone, so the filled cells
			// keep their positions. Their bitmaps are cleared so that a reused view shows no image
			// from an earlier item.
			if (i < group.size()) {
				cell.setVisibility(View.VISIBLE);
				images[i].setImageBitmap(ScreenContentManager.getInstance(context)
						.loadSmallBitmap((CommonResource) group.get(i), itemWidth / 3, itemHeight));
			} else {
				cell.setVisibility(View.INVISIBLE);
				images[i].setImageBitmap(null);
			}
		}
		// 最后一项只有一个资源时“更多”在第二格，有两个时在第三格
		boolean last = position == getCount() - 1;
		// Example: with 7 resources the last item holds one resource, so more shows and more2
		// stays gone; a full last group of three shows neither.
		convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout_more"))
				.setVisibility(last && group.size() == 1 ? View.VISIBLE : View.GONE);
		convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout_more2"))
				.setVisibility(last && group.size() == 2 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
