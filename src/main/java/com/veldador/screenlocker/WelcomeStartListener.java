/*
 * Sends a click on its view to the welcome screen's lock-settings opener and does no work of its
 * own beyond that.
 */
package com.veldador.screenlocker;

import android.view.View;

final class WelcomeStartListener implements View.OnClickListener {
	
	final PassGoWelcome welcome;
    
    WelcomeStartListener(PassGoWelcome passgowelcomereference) {
		welcome = passgowelcomereference;
	}

	@Override
	public final void onClick(View v) {
		// Forwards the disable-system-lock button to PassGoWelcome.openLockSettings.
		PassGoWelcome.openLockSettings(welcome);
	}
}
