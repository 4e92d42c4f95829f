/*
 * Builds a vertical poll widget from a FeedbackItem: a header row with the title and a submit
 * button, then a radio group with one choice per option. The model, radio group and callback are
 * package-visible so SubmitClickListener can read the checked choice and report it.
 */
package com.fentalix.view.tools.poll;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.controler.tools.sound.FeedbackItem;
import com.fentalix.tool.ResourceLookup;

import java.util.ArrayList;

public final class PollView extends LinearLayout
{
	FeedbackItem model;
	
	private TextView titleView;
	private Button submitButton;
	RadioGroup optionGroup;
	SubmitCallback listener;
	
	public PollView(Context context, final FeedbackItem model,SubmitCallback listener)
	{
		super(context);
		
		this.setPadding(10, 10, 10, 10);
		
		this.model = model;
		this.listener = listener;
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout lRow = new LinearLayout(context);
		lRow.setOrientation(LinearLayout.HORIZONTAL);
		
		titleView = new TextView(context);
		titleView.setText(this.model.getTitle());
		titleView.setTextColor(getResources().getColor(ResourceLookup.getColorId(context, "color_2_title_text")));
		
		LayoutParams lp1 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.weight = 1;
		lRow.addView(titleView, lp1);
		
		submitButton = new Button(context);
		submitButton.setBackgroundDrawable(getResources().getDrawable(ResourceLookup.getDrawableId(context,"button_2_bg")));
		submitButton.setTextColor(getResources().getColor(ResourceLookup.getColorId(context, "color_2_button_text")));
		// An item that is already submitted gets the submitted label and a disabled button.
		if(this.model.isSubmitted())
		{
			submitButton.setText("已提交");
			submitButton.setEnabled(false);
		}
		else
		{
			submitButton.setText("提交");
		}
		submitButton.setOnClickListener(new SubmitClickListener(this));
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Title and button share the row with weights 1 and 3.
		lp2.weight = 3;
		lRow.addView(submitButton, lp2);
		addView(lRow);
		
		//选择项
		optionGroup = new RadioGroup(context);

		optionGroup.setOrientation(VERTICAL);
		ArrayList options = this.model.getOptions();
		for(int i = 0;i<options.size();i++)
		{
			// Each option must be a String, or the cast fails.
			String status = (String)options.get(i);
			RadioButton r = new RadioButton(getContext());
			r.setText(status);
			// The radio id is the option index, so the group's checked id equals the index of the
			// chosen option.
			r.setId(i);
			r.setButtonDrawable(
					ResourceLookup.getDrawableId(context,"radio_button_2"));
			r.setTextColor(getResources().getColor(ResourceLookup.getColorId(context, "color_2_message_text")));
			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			optionGroup.addView(r,lp);
			// A stored selection that matches no index leaves every choice unchecked.
			if(i==this.model.getSelected()){
				r.setChecked(true);
			}
		}
		addView(optionGroup);	
	}
}
