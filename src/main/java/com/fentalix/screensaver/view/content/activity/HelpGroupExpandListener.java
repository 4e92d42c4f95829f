/*
 * Keeps at most one group of the help list expanded. It reads the adapter and expandableList
 * fields of HelpProject directly.
 */
package com.fentalix.screensaver.view.content.activity;

import android.widget.ExpandableListView;

/**
 * GroupExpand事件监听器，实现每次只能展开一个group的效果
 *
 */
final class HelpGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	private HelpProject project;
	
	HelpGroupExpandListener(HelpProject project) {
		this.project = project;
	}
	
	@Override
	public final void onGroupExpand(int groupPosition) {
		// 只能展开一个group
		for (int i = 0; i < project.adapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				project.expandableList.collapseGroup(i);
			}
		}
	}
}
