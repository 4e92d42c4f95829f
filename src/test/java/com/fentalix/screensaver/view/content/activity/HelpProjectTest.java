package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.tool.ResourceLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpProjectTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	@Test
	public void listsTheQuestionsAndOpensOneAnswerAtATime() {
		HelpProject help = Robolectric.buildActivity(HelpProject.class).setup().get();
		ExpandableListView list = (ExpandableListView) help.findViewById(ResourceLookup.getViewId(help, "list"));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(4, adapter.getGroupCount());
		assertEquals("怎样使用锁屏？", ((TextView) adapter.getGroupView(0, false, null, list)).getText().toString());
		// Group 1 has exactly one answer.
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("把解锁图标拖到解锁区域后松开手指即可解锁。",
				((TextView) adapter.getChildView(1, 0, true, null, list)).getText().toString());

		// Opening group 1 must close group 0, because only one answer is open at a time.
		list.expandGroup(0);
		list.expandGroup(1);
		assertTrue(list.isGroupExpanded(1));
		assertFalse(list.isGroupExpanded(0));

		// The back button finishes the activity.
		help.findViewById(ResourceLookup.getViewId(help, "about_button_back")).performClick();
		assertTrue(help.isFinishing());
	}
}
