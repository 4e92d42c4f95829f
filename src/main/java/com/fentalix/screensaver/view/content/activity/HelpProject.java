/*
 * Shows help questions and answers in an expandable list. Each help item yields one group map
 * keyed "GroupQuestion" and one child map keyed "ChildAnswer", stored at the same index in the two
 * lists that HelpListAdapter receives. Separate listener classes handle expanding a group and the
 * back button. onDestroy empties the lists.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.fentalix.controler.tools.feedback.FeedbackManager;
import com.fentalix.controler.tools.feedback.HelpItem;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.help.HelpListAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpProject extends Activity {
	HelpListAdapter adapter;
	ExpandableListView expandableList;
	private List groupData = new ArrayList();
	private List childData = new ArrayList();
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ScreenContentManager.getInstance(this).restoreSettings(bundle);
		setContentView(ResourceLookup.getLayoutId(this, "activity_help"));
		
		// parseHelp is called for the size test and for each field on every pass; group i and
		// child i always come from item i.
		for (int i=0; i<FeedbackManager.parseHelp(this).getItems().size(); i++) {
			Map<String,String> groupMap = new HashMap<String,String>();
			groupMap.put("GroupQuestion", ((HelpItem) FeedbackManager.parseHelp(this).getItems().get(i)).getTitle());
			this.groupData.add(groupMap);
			Map<String,String> childMap = new HashMap<String,String>();
			childMap.put("ChildAnswer", ((HelpItem) FeedbackManager.parseHelp(this).getItems().get(i)).getMessage());
			this.childData.add(childMap);
		}
		this.adapter = new HelpListAdapter(this, this.groupData, this.childData);
		this.expandableList = (ExpandableListView) findViewById(ResourceLookup.getViewId(this, "list"));
		this.expandableList.setOnGroupExpandListener(new HelpGroupExpandListener(this));
		this.expandableList.setAdapter(this.adapter);
		// A null indicator removes the default expand arrow, and a null divider removes the row
		// separators.
		this.expandableList.setGroupIndicator(null);
		this.expandableList.setDivider(null);
	    findViewById(ResourceLookup.getViewId(this, "about_button_back")).setOnClickListener(new HelpCloseListener(this));
	}
	
	protected void onSaveInstanceState(Bundle bundle) {
		ScreenContentManager.getInstance(this).saveSettings(bundle);
		super.onSaveInstanceState(bundle);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties these lists and the adapter's groupList and childList; the adapter is set in
		// onCreate, so it is present here.
		groupData.clear();
        childData.clear();
        adapter.childList.clear();
        adapter.groupList.clear();
        System.gc();
	}
	
	protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
