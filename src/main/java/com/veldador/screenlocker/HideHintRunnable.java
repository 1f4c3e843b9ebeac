/*
 * Runnable that hides the lock screen's patternInfoLayout by setting it GONE, so it also stops
 * taking layout space.
 */
package com.veldador.screenlocker;

import android.view.View;

/** Hides the hint in the center. */
final class HideHintRunnable implements Runnable {
	ScreenLockerActivity activity;

	HideHintRunnable(final ScreenLockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.patternInfoLayout.setVisibility(View.GONE);
		
	}
}
