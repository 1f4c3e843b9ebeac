/*
 * Handles the next button. A PIN of four or more characters goes to the activity's handler, and
 * the next button is swapped for the confirm button; shorter input only shows a toast.
 */
package com.veldador.screenlocker;

import android.view.View;
import android.widget.Toast;

final class PinNextClickListener implements View.OnClickListener {
	
	final PinTextWatcher pinWatcher;
    
    PinNextClickListener(PinTextWatcher
			pinTextWatcher) {
		pinWatcher = pinTextWatcher;
	}

	@Override
	public final void onClick(View v) {
		// For example, "123" has length 3 and gets the toast, while "1234" is accepted.
		if (pinWatcher.activity.pinEdit.getText().toString().length() >= 4) {
			pinWatcher.activity.handlePin();
			pinWatcher.activity.confirmButton.setVisibility(View.VISIBLE);
			pinWatcher.activity.nextButton.setVisibility(View.GONE);
		} else
			Toast.makeText(pinWatcher.activity.getApplicationContext(),
					R.string.INPUT_PIN_LESS_THAN_FHOUR_TOAST,
					Toast.LENGTH_SHORT).show();
	}
}
