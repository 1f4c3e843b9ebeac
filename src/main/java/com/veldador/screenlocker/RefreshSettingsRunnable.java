/*
 * Reloads the settings activity's displayed settings when run, so the reload can be handed off as
 * a task.
 */
package com.veldador.screenlocker;

final class RefreshSettingsRunnable implements Runnable {
	
	final TTGMainSettingsActivity activity;
    
    RefreshSettingsRunnable(TTGMainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.refreshSettings();
	}
}
