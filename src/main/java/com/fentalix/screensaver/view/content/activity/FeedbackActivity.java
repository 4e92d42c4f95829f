/*
 * Lists the feedback options loaded by FeedbackManager in a ListView through FeedbackAdapter,
 * which calls onSubmitClicked when the user submits an item. The manager both supplies the options
 * and records a submission, and a successful record refreshes the list. The back image closes the
 * screen, and TCAgent is told of each pause and resume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.controler.tools.feedback.FeedbackManager;
import com.fentalix.controler.tools.sound.FeedbackItem;
import com.fentalix.screensaver.controler.content.ScreenContentManager;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.poll.SubmitCallback;
import com.tendcloud.tenddata.TCAgent;

public class FeedbackActivity extends Activity implements View.OnClickListener, SubmitCallback {
    private ImageView backButton;
    private ListView feedbackList;
    private FeedbackAdapter adapter;
    private FeedbackManager feedbackManager;

    public void onClick(View view) {
        // Only the back image is registered with this listener, so any other view is ignored.
        if (view == this.backButton) {
            finish();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScreenContentManager.getInstance(this).restoreSettings(bundle);
        setContentView(ResourceLookup.getLayoutId(this, "activity_feedback"));
        this.backButton = (ImageView) findViewById(ResourceLookup.getViewId(this, "feedback_back_image"));
        this.backButton.setOnClickListener(this);
        this.feedbackManager = new FeedbackManager(this);
        // Options are loaded before the adapter is built, because the adapter receives
        // getOptions() directly.
        this.feedbackManager.loadOptions(this);
        this.feedbackList = (ListView) findViewById(ResourceLookup.getViewId(this, "feedback_feedback_list"));
        this.adapter = new FeedbackAdapter(this, this, this.feedbackManager.getOptions());
        this.feedbackList.setAdapter(this.adapter);
    }

    protected void onSaveInstanceState(Bundle bundle) {
        ScreenContentManager.getInstance(this).saveSettings(bundle);
        super.onSaveInstanceState(bundle);
    }

    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    /**
     * Refreshes the list and shows a "submitted" toast only when the option is recorded; otherwise
     * it shows the alert toast.
     */
    public void onSubmitClicked(FeedbackItem feedbackItem) {
        if (this.feedbackManager.recordOption(this, feedbackItem)) {
            // Redraws the rows so they show what recordOption changed.
            this.adapter.notifyDataSetChanged();
            Toast.makeText(this, getResources().getString(ResourceLookup.getStringId(this, "toast_feedback_submit_over")), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, getResources().getString(ResourceLookup.getStringId(this, "toast_feedback_submit_alert")), Toast.LENGTH_LONG).show();
    }
}
