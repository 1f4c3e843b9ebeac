/*
 * Reacts to screen-on and screen-off broadcasts for the locker service and records the screen
 * state in a shared static flag. On screen on, it cancels the service alarm unless the lock screen
 * is active, or it saves the foreground app when app lock is active. On screen off, it either
 * locks at once or schedules the alarm.
 */
package com.veldador.screenlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class ScreenStateReceiver extends BroadcastReceiver {

	final ScreenLockerService service;
    
    ScreenStateReceiver(ScreenLockerService servicereference) {
    	service = servicereference;
    }

	public final void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			PreferenceHelper.screenOff = false;
			// If the lock screen is not showing when the screen comes back on, the delayed lock
			// scheduled at screen off is cancelled.
			if(!PreferenceHelper.getBoolean(service.getBaseContext(), PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false)) {
				service.cancelAlarm();
			} else if(PreferenceHelper.getBoolean(service.getBaseContext(), PreferenceHelper.keyAppLockActive, false)){
				if(Build.VERSION.SDK_INT >= 21) {
					// On SDK 21 and above, the foreground app at screen on is saved. During a
					// call, the monitor thread then leaves that app alone instead of relocking.
					PreferenceHelper.skippedPackage = ScreenLockerService.getForegroundProcessName(service.activityManager);
				}
			}
		} else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			PreferenceHelper.screenOff = true;
			// Acts only when the service is enabled, no lock screen or app lock is active and the
			// camera was not opened from the lock screen.
			if (service.mServiceEnabled && !PreferenceHelper.getBoolean(service.getBaseContext(), PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false) && !PreferenceHelper.getBoolean(service.getBaseContext(), PreferenceHelper.keyAppLockActive, false) && !PreferenceHelper.getBoolean(service.getBaseContext(), PreferenceHelper.KEY_CAMERA_LAUNCHED, false)) {
				// A timer value of 0, which is also the default, locks immediately; any other
				// value schedules the alarm instead.
				if(PreferenceHelper.getInt(service.getBaseContext(), "key_lock_screen_alarm_timer_setting", 0) == 0)
				{
					service.startLockScreen();
				}
				else
				{
					service.scheduleAlarm();
				}
				
			}
		} 
	}

}
