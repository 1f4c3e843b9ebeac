/*
 * Waits one second on a worker thread, then hands PatternClearRunnable to the UI thread to clear
 * the pattern and restore the normal look.
 */
package com.veldador.screenlocker;

final class PatternClearThread extends Thread {

	/** Reference to Listener, to access obj. */
	PatternDrawListener patternListener;

	PatternClearThread(final PatternDrawListener patternListener) {
		this.patternListener = patternListener;
	}

	@Override
	public final void run() {
		try {
			patternListener.activity.patternView.refresh();
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			return;
		}
		patternListener.activity.runOnUiThread(new PatternClearRunnable(this));
	}
}
