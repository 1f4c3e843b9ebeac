package com.veldador.screenlocker;

import android.os.Binder;

import com.veldador.screenlocker.applocker.AppLockBinder;

/**
 * Binder that exposes unlockApp to clients bound to the service.
 */
final class ServiceBinder extends Binder implements AppLockBinder {

	final ScreenLockerService service;
	
	// Binder through which bound clients add apps to the service's lock list.
	private ServiceBinder(ScreenLockerService servicereference) {
		service = servicereference;
	}

	/**
	 * The byte argument is ignored; this forwards to the private constructor.
	 */
	ServiceBinder(ScreenLockerService servicereference, byte unused) {
		this(servicereference);
	}
	
	public final void unlockApp(String packagename) {
		ScreenLockerService.addUnlockedApp(packagename);
	}

}
