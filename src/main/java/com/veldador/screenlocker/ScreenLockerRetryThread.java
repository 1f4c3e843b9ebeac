/*
 * Worker thread that sleeps for the activity's timeoutMillis, then posts ScreenLockerRetryRunnable
 * to the UI thread to reset the lock pattern view.
 */
package com.veldador.screenlocker;

final class ScreenLockerRetryThread extends Thread {
	/** Reference to listener. */
	ScreenLockerPatternListener listener;

	ScreenLockerRetryThread(final ScreenLockerPatternListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
			
		try {
			listener.activity.mLockPatternView.refresh();
			// An interrupt during the sleep ends the thread and leaves the pattern as drawn.
			Thread.sleep(listener.activity.timeoutMillis);
		} catch (InterruptedException e) {
			return;
		}
		//UI is run in UI thread.
		listener.activity.runOnUiThread(new ScreenLockerRetryRunnable(this));
	}
}
