/*
 * Saves the lock-screen switch state and updates its status label in green or red. Turning it on
 * resets the lock-screen, camera and app-lock active flags, then starts the locker service if
 * absent. Turning it off stops the service only when app lock is also off.
 */
package com.veldador.screenlocker;

import android.graphics.Color;
import android.util.Log;
import android.widget.CompoundButton;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class LockScreenServiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final PassGoMain main;
    
    LockScreenServiceSwitchListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i( "PassGoMain", "<mLockScreenServiceSwitch:onCheckedChanged>isChecked = " + isChecked);
		PreferenceHelper.putBoolean(main.context, "key_lock_screen_service", isChecked);
		
		if (isChecked) {
			// The screen-off receiver locks only when all three flags are false, so clearing them
			// here lets the next screen-off lock the device.
			PreferenceHelper.putBoolean(main.context, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false);
			PreferenceHelper.putBoolean(main.context, PreferenceHelper.KEY_CAMERA_LAUNCHED, false);
			PreferenceHelper.putBoolean(main.context, PreferenceHelper.keyAppLockActive, false);
			main.lockServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_ON);
			main.lockServiceDescription.setTextColor(Color.parseColor("#ff15943e"));
			if (!PassGoMain.checkServiceRunning(main, ScreenLockerService.class)) {
				Log.i( "PassGoMain", "startService");
				main.serviceIntent.setAction("FIRE_ALARM");
				main.startService(main.serviceIntent);
			}
		} else {
			main.lockServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_OFF);
			main.lockServiceDescription.setTextColor(Color.parseColor("#ffff0000"));
			// The default here is false, unlike the app-lock listener's default of true, so a
			// missing app-lock value lets the service stop.
			if (!PreferenceHelper.getBoolean(main.context, "key_app_lock_service", false)) {
				PassGoMain.stopLockService(main, "CancelTimer");
			}
		}
	}

}
