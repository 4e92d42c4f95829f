package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.poll.PollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	/** The poll card the list shows at this position, as the list builds it. */
	private static PollView poll(FeedbackActivity activity, int position) {
		// getView is called with a null convertView, so every call builds a fresh card from the
		// activity's current state, never an earlier view.
		ListView list = (ListView) activity.findViewById(ResourceLookup.getViewId(activity, "feedback_feedback_list"));
		return (PollView) list.getAdapter().getView(position, null, list);
	}

	/**
	 * The submit button is the second child of the card's first row. The title is child 0 of that
	 * row, and the RadioGroup is child 1 of the card.
	 */
	private static Button submit(PollView poll) {
		return (Button) ((LinearLayout) poll.getChildAt(0)).getChildAt(1);
	}

	@Test
	public void listsThePollsAndSubmittingWithoutAChoiceAlerts() {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(ResourceLookup.getViewId(activity, "feedback_feedback_list"));
		assertEquals(2, list.getAdapter().getCount());
		PollView first = poll(activity, 0);
		assertEquals("您对这款锁屏满意吗？", ((TextView) ((LinearLayout) first.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals(3, ((RadioGroup) first.getChildAt(1)).getChildCount());

		submit(first).performClick();
		assertEquals("请先选择一个选项", ShadowToast.getTextOfLatestToast());
		// The card is fetched again, so this checks the state the list rebuilds, not only the
		// clicked view.
		assertTrue(submit(poll(activity, 0)).isEnabled());
	}

	@Test
	public void submittingAChoiceRecordsItAndKeepsThePollSubmittedAfterARestart() {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		PollView second = poll(activity, 1);
		((RadioGroup) second.getChildAt(1)).getChildAt(2).performClick();
		submit(second).performClick();

		assertEquals("提交成功，谢谢反馈", ShadowToast.getTextOfLatestToast());
		// Picking the third option (index 2) of the second poll should log the event
		// "feedback_wanted" with value 2 under the TCAgent tag.
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
			logged |= item.msg.equals("onEvent feedback_wanted 2");
		}
		assertTrue(logged);
		assertFalse(submit(poll(activity, 1)).isEnabled());

		// A new activity must rebuild the submitted state for poll 1 only; poll 0 stays open.
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("已提交", submit(poll(again, 1)).getText().toString());
		assertFalse(submit(poll(again, 1)).isEnabled());
		assertTrue(submit(poll(again, 0)).isEnabled());
	}
}
