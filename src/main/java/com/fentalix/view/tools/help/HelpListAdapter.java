/*
 * Adapter for an expandable help list: each group shows the question stored under "GroupQuestion"
 * in a Map from groupList, and its single child shows the answer under "ChildAnswer" in the Map at
 * the same index of childList. Layouts and view ids are looked up by name through ResourceLookup
 * each time a view is bound.
 */
package com.fentalix.view.tools.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fentalix.tool.ResourceLookup;

import java.util.List;
import java.util.Map;

/**
 * 帮助界面的适配器：每个问题是一个group（"GroupQuestion"），其下只有一个答案（"ChildAnswer"），
 * 两个列表按下标一一对应。
 */
public class HelpListAdapter extends BaseExpandableListAdapter {
	public List groupList;
	public List childList;
	private Context context;

	public HelpListAdapter(Context context, List groupData, List childData) {
		this.context = context;
		this.groupList = groupData;
		this.childList = childData;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group, so childList must hold at least as many entries as groupList.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored; the answer is taken from the group's index.
		return childList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is allowed because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused as is, so only the text is rebound when scrolling.
			convertView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_help_listview"), parent, false);
		}
		TextView question = convertView.findViewById(ResourceLookup.getViewId(context, "text_question_content"));
		// A missing key yields null and the row shows empty text; an element that is not a Map
		// throws ClassCastException.
		question.setText((String) ((Map) getGroup(groupPosition)).get("GroupQuestion"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_help_childitem"), parent, false);
		}
		TextView answer = convertView.findViewById(ResourceLookup.getViewId(context, "child_text"));
		answer.setText((String) ((Map) getChild(groupPosition, childPosition)).get("ChildAnswer"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answer rows are not selectable.
		return false;
	}
}
