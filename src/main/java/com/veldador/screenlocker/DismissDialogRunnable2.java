package com.veldador.screenlocker;

final class DismissDialogRunnable2 implements Runnable {
	
	final TTGMainSettingsActivity activity;
    
    DismissDialogRunnable2(TTGMainSettingsActivity activity2) {
		this.activity = activity2;
	}

	/**
	 * Dismisses the activity's current dialog when run.
	 */
	public final void run() {
		activity.dialog.dismiss();
	}
}
