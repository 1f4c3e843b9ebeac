/*
 * Reloads the service's locked-app list from the app locker whenever the observed content changes.
 * Callbacks arrive on the handler passed in.
 */
package com.veldador.screenlocker;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
	
	final ScreenLockerService service;

	public SettingsObserver(ScreenLockerService servicereference, Handler handler) {
		super(handler);
		service = servicereference;
	}
	
	public final void onChange(boolean selfchange) {
		service.lockedApps = service.applocker.getLockedApps();
		super.onChange(selfchange);
	}

}
