/*
 * Dismisses the settings activity's dialog when run, so the dismissal can be handed off as a task.
 */
package com.veldador.screenlocker;

final class DismissSettingsDialogRunnable implements Runnable {
	
	final TTGMainSettingsActivity activity;
    
    DismissSettingsDialogRunnable(TTGMainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.dialog.dismiss();
	}
}
