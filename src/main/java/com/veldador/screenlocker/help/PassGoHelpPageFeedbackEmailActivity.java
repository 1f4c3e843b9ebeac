/*
 * Shows a feedback form with subject and message fields and a send button, under a custom action
 * bar titled with the feedback string. All sending is handed to SendFeedbackClickListener, which
 * receives this activity. onCreate only inflates the views and wires that listener.
 */
package com.veldador.screenlocker.help;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldador.screenlocker.R;

public class PassGoHelpPageFeedbackEmailActivity extends Activity {

	private Context     context;
	private TextView    actionBarTextView;

	/**
	 * Button and text fields are package-private, so same-package code holding this activity can
	 * read the entered subject and message.
	 */
	Button sendButton;
	EditText subjectEditText;
	EditText messageEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.passgo_help_page_feedback_email);

		context = this;
		
		// 自訂actionbar, 不使用系統actionbar
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflator.inflate(R.layout.passgo_help_page_feedback_email_actionbar, null);
			actionBar.setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

			// Only assigned when an action bar exists; without one, this field stays null.
			actionBarTextView = (TextView)layout.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW);
			actionBarTextView.setText(R.string.passgo_feedback);
		}

		// These lookups depend on the layout set above; a missing id would make the
		// setOnClickListener call below throw NullPointerException.
		sendButton = (Button)this.findViewById(R.id.btnOK);	
		subjectEditText = (EditText)this.findViewById(R.id.etSubject);
		messageEditText = (EditText)this.findViewById(R.id.etMessage);
		
		sendButton.setOnClickListener(new SendFeedbackClickListener(this));
	}

}
