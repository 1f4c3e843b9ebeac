package com.veldador.screenlocker;

import android.view.View;

final class WelcomeSkipListener implements View.OnClickListener {
	
	final PassGoWelcome welcome;
    
    WelcomeSkipListener(PassGoWelcome passgowelcomereference) {
		welcome = passgowelcomereference;
	}

	@Override
	public final void onClick(View arg0) {
		// Forwards the start button to PassGoWelcome.startPatternDraw.
		PassGoWelcome.startPatternDraw(welcome);
	}
}
