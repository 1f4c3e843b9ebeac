/*
 * Sends a click on its view to the welcome screen's pattern-drawing start and does no other work
 * itself.
 */
package com.veldador.screenlocker;

import android.view.View;

final class WelcomeSkipListener implements View.OnClickListener {
	
	final PassGoWelcome welcome;
    
    WelcomeSkipListener(PassGoWelcome passgowelcomereference) {
		welcome = passgowelcomereference;
	}

	@Override
	public final void onClick(View v) {
		// Forwards the start button to PassGoWelcome.startPatternDraw.
		PassGoWelcome.startPatternDraw(welcome);
	}
}
