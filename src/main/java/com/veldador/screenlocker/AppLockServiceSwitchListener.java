/*
 * Saves the app-lock switch state and updates its status label in green or red. Turning it on
 * clears the suppressed flag and starts the shared locker service if it is not running. Turning it
 * off stops that service only when the lock-screen service is also off.
 */
package com.veldador.screenlocker;

import android.graphics.Color;
import android.util.Log;
import android.widget.CompoundButton;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class AppLockServiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final PassGoMain main;
    
    AppLockServiceSwitchListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		Log.i( "PassGoMain", "<mAppScreenServiceSwitch:onCheckedChanged>isChecked = " + isChecked);
		PreferenceHelper.putBoolean(main.context, "key_app_lock_service", isChecked);
		
		if(isChecked) {
			main.appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_ON);
			main.appLockDescription.setTextColor(Color.parseColor("#ff15943e"));
			
			// The monitor thread refuses to open the app-lock screen while this flag is set, so it
			// must be cleared whenever app lock is switched on.
			PreferenceHelper.putBoolean(main.context, PreferenceHelper.keyAppLockSuppressed, false);

			if (!PassGoMain.checkServiceRunning(main, ScreenLockerService.class)) {
				Log.i( "PassGoMain", "startService");
				main.serviceIntent.setAction("FIRE_ALARM");
				main.startService(main.serviceIntent);
			}
		} else {
			main.appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_OFF);
			main.appLockDescription.setTextColor(Color.parseColor("#ffff0000"));
			// The default here is true, so if the lock-screen preference was never stored, the
			// service keeps running.
			if (!PreferenceHelper.getBoolean(main.context, "key_lock_screen_service", true)) {
				PassGoMain.stopLockService(main, "CancelTimer");
			}
		}
	}

}
