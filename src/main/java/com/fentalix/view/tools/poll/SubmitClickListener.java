/*
 * On click, stores the checked option index, or -1 when none is checked, in the model and passes
 * the model to the callback.
 */
package com.fentalix.view.tools.poll;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
	private PollView pollView;
	
	SubmitClickListener(PollView pollView)
	{
		this.pollView = pollView;
	}

	@Override
	public final void onClick(View v)
	{
		int val = pollView.optionGroup.getCheckedRadioButtonId();
		pollView.model.setSelected(val);
		pollView.listener.onSubmitClicked(pollView.model);
	}
}
