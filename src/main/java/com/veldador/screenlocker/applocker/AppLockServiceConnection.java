/*
 * Puts the bound service, cast to AppLockBinder, into the activity's lockService on connect; a
 * binder of another type throws ClassCastException. A disconnect leaves lockService unchanged.
 */
package com.veldador.screenlocker.applocker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AppLockServiceConnection implements ServiceConnection {
	final ApplockSelectAPPActivity activity;

	AppLockServiceConnection(ApplockSelectAPPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		activity.lockService = (AppLockBinder)service;
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname) {
		
	}
}
