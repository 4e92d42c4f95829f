/*
 * Updates an LSActivity from ScreenContentManager broadcasts by reading and writing its
 * package-visible fields. Refresh and delete actions just notify the adapter. Load actions whose
 * "value" extra matches the activity's type show the list and footer, hide the progress bar and
 * compare the list size with previousCount: no growth ends paging by leaving loading true, showing
 * a toast and stepping page back, while growth refreshes the adapter and clears loading. Error and
 * "nomore" actions show a toast and remove the footer.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentalix.tool.ResourceLookup;

class ResourceReceiver extends BroadcastReceiver{
     private LSActivity activity;

     ResourceReceiver(LSActivity activity){
    	 this.activity=activity;
     }

     @Override
     public void onReceive(Context context, Intent intent){
     	String action = intent.getAction();
 		// These three checks stand apart from the else-if chain below, so "screen_resource_loaded"
 		// refreshes here and can also enter its branch further down.
 		if (action.equals("screen_resource_loaded")) {
 			if (activity.adapter != null){
 				activity.adapter.notifyDataSetChanged();
 			}
 		}
 		if (action.equals("screen_s_preview_loaded")) {
 			if (activity.adapter != null){
 				activity.adapter.notifyDataSetChanged();
 			}
 		}
 		if (action.equals("screen_resource_zip_loaded")) {
 			if (activity.adapter != null){
 				activity.adapter.notifyDataSetChanged();
 			}
 		}

 		if (action.equals("screen_new _resource_loaded")) {
 			// 新资源加载
 			if (intent.getExtras().getString("value").equals(activity.resourceType)) {
 				activity.listView.setVisibility(View.VISIBLE);
 				activity.footerView.setVisibility(View.VISIBLE);
 				activity.progressBar.setVisibility(View.INVISIBLE);

 				// E.g. previousCount 36 and still 36 items after asking for page 3: the footer
 				// goes, page returns to 2 and loading stays true; 54 items would refresh the list
 				// and clear loading.
 				if (activity.previousCount == activity.getResourceList().size()) {

 					/*
 					 * 在没有更多资源的情况下，上次加载的资源数等于本次资源加载数。则认为没有更多资源，加载到此为止，不再进行下次加载
 					 */
 					if (activity.listView != null&& activity.footerView!= null){
 						activity.listView.removeFooterView(activity.footerView);
 					}
 					activity.loading = true;
 					activity.toastHelper.showToast(activity,
 							activity.getResources()
 									.getString(ResourceLookup.getStringId(activity, "toast_resource_hasnot_resource")));
 					activity.page--;
 					return;
 				}
 				activity.adapter.notifyDataSetChanged();
 				activity.loading = false;
 			}
 		} else if (action.equals("screen_hot _resource_loaded")) {
 			// 热门资源加载
 			if (intent.getExtras().getString("value").equals(activity.resourceType)) {
 				activity.listView.setVisibility(View.VISIBLE);
 				activity.footerView.setVisibility(View.VISIBLE);
 				activity.progressBar.setVisibility(View.INVISIBLE);
 				if (activity.previousCount == activity.getResourceList().size()) {

 					/*
 					 * 在没有更多资源的情况下，上次加载的资源数等于本次资源加载数。则认为没有更多资源，加载到此为止，不再进行下次加载
 					 */
 					if (activity.listView != null&& activity.footerView!= null){
 						activity.listView.removeFooterView(activity.footerView);
 					}
 					activity.loading = true;
 					activity.toastHelper.showToast(activity,
 							activity.getResources()
 									.getString(ResourceLookup.getStringId(activity, "toast_resource_hasnot_resource")));
 					activity.page--;
 					return;
 				}

 				activity.adapter.notifyDataSetChanged();
 				activity.loading = false;
 			}
 		} else if (action.equals("screen_resource_loaded")) {
 			// 其他资源加载
 			if (intent.getExtras().getString("value").equals(activity.resourceType)) {
 				activity.listView.setVisibility(View.VISIBLE);
 				activity.footerView.setVisibility(View.VISIBLE);
 				activity.progressBar.setVisibility(View.INVISIBLE);

 				// This branch keeps the footer; the "screen_resource_nomore" branch removes it for
 				// these types.
 				if (activity.previousCount == activity.getResourceList().size()) {
 					activity.loading = true;
 					activity.toastHelper.showToast(activity,
 							activity.getResources()
 									.getString(ResourceLookup.getStringId(activity, "toast_resource_hasnot_resource")));
 					activity.page--;
 					return;
 				}
 				activity.adapter.notifyDataSetChanged();
 				activity.loading = false;
 			}
 		} else if (action.equals("screen_resource_deleted")) {
 			if (activity.adapter != null)
 				activity.adapter.notifyDataSetChanged();
 		} else if (action.equals("screen_err_hot_resource_loaded")
 				|| action.equals("screen_err_new_resource_loaded")) {
 			// 下拉加载出错提示
 			activity.toastHelper.showToast(context,
 					activity.getResources()
 							.getString(ResourceLookup.getStringId(context, "toast_resource_load_err_net")));
 			// Page steps back and loading clears, so the next scroll retries the same page.
 			activity.page--;

 			activity.loading = false;
 			try {
 				activity.listView.removeFooterView(activity.footerView);
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		} else if ("screen_resource_nomore".equals(action)) {
 			// 其他资源由于已经没有更多资源，不下拉加载，
 			if (intent.getExtras().getString("value").equals(activity.resourceType))
 				try {
 					activity.toastHelper.showToast(context,
 							activity.getResources()
 									.getString(ResourceLookup.getStringId(context, "toast_resource_hasnot_resource")));
 					activity.listView.removeFooterView(activity.footerView);
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 		}
     }

}
