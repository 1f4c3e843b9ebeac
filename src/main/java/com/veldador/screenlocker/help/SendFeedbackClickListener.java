/*
 * Builds an e-mail from the activity's subject and message fields and passes it to a chooser,
 * where the user picks the sending app. No recipient is set.
 */
package com.veldador.screenlocker.help;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.R;

/**
 * Sends the typed subject and message as an e-mail through the system's send intent.
 */
final class SendFeedbackClickListener
implements View.OnClickListener
{
	final PassGoHelpPageFeedbackEmailActivity activity;

	SendFeedbackClickListener(PassGoHelpPageFeedbackEmailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent email = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type asks for apps that handle e-mail messages.
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_SUBJECT, this.activity.subjectEditText.getText().toString());
		email.putExtra(Intent.EXTRA_TEXT, this.activity.messageEditText.getText().toString());
		this.activity.startActivity(Intent.createChooser(email, this.activity.getString(R.string.passgo_feedback)));
	}
}
