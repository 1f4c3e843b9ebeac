/*
 * Watches the PIN field and enables the next and confirm buttons once the typed text meets their
 * rules. The buttons get their click listeners here, not when they are created, so they stay
 * inactive until this first succeeds.
 */
package com.veldador.screenlocker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class PinTextWatcher implements TextWatcher {
	
	final PatternBackupPINSettingActivity activity;
    
    PinTextWatcher(PatternBackupPINSettingActivity
			patternBackupPINSettingActivity) {
		activity = patternBackupPINSettingActivity;
	}

	/**
	 * Runs after every edit. Once a button is enabled it is never disabled again, even if the text
	 * gets shorter. Each qualifying edit attaches a new listener in place of the old one.
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		// enable the next button once the PIN has at least four characters
		if (activity.pinEdit.getText().toString().length() >= 4) {
			activity.nextButton.setEnabled(true);
			activity.nextButton.setTextColor(Color.parseColor("#FFFFFFFF"));
			activity.nextButton.setOnClickListener(new PinNextClickListener(PinTextWatcher.this));
		}
		// enable the confirm button once the entry matches the first PIN
		if (!activity.pinEdit.getText().toString().isEmpty() && !activity.confirmStep) {
			// Requires a first PIN to be set and confirmStep to be false. The match is exact
			// string equality, so "1234" does not match "12345".
			if (activity.firstPin != null &&
					activity.firstPin.equals(activity.pinEdit.getText().toString())) {
				activity.confirmButton.setEnabled(true);
				activity.confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
				activity.confirmButton.setOnClickListener(new PinConfirmClickListener(PinTextWatcher.this));
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
