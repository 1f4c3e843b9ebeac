package com.veldador.screenlocker;

import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.PatternDisplayMode;

/**
 * Runnable to clear the pattern from screen, and to reset pattern-view state.
 */
final class ScreenLockerRetryRunnable implements Runnable {
	/** Reference to Thread, to access obj. */
	ScreenLockerRetryThread retryThread;

	ScreenLockerRetryRunnable(final ScreenLockerRetryThread retryThread) {
		this.retryThread = retryThread;
	}

	@Override
	public final void run() {
		//Clear and Redraw pattern
		
		if(PreferenceHelper.getBoolean(retryThread.listener.activity.context,
				"key_lock_screen_pattern_clear_last", false)){
			retryThread.listener.activity.patternTitle.setText(R.string.LOGIN_PATTERN_HELP_CONTINUE);
			retryThread.listener.activity.patternView.clearLast();
			
		} else {
			retryThread.listener.activity.patternView.clearPattern();
		}
		
    	retryThread.listener.activity.patternView.setDisplayMode(PatternDisplayMode.NORMAL);//Normal

		retryThread.listener.activity.patternView.refresh();
		
	}
}
