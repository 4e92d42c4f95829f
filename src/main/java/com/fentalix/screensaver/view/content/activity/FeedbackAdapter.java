/*
 * Supplies one PollView per feedback item to the feedback list. Each view is built fresh from the
 * item at its position and the owning FeedbackActivity, then given the rounded settings
 * background.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fentalix.controler.tools.sound.FeedbackItem;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.poll.PollView;

import java.util.List;

/**
 * 反馈界面的适配器类，为反馈界面的每一个item填充其内容
 *
 */
public final class FeedbackAdapter extends ArrayAdapter {

	// 反馈界面，其上面的adapter也用到它
	private FeedbackActivity activity;
	
	public FeedbackAdapter(FeedbackActivity act, Context context, List list) {
		// Layout resource 0 is passed because getView never inflates a layout from the base class.
		super(context, 0, list);
		this.activity = act;
	}

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
    	// 每一个feedback item是什么样的
    	PollView feedbackView = new PollView(getContext(), (FeedbackItem) getItem(position), activity);
    	feedbackView.setBackgroundResource(ResourceLookup.getDrawableId(activity, "settings_corner_bg"));
    	return feedbackView;
    }
}
