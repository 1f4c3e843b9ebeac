/*
 * Binder contract that the app list casts the lock service to, so it can call unlockApp.
 */
package com.veldador.screenlocker.applocker;

public interface AppLockBinder {
	void unlockApp(String packName);
}
