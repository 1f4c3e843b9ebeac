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
			retryThread.listener.activity.mYourPatternTitle.setText(R.string.LOGIN_PATTERN_HELP_CONTINUE);
			retryThread.listener.activity.mLockPatternView.undoLastSegment();
			
		} else {
			retryThread.listener.activity.mLockPatternView.clearPattern();
		}
		
    	retryThread.listener.activity.mLockPatternView.setDisplayMode(PatternDisplayMode.CORRECT);//Normal

		retryThread.listener.activity.mLockPatternView.refresh();
		
	}
}
