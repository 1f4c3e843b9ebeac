/*
 * Passes a confirm-button click to the PIN setting activity's PIN handler, reaching the activity
 * through the text watcher.
 */
package com.veldador.screenlocker;

import android.view.View;

final class PinConfirmClickListener implements View.OnClickListener {
	
	final PinTextWatcher pinWatcher;
    
    PinConfirmClickListener(PinTextWatcher
			pinTextWatcher) {
		pinWatcher = pinTextWatcher;
	}

	@Override
	public final void onClick(View v) {
		pinWatcher.activity.handlePin();
	}
}
