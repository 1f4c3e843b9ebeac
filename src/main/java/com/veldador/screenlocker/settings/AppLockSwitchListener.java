/*
 * Handles the app-lock switch: it saves the state under key_app_lock_service, updates the summary
 * text and colour, and starts or stops ScreenLockerService. The same service backs both the app
 * lock and the lock screen. Turning the switch on starts the service with FIRE_ALARM only if it is
 * not already running. Turning it off sends CancelTimer through stopService, and only when
 * key_lock_screen_service is off too.
 */
package com.veldador.screenlocker.settings;

import android.graphics.Color;
import android.util.Log;
import android.widget.CompoundButton;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.preferences.PreferenceHelper;

final class AppLockSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;

	AppLockSwitchListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		Log.i("PassGoLockerFragment", "<mAppScreenServiceSwitch:onCheckedChanged>isChecked = "
				+ isChecked);
		PreferenceHelper.putBoolean(fragment.getActivity(),
				"key_app_lock_service", isChecked);
		if (isChecked) {
			fragment.appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_ON);
			fragment.appLockDescription.setTextColor(Color.parseColor("#ff15943e"));
			// Turning the switch on clears keyAppLockSuppressed, so a suppression stored earlier
			// does not carry over.
			PreferenceHelper.putBoolean(fragment.getActivity(),
					PreferenceHelper.keyAppLockSuppressed, false);
			if (!fragment.isServiceRunning(ScreenLockerService.class)) {
				Log.i("PassGoLockerFragment", "startService");
				fragment.screenLockerIntent.setAction("FIRE_ALARM");
				fragment.getActivity().startService(fragment.screenLockerIntent);
			}
		} else {
			fragment.appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_OFF);
			fragment.appLockDescription.setTextColor(Color.parseColor("#ffff0000"));
			// Stop the service only when the lock screen does not need it either
			boolean lockScreenOn = PreferenceHelper.getBoolean(fragment.getActivity(),
					"key_lock_screen_service", true);
			// The default true matches SettingsFragment's default for this key, so an unset
			// lock-screen preference counts as on and keeps the service running.
			if (!lockScreenOn) {
				Log.i("PassGoLockerFragment", "stopService");
				fragment.screenLockerIntent.setAction("CancelTimer");
				fragment.getActivity().stopService(fragment.screenLockerIntent);
			}
		}
	}
}
