package com.veldador.screenlocker;

import android.util.Log;
import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.PatternDisplayMode;
import com.veldador.screenlocker.view.PatternListener;

/** Pattern listener of the lock screen. */
final class ScreenLockerPatternListener implements PatternListener {

	/** Reference to activity. */
	ScreenLockerActivity activity;

	ScreenLockerPatternListener(final ScreenLockerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Unlocks the screen if the pattern is right; otherwise shows an error and
	 * schedules a reset of the pattern.
	 */
	@Override
	public final void onPasswordEntered(final String drawnPattern) {
		// Only a progress result other than 0 counts as wrong. Progress 0 with checkPattern not 1
		// changes nothing.
		if (activity.mPatternStore.checkPartialPattern(drawnPattern, true) == 0) {
			if (activity.mPatternStore.checkPattern(drawnPattern,true) == 1) {
				
				Log.i("ttg_ScreenLockerActivity", "right pattern");
				activity.mLockPatternView.setDisplayMode(PatternDisplayMode.CORRECT);

				activity.unlockScreen();

			}
		} else {
			Log.i("ttg_ScreenLockerActivity", "wrong pattern");
			// Static counter, and this class only ever increments it.
			PreferenceHelper.wrongPatternCount ++;
			activity.mLockPatternView.setDisplayMode(PatternDisplayMode.WRONG);
			activity.patternInfoLayout.setVisibility(View.VISIBLE);
			
			if(PreferenceHelper.getBoolean(activity.context,
					"key_lock_screen_pattern_clear_last", false)){
				activity.mYourPatternTitle.setText(R.string.LOGIN_PATTERN_HELP_CONTINUE);
			} else{
				activity.mYourPatternTitle.setText(R.string.LOGIN_PATTERN_HELP_ERROR);
			}
			// Cancels any pending hide, so repeated errors restart the delay instead of hiding
			// early.
			activity.handler.removeCallbacks(activity.hideRunnable);
			
			String delayStr = activity.context.getResources().getString(R.string.delay);
			String seconds = activity.context.getResources().getString(R.string.seconds);
			
			 // From the 20th wrong pattern on, each miss calls useLongTimeout and waits timeoutMillis
			 // instead of 3000 ms before hiding the hint.
			 if(PreferenceHelper.wrongPatternCount >= 20) {
				 activity.useLongTimeout();
				 activity.mYourPatternTitle.setText(delayStr + " 30 " + seconds);
				 activity.handler.postDelayed(activity.hideRunnable, activity.timeoutMillis);
			 } else {
				 activity.handler.postDelayed(activity.hideRunnable, 3000);
			 }
			 
			// After a certain period of time, clear the pattern
			(new ScreenLockerRetryThread(this)).start();
		}
	}
	
	
}
