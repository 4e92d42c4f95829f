/*
 * Receives a poll's model once its chosen option index has been stored.
 */
package com.fentalix.view.tools.poll;

import com.fentalix.controler.tools.sound.FeedbackItem;

public interface SubmitCallback
{
	public abstract void onSubmitClicked(FeedbackItem model);
}
